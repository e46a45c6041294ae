/*
 * Binds the men's ranking-list entries into item_ranking_list rows. The cover view's load gets the
 * cover, book name and author, and a badge image marks which chart the entry belongs to. The chart
 * key is first mapped to a number, then the number picks the badge drawable, so the two switch
 * statements must stay in step when a chart is added.
 */
package io.legado.app.ui.main.stackroom;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qqxx.calculator.cartoon.R;

import io.legado.app.bean.RankingListCoverBean;
import io.legado.app.ui.widget.image.CoverImageView;

public class RankingListBoyAdapter extends BaseQuickAdapter<RankingListCoverBean.ManBean, BaseViewHolder> {
    private Activity activity;

    public RankingListBoyAdapter(Activity activity) {
        super(R.layout.item_ranking_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingListCoverBean.ManBean item) {
        CoverImageView coverImageView = helper.getView(R.id.iv_image);
        ImageView imageView = helper.getView(R.id.iv_tabe);

        coverImageView.load(item.getCover(),item.getBookName(),item.getAuthor());

        int badge;
        // A null key throws NullPointerException, since a switch on a String calls its hashCode.
        switch (item.getKey()){
            case "collection"://收藏榜
                badge = 3;
                break;
            case "number"://字数榜
                badge = 2;
                break;
            case "popularity"://人气榜
                badge = 1;
                break;
            case "recommend"://推荐榜
                badge = 0;
                break;
            // Any other key, e.g. "weekly", gives -1, which matches no case below, so no badge
            // background is set.
            default:badge = -1;
        }
        switch (badge){
            case 3:
                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_shoucangbang));
                break;
            case 2:
                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_zishubang));
                break;
            case 1:
                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_renqibang));
                break;
            case 0:
                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_tuijianbang));
                break;
        }
    }

}
