/*
 * Screen metrics and dp/px conversion based on display density. The singleton keeps the
 * application context of whichever context first calls getInstance, and contexts passed on later
 * calls are ignored. getStatusBarHeight is static and uses only its own context argument.
 */
package io.legado.app.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 显示器相关帮助类
 */
public class DisplayHelper {
    private static DisplayHelper instance;

    private Context context;

    private DisplayHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public int dpToPx(int dp) {
        float density = getDensity(context);
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * density + 0.5);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int pxToDp(int px) {
        float density = getDensity(context);
        // Adding 0.5 rounds to the nearest dp: 28px at density 2.75 is 10.18 + 0.5, giving 10.
        return (int) (px / density + 0.5);
    }

    /**
     * Reads the density from the context passed in, not from the stored application context.
     */
    public float getDensity(Context context) {
        //屏幕密度
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // -1 is returned if any reflective step throws, for example when the internal dimen class
        // or its field is not found.
        int resourceId = 0, statusBarHeight = -1;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The field holds the resource id of the platform status bar height dimension, which
            // the next line converts to pixels.
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
