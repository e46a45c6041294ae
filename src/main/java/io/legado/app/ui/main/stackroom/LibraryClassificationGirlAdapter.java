/*
 * Binds each girls' classification entry into an item_library_classification row, the same layout
 * the boys' adapter uses, setting the row's name text.
 */
package io.legado.app.ui.main.stackroom;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.BooksClassificationBean;
import io.legado.app.ui.widget.image.CoverImageView;

public class LibraryClassificationGirlAdapter extends BaseQuickAdapter<BooksClassificationBean.AllBean, BaseViewHolder> {


    public LibraryClassificationGirlAdapter(Activity activity) {
        super(R.layout.item_library_classification);
    }

    @Override
    protected void convert(BaseViewHolder helper, BooksClassificationBean.AllBean item) {
        // Runs for each bound row, so a recycled row gets the name of its new entry here.
        helper.setText(R.id.tv_name,item.getName());//title
        CoverImageView coverImageView = helper.getView(R.id.iv_image);


    }
}
