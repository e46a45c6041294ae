/*
 * Captures a view's drawing cache after its next layout pass and saves it as a JPEG in the public
 * DCIM folder, then asks the media scanner to index the file. captureView must run first, because
 * it stores the BaseActivity that saveBitmap uses to request storage permissions and to send the
 * broadcast. The save itself runs inside the callback passed to checkPermissions.
 */
package io.legado.app.utils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;

import io.legado.app.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * saveBitmap needs this set, so captureView must have been called before it; each captureView
     * call replaces it.
     */
    private static BaseActivity activity;

    public static void saveBitmap(String bitName, Bitmap bitmap) {
        activity.checkPermissions(permissions, () -> {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsoluteFile();
                if (!dir.exists()) {
                    // mkdir creates only the last directory level.
                    dir.mkdir();
                }
                // The ".jpg" suffix is always appended, so captureView's fixed name overwrites the
                // same file on every capture.
                String fileName = bitName + ".jpg";
                File file = new File(dir, fileName);
                //保存图片
                BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // Quality 100 is the highest JPEG setting. The finally block closes the stream
                    // even if compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                //更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                // The scan broadcast makes the new file show up in gallery apps.
                activity.sendBroadcast(intent);
            } catch (Exception e) {
                // Any failure, including a directory that could not be created, is only printed,
                // and the caller is not told.
                e.printStackTrace();
            }
        });
    }

    public static void captureView(View view, BaseActivity activity) {
        ScreenshotUtils.activity = activity;
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The bitmap is taken on the next layout pass, not during this call, and only once.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first stops later layout passes from saving again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                        if (bitmap != null) {
                            saveBitmap("novleapp_image", bitmap);
                        }
                    }
                });
        view.destroyDrawingCache();
    }
}
