/*
 * Binds library entry books into item_book rows: cover, name, author, up to three category labels,
 * description, serial status and latest chapter. Each text field that may be empty has its view
 * shown or hidden on every bind, so a recycled row does not keep the visibility it had for an
 * earlier entry. Taps on the row layout are registered with the adapter, so its item-child click
 * listener receives them.
 */
package io.legado.app.ui.main.stackroom;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.LibraryEntriesLikesBean;
import io.legado.app.ui.widget.image.CoverImageView;

public class LibraryEntriesAdapter extends BaseQuickAdapter<LibraryEntriesLikesBean.ListBean, BaseViewHolder> {


    public LibraryEntriesAdapter() {
        super(R.layout.item_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, LibraryEntriesLikesBean.ListBean item) {
        helper.addOnClickListener(R.id.item_book_layout);

        CoverImageView coverImageView = helper.getView(R.id.im_entries);
        coverImageView.load(item.getCover(),item.getName(),item.getAuthor());
        // Set only when a latest chapter name exists, e.g. "第10章" gives "更新至第10章"; with none, this
        // text is not touched.
        if (! TextUtils.isEmpty(item.getNewestName())){
            helper.setText(R.id.update_content_tv,"更新至" + item.getNewestName());//最新章节名称
        }
        helper.setText(R.id.tv_book_name,item.getName())//书名
                .setText(R.id.tv_book_author,item.getAuthor())
                .setText(R.id.tv_book_classify_a,item.getCategoriesA())
                .setText(R.id.tv_book_classify_b,item.getCategoriesB())
                .setText(R.id.tv_book_classify_c,item.getCategoriesC());

        // view_one is hidden and shown together with the author text.
        if (TextUtils.isEmpty(item.getAuthor())){
            helper.setVisible(R.id.tv_book_author,false);
            helper.setVisible(R.id.view_one,false);
        }else{
            helper.setVisible(R.id.tv_book_author,true);
            helper.setVisible(R.id.view_one,true);
        }

        if (TextUtils.isEmpty(item.getCategoriesA())){
            helper.setVisible(R.id.tv_book_classify_a,false);
        }else{
            helper.setVisible(R.id.tv_book_classify_a,true);
        }

        if (TextUtils.isEmpty(item.getCategoriesB())){
            helper.setVisible(R.id.tv_book_classify_b,false);
        }else{
            helper.setVisible(R.id.tv_book_classify_b,true);
        }

        if (TextUtils.isEmpty(item.getCategoriesC())){
            helper.setVisible(R.id.tv_book_classify_c,false);
        }else{
            helper.setVisible(R.id.tv_book_classify_c,true);
        }

        // The rank badge view of the shared item_book layout is hidden on every row here.
        helper.setVisible(R.id.leader_board_no_iv,false);
        helper.setText(R.id.tv_describe,item.getDescription());

        helper.setText(R.id.tv_book_state,item.getStatus());//连载状态
    }

}
