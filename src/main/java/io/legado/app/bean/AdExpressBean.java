package io.legado.app.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row holding a platform express ad; itemType is the row type of the list it sits in.
 */
public class AdExpressBean implements MultiItemEntity {
    private final int itemType;
    private TTNativeExpressAd expressAd;

    public AdExpressBean(int itemType, TTNativeExpressAd expressAd) {
        this.itemType = itemType;
        this.expressAd = expressAd;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }
}
