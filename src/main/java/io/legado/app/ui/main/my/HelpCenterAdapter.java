/*
 * Shows help-center questions in a RecyclerView, each row a title over an HTML answer that a tap
 * on the row opens or closes. onCreateViewHolder inflates the row layout, and the ViewHolder looks
 * up its views once. onBindViewHolder then fills the title, renders the answer with Html.fromHtml,
 * resets the row to closed and wires the toggle. The open or closed state lives only in the row's
 * view visibility, not in the items, so a row scrolled away and bound again comes back closed.
 */
package io.legado.app.ui.main.my;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.ProblemBean;

import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.ViewHolder> {

    /**
     * Used only to load the up/down arrow drawables.
     */
    private Context context;
    private List<ProblemBean.ListBean> items;

    public HelpCenterAdapter(List<ProblemBean.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested for it.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_center_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        String content = items.get(position).getContent();
        new StringBuilder().append(wrapHtml(content));
        // Html.fromHtml turns the stored answer markup into styled text for the TextView, not a
        // web page.
        holder.contentView.setText(Html.fromHtml(content));
        // A recycled row starts closed, whatever the item it showed before.
        holder.contentView.setVisibility(View.GONE);
        holder.checkIcon.setImageDrawable(context.getDrawable(R.mipmap.icon_down));
        // The listener captures this holder, so it toggles whichever row the holder shows at click
        // time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed answer opens and shows the up arrow; an open one collapses and shows the
                // down arrow.
                if (holder.contentView.getVisibility() != View.VISIBLE) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageDrawable(context.getDrawable(R.mipmap.icon_up));
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageDrawable(context.getDrawable(R.mipmap.icon_down));
                }
            }
        });

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, contentView;
        private View divider;
        private ImageView checkIcon;
        private RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_v);
            title = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
            contentView = itemView.findViewById(R.id.item_web);
            itemLayout = itemView.findViewById(R.id.rl_item);

        }



    }



    /**
     * Wraps an HTML fragment in a full page whose viewport meta fits the device width and whose
     * style scales images to at most the page width.
     */
    private String wrapHtml(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + html + "</body></html>";
    }


}
