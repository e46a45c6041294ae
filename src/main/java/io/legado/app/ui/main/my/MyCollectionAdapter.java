package io.legado.app.ui.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.data.entities.CollectionBook;
import io.legado.app.ui.main.booklist.BookListDetailActivity;
import io.legado.app.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists saved book lists with their name, book count, up to six tags and a delete action.
 */
public class MyCollectionAdapter extends BaseQuickAdapter<CollectionBook, BaseViewHolder>{

    /**
     * The tags of the row being bound; addTagViews draws them.
     */
    private List<String> tags = new ArrayList<>();
    private Activity activity;

    public MyCollectionAdapter(Activity activity) {
        super(R.layout.item_my_collection);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBook item) {
        FlowLayout flowLayout = helper.getView(R.id.fl_tags);
        TextView delete = helper.getView(R.id.txtCancel);
        helper.setText(R.id.txtName,item.getName())
                .setText(R.id.tv_num,"共"+item.getBooksum()+"本书");

        // Strips the brackets from the label, e.g. "[a, b]" becomes "a, b", then splits it into
        // tags on commas and the spaces after them.
        String label = item.getBooklabel().replace("[", "").replace("]", "");
        if (item.getBooklabel().contains(",")){
            // A label with a comma replaces the whole list, e.g. "[a, b]" gives ["a","b"].
            tags = new ArrayList<>(Arrays.asList(label.split(",\\s*")));
        }else {
            tags.clear();
            tags.add(label);
        }
        // A recycled row still holds the tag views of the list it showed before.
        flowLayout.removeAllViews();
        addTagViews(flowLayout, tags);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen reads the list id from the "id" extra.
                activity.startActivity(new Intent(activity, BookListDetailActivity.class).putExtra("id",item.getBookId()));
            }
        });

        // Deletion runs off the main thread; nothing here updates the shown list.
        delete.setOnClickListener(new DeleteClickListener(item));
    }


    /** Adds up to six tag views to flowLayout; the book-list rows draw their tags the same way. */
    public static void addTagViews(FlowLayout flowLayout, List<String> tags) {
        Context mContext = flowLayout.getContext();
        if (tags != null && tags.size() > 0){
            //标签类
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels, while the text size is in sp.
            layoutParams.leftMargin = 6;
            layoutParams.rightMargin = 6;
            layoutParams.bottomMargin = 12;
            for (int i = 0; i < tags.size(); i++){
                TextView textView = new TextView(mContext);
                textView.setText(tags.get(i));
                int textColor = Color.parseColor("#2A2D2F");
                textView.setTextColor(textColor);
                textView.setTextSize(12);
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_tag_bg));
                textView.setPadding(12,4,12,4);

                flowLayout.addView(textView,layoutParams);
                // At most six tags are shown.
                if (flowLayout.getChildCount() >= 6)
                    break;
            }
        }
    }

}
