/*
 * Shows a single-choice list of labeled options, drawing the selected option with a visible check
 * icon and blue text and the others in dark text with the icon hidden. Tapping a row passes its
 * position to the registered listener, then clears every selected flag, marks the tapped option
 * and redraws the whole list. The adapter stores the caller's list itself rather than a copy, so
 * selection changes are also visible to the caller.
 */
package io.legado.app.ui.book.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.ScreenTimeBean;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingsAdapter extends RecyclerView.Adapter<MoreSettingsAdapter.SettingViewHolder> {
    private Context context;
    /**
     * The empty default is replaced by the constructor argument, which may be null; getItemCount
     * and onBindViewHolder both check for null.
     */
    private List<ScreenTimeBean> settings=new ArrayList<>();

    public MoreSettingsAdapter(Context context, List<ScreenTimeBean> settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int getItemCount() {

        return settings != null ? settings.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, final int pos) {
        if (settings != null) {
            holder.titleView.setText(settings.get(pos).getLabel());
            if (settings.get(pos).isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.blue2A76F4));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.black2A2D2F));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the flags change, so during the callback the old
                    // selection is still marked. setListener must be called before any row can be
                    // tapped, because listener is used here without a check.
                    listener.onItemSelected(pos);
                        for(int i=0;i<settings.size();i++){
                            settings.get(i).setSelected(false);
                        }
                        settings.get(pos).setSelected(true);
                        // A full refresh is needed because the previously selected row, wherever
                        // it sits in the list, has to lose its check icon.
                        notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot set to false applies the RecyclerView's
        // layout params without adding the view to the parent.
        View view =LayoutInflater.from(context).inflate(R.layout.adapter_more_settings,parent,false);
        SettingViewHolder holder=new SettingViewHolder(view);
        return holder;
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView checkIcon;

        public SettingViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per holder and then reused on every bind.
            checkIcon=itemView.findViewById(R.id.imgSelect);
            titleView=itemView.findViewById(R.id.txttile);
        }
    }
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private and null until setListener is called.
     */
    OnItemSelectedListener listener;
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
