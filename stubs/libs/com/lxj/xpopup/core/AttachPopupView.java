// Stand-in for XPopup AttachPopupView: only the members this app calls or overrides, written from its callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown in a PopupWindow below an anchor view (popupInfo.atView, shifted by popupInfo.offsetX).
 * Subclasses give the content layout with getImplLayoutId and set it up in onCreate, which runs on
 * the first show(), once the content exists, so findViewById works there.
 */
public abstract class AttachPopupView {

    public static class PopupInfo {
        /** Whether picking an entry closes the popup. */
        public boolean autoDismiss = true;
        public View atView;
        public int offsetX;
    }

    public final PopupInfo popupInfo = new PopupInfo();
    private final Context context;
    private View content;
    private PopupWindow window;

    public AttachPopupView(Context context) {
        this.context = context;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    /** The content view; by default inflated from getImplLayoutId. */
    protected View createContent() {
        return LayoutInflater.from(context).inflate(getImplLayoutId(), null);
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return content == null ? null : content.findViewById(id);
    }

    public void show() {
        if (window == null) {
            content = createContent();
            onCreate();
            window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
        }
        window.showAsDropDown(popupInfo.atView, popupInfo.offsetX, 0);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
