/*
 * Applies day or night styling to views: a tinted icon, a background drawable and a text color,
 * each taken from resources through the context given at construction. Only the value THEME_NIGHT
 * selects night resources; every other theme value gets the day ones.
 */
package io.legado.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.qqxx.calculator.cartoon.R;

public class ThemeHelper {
    private Context context;

    public static final int THEME_NIGHT = 1;

    public ThemeHelper(Context context) {
        this.context = context;
    }

    public void setTintedIcon(ImageView view, int drawableId, int colorId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        view.setImageDrawable(drawable);
        // Tinting a copy made from the constant state keeps the shared cached drawable for
        // drawableId untinted elsewhere. mutate gives the copy its own state.
        Drawable tinted = DrawableCompat.wrap(
                drawable.getConstantState() == null
                        ? drawable
                        : drawable.getConstantState().newDrawable()).mutate();
        tinted.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // colorId is a color resource id, resolved here to an ARGB value before it is applied as
        // the tint.
        int color = ContextCompat.getColor(context, colorId);
        DrawableCompat.setTint(tinted, color);
        view.setImageDrawable(tinted);
    }

    public void setBackgroundByTheme(View view, int theme) {
        if (THEME_NIGHT == theme) {
            view.setBackgroundResource(R.drawable.search_background_shap4);
        } else {
            view.setBackgroundResource(R.drawable.search_background_shap1);
        }
    }

    public void setTextColorByTheme(TextView textView, int theme) {
        if (THEME_NIGHT == theme) {
            textView.setTextColor(context.getResources().getColor(R.color.E7ECF2));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.black545B63));
        }
    }
}
