// Stand-in for XPopup's XPopup.Builder: only the chained calls this app makes, written from its callers.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Builds attach-list popups: Builder keeps the anchor view and x offset, and asAttachList copies
 * them into the new popup's popupInfo, so atView and offsetX take effect only when set before
 * asAttachList; the list is built in code with one row per title, plus an icon where iconIds has
 * one at that index.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private int offsetX;

        public Builder(Context context) {
            this.context = context;
        }

        /** The caller passes false; this stand-in draws no shadow behind its popups either way. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /** Only PopupType.AttachView is used, and attach popups are the only kind built here. */
        public Builder popupType(PopupType type) {
            return this;
        }

        /** A list of entries (icon + title) shown below atView; a click closes it and reports the entry. */
        public AttachPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            AttachPopupView popup = new AttachListPopupView(context, data, iconIds, listener);
            popup.popupInfo.atView = atView;
            popup.popupInfo.offsetX = offsetX;
            return popup;
        }
    }

    private static class AttachListPopupView extends AttachPopupView {
        private final String[] data;
        private final int[] iconIds;
        private final OnSelectListener listener;

        AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
            super(context);
            this.data = data;
            this.iconIds = iconIds;
            this.listener = listener;
        }

        @Override
        protected int getImplLayoutId() {
            return 0;
        }

        @Override
        protected View createContent() {
            Context context = getContext();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < data.length; i++) {
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad * 2, pad);
                if (iconIds != null && i < iconIds.length) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(iconIds[i]);
                    icon.setPadding(0, 0, pad, 0);
                    row.addView(icon);
                }
                TextView title = new TextView(context);
                title.setText(data[i]);
                title.setTextColor(Color.BLACK);
                row.addView(title);
                final int position = i;
                row.setOnClickListener(v -> {
                    if (popupInfo.autoDismiss) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onSelect(position, data[position]);
                    }
                });
                list.addView(row);
            }
            return list;
        }
    }
}
