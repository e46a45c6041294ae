/*
 * A scroll container that overlays content with one of three states (not loaded, loading or
 * failed) by toggling the visibility of a loading indicator, a failure text with an image above
 * it, a reload text and the views in contentViews. Child views are looked up once in
 * onFinishInflate, so the show methods and bindActionButton need inflation to have finished first.
 * Each show method records the new status right away on the calling thread, then hands the
 * visibility changes to the UI thread through runOnMainThread. Because of that, getStatus can
 * report a state before the screen shows it. The failure entry points all end in showError or
 * showFailedContent, which ignore non-positive image ids.
 */
package io.legado.app.ui.widget.refreshLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.qqxx.calculator.cartoon.R;

import java.util.ArrayList;

/**
 * 加载状态布局，可设置加载中、没有网络、失败重试等
 */
public class LoadingLayout extends NestedScrollView {
    private LinearLayout loadingView;
    private TextView failedView;
    private TextView reloadButton;
    private TextView customButton;
    private Button actionButton;
    private ButtonClickListener actionButtonClickListener;
    /**
     * Volatile so that a status written on a worker thread is seen by getStatus on any other
     * thread. The matching UI update runs later.
     */
    private volatile LoadingStatus status = LoadingStatus.NOT_LOADED;
    /**
     * Views hidden while loading and made visible again by showNotLoaded. Failure states leave
     * them as they are.
     */
    private ArrayList<View> contentViews = new ArrayList<>();

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonClickListener getActionButtonClickListener() {
        return actionButtonClickListener;
    }

    public TextView getCustomButton() {
        return customButton;
    }

    public TextView getFailedView() {
        return failedView;
    }

    public TextView getReloadButton() {
        return reloadButton;
    }

    /**
     * 当前加载状态
     */
    public LoadingStatus getStatus() {
        return status;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.loading_l);
        // Any click listener makes this view clickable, so taps on the overlay are consumed here
        // and do not reach the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //make view can't click
            }
        });

        failedView = findViewById(R.id.loading_failed);
        reloadButton = findViewById(R.id.loading_reload);
        customButton = findViewById(R.id.loading_custom);
        actionButton = findViewById(R.id.tv_btn);
    }

    public void setActionButtonClickListener(ButtonClickListener actionButtonClickListener) {
        this.actionButtonClickListener = actionButtonClickListener;
    }

    public boolean isLoadingVisible() {
        // Both this layout and the indicator must be VISIBLE. After showNotLoaded the layout is
        // GONE, so this returns false whatever the indicator's own visibility.
        return (this.getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.VISIBLE);
    }

    /**
     * 失败后展示
     */
    public void showFailed(int errorImgId, String errorStr) {
        showError(errorImgId, errorStr, null);
    }

    public void showFailedWithContext(int errorImgId, String errorStr, Context context) {
        showFailedContent(errorImgId, errorStr, null);
    }

    public void showFailedContent(final int errorImgId, final String errorStr, Context context) {
        // A non-positive id cannot be a resource, so the call returns early. The status and screen
        // keep their previous state.
        if (errorImgId <= 0) {
            return;
        }
        status = LoadingStatus.FAILED;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingLayout.this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                LoadingLayout.this.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                // setCompoundDrawables draws nothing without bounds, so the image is sized to its
                // minimum width and height and placed above the text.
                Drawable image = getResources().getDrawable(errorImgId);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                failedView.setCompoundDrawables(null, image, null, null);
                failedView.setText(errorStr);
            }
        });
    }

    /**
     * 显示加载中，隐藏内容
     */
    public void showLoading() {
        status = LoadingStatus.LOADING;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingLayout.this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                LoadingLayout.this.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                failedView.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                for (View contentView : contentViews) {
                    contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 未加载状态
     */
    public void showNotLoaded() {
        status = LoadingStatus.NOT_LOADED;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The whole overlay is hidden, and the child toggles below keep it ready for the
                // next showLoading or failure call.
                LoadingLayout.this.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                for (View contentView : contentViews) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Must run after onFinishInflate. The listener field is read at click time, so
     * setActionButtonClickListener may be called before or after this, and a null listener just
     * drops the click.
     */
    public void bindActionButton() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionButtonClickListener != null) {
                    actionButtonClickListener.onClick(view);
                }
            }
        });
    }

    public void showError(final int errorImgId, final String errorStr, final OnClickListener retryClick) {
        // Same early return as showFailedContent: status is only set to FAILED once the id passes
        // the check.
        if (errorImgId <= 0) {
            return;
        }
        status = LoadingStatus.FAILED;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingLayout.this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                LoadingLayout.this.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                failedView.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                Drawable image = getResources().getDrawable(errorImgId);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                failedView.setCompoundDrawables(null, image, null, null);
                failedView.setText(errorStr);
            }
        });
    }

    public void showFailedByCode(String error, int code) {
        status = LoadingStatus.FAILED;
        // Codes 404 and 408 show the no-network image with a fixed message. Any other code, for
        // example 500, shows the fail_to_load image with the caller's error text.
        if (code == 404 || code == 408) {
            showFailed(R.mipmap.no_network, "没有网络，请检查你的网络设置");
        } else {
            showFailed(R.mipmap.fail_to_load, error);
        }
    }

    private void runOnMainThread(@NonNull Runnable runnable) {
        // From an Activity, runOnUiThread runs the runnable at once when already on the UI thread
        // and posts it otherwise. For other contexts, post queues it on the view's message queue.
        Context context = getContext();
        if (context instanceof Activity)
            ((Activity) context).runOnUiThread(runnable);
        else
            post(runnable);
    }

    public enum LoadingStatus {
        NOT_LOADED,
        LOADING,
        FAILED
    }

    public interface ButtonClickListener {
        void onClick(View view);
    }
}
