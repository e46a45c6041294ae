package io.legado.app.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.ui.entity.ExploreLeftResponse;

import java.util.List;

/**
 * The explore screen's list of source names; the selected one is shown on white in the accent
 * colour. A tap is reported as a child click on the row.
 */
public class ScrollLeftAdapter extends BaseQuickAdapter<ExploreLeftResponse, BaseViewHolder> {
    public ScrollLeftAdapter(List<ExploreLeftResponse> data) {
        super(R.layout.item_explore_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExploreLeftResponse item) {
        helper.addOnClickListener(R.id.item_explore_left_layout);
        boolean selected = Boolean.TRUE.equals(item.isSelectEd);
        helper.setText(R.id.tv_explore_left_name, item.name);
        helper.setTextColor(R.id.tv_explore_left_name, selected ? Color.parseColor("#2A76F4") : Color.parseColor("#666666"));
        helper.getView(R.id.item_explore_left_layout).setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
    }

    /** Marks the row at position as the only selected one. */
    public void selectItem(int position) {
        List<ExploreLeftResponse> data = getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSelectEd = i == position;
        }
        notifyDataSetChanged();
    }
}
