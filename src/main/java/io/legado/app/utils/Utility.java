package io.legado.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Utility {
    private static final Map<java.lang.Class, String> classFieldreferenceName = Collections
            .synchronizedMap(new WeakHashMap<>());

    /**
     * Returns false when context or view is null or there is no input method service; otherwise
     * returns the result of the hide call.
     */
    public static boolean hideSoftInput(
            @Nullable final Context context,
            @Nullable final View view) {
        if (context == null || view == null) {
            return false;
        }

        final InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager != null && inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean showSoftInput(
            @Nullable final Context context,
            @Nullable final View view) {
        if (context == null || view == null) {
            return false;
        }

        final InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager != null && inputMethodManager.showSoftInput(view, 0);
    }


    /**
     * Keeps the normal link colour from URLSpan and drops only the underline.
     */
    private static class URLSpanNoUnderline extends URLSpan {

        protected URLSpanNoUnderline() {
            super((String) null);
        }

        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去除超链接的下划线
        }
    }

    private static class SelfURLSpan extends URLSpan {

        protected SelfURLSpan() {
            super((String) null);
        }

        public void onClick(@NonNull View view) {
            Uri uri = Uri.parse(getURL());
            final Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tags the intent with this app's id, so a browser can reuse one window for links from
            // this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());

            //获取可以处理该intent的Activity列表
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // If this app can handle the link itself, the intent is pinned to this package.
            // Otherwise any matching app opens it. Nothing starts when no activity matches, so the
            // click does nothing instead of failing.
            if (!resInfoList.isEmpty()) {
                final String myPkgName = context.getPackageName();
                for (ResolveInfo info : resInfoList) {
                    final ActivityInfo activityInfo = info.activityInfo;
                    if (TextUtils.equals(activityInfo.packageName, myPkgName)) {
                        intent.setPackage(myPkgName);
                        break;
                    }
                }
                context.startActivity(intent);
            }
        }
    }
}
