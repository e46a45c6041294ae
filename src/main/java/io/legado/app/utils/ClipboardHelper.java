/*
 * Copies the text given at construction to the system clipboard as a plain-text clip labelled
 * "text", then shows a toast telling the user the share link was copied.
 */
package io.legado.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.util.ui.toast.ToastUtils;

public class ClipboardHelper {
    private Context context;
    private String text;//要复制进剪贴板的文本字段
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public ClipboardHelper(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void copyToClipboard() {
        clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("text", this.text);
        clipboardManager.setPrimaryClip(clipData);

        // The toast follows setPrimaryClip with no condition, so it appears even when the text is
        // empty.
        ToastUtils.show("分享地址复制成功，快去微信分享给好友吧！");
    }
}
