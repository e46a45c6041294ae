/*
 * Binds classification entries to a single-layout list, showing each entry's name and giving
 * checked entries a different background; taps on the row layout go to the adapter's child click
 * listener.
 */
package io.legado.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.BooksClassificationBean;

import java.util.List;

public class SelectClassifyAdapter extends BaseQuickAdapter<BooksClassificationBean.AllBean,BaseViewHolder> {

    public SelectClassifyAdapter(@Nullable List<BooksClassificationBean.AllBean> data) {
        super(R.layout.item_select_classify, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BooksClassificationBean.AllBean item) {
        helper.addOnClickListener(R.id.item_select_classify_layout);
        helper.setText(R.id.classify_tv,item.getName());
        // Both branches set a background so that a recycled row never keeps a stale highlight from
        // another entry.
        if(item.isCheck){
            helper.setBackgroundRes(R.id.classify_tv,R.drawable.app_bg);
        }else {
            helper.setBackgroundRes(R.id.classify_tv,R.drawable.bg_f3f3f3);
        }
    }
}
