/*
 * Renders a sectioned list in which header entries show a title string and content entries show an
 * explore kind's title as a tag. Content rows get a highlight background and a leading icon when
 * the kind's isComment flag is true, and a plain background with no icon otherwise. Clicks on each
 * content row's layout are routed to the adapter's child click listener.
 */
package io.legado.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.data.entities.BookSource;
import io.legado.app.ui.entity.ExploreResponse;

import java.util.List;

public class ScrollRightAdapter extends BaseSectionQuickAdapter<ExploreResponse, BaseViewHolder> {
    public ScrollRightAdapter(List<ExploreResponse> data) {
        // The first layout is used for content rows and the second for section headers.
        super(R.layout.item_explore_right, R.layout.item_explore_right_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExploreResponse item) {
        helper.addOnClickListener(R.id.item_explore_right_layout);
        // For content entries the wrapped explore kind sits in the entry's t field; header entries
        // never reach this method.
        BookSource.ExploreKind itemBean = item.t;
        helper.setText(R.id.name_tv, itemBean.getTitle());
        TextView textView = helper.getView(R.id.name_tv);
        Drawable hotIcon = mContext.getResources().getDrawable(R.mipmap.hot_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to its intrinsic minimum width and height first.
        hotIcon.setBounds(0, 0, hotIcon.getMinimumWidth(), hotIcon.getMinimumHeight());
        // Both branches set the background and the drawables because recycled views may still
        // carry the state of an earlier highlighted row.
        if (itemBean.isComment()){
            helper.setBackgroundRes(R.id.name_tv, R.drawable.yellow2_bg_14);
            textView.setCompoundDrawables(hotIcon,null,null,null);
        }else {
            helper.setBackgroundRes(R.id.name_tv, R.drawable.bg_f3f3f3);
            textView.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExploreResponse item) {
        // Header entries carry only their text, and no click listener is attached to them.
        helper.setText(R.id.right_title, item.header);
    }
}
