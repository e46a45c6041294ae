/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager system service. Each
 * method returns false for a null context, a null view or a missing service; otherwise it returns
 * the manager's own result.
 */
package io.legado.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

public class Utility {
    public static boolean hideSoftInput(
            @Nullable final Context context,
            @Nullable final View view) {
        if (context == null || view == null) {
            return false;
        }

        final InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window the view is attached to.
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
}
