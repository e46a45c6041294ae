/*
 * Opens an incoming link and then closes at once. It takes the URI from the launching intent, or
 * else a push URL from its extras. If no activity is counted as running, the URI goes to the
 * welcome screen; otherwise it goes straight to the scheme redirect handler.
 */
package io.legado.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.legado.app.ui.welcome.WelcomeActvity1;

public class BlankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        Uri data = getIntent().getData();
        boolean isPush = false;
        // The extras count as a push only when the intent has no URI. "Push_Url" is tried before
        // "url", and a null or empty value leaves data null, so the activity simply finishes.
        if (data == null && bundle != null) {
            isPush = true;
            String webUrl = bundle.getString("Push_Url");
            if (TextUtils.isEmpty(webUrl)) webUrl = bundle.getString("url");
            if (!TextUtils.isEmpty(webUrl)) data = Uri.parse(webUrl);
        }
        if (data != null) {
            // With nothing else open, the link goes to the welcome screen with the push flag
            // instead, so the normal startup runs before the link is handled.
            if (App.INSTANCE.getActivityCount() <= 0) {
                Intent intent = new Intent();
                intent.setData(data);
                intent.putExtra("isPush", isPush);
                intent.setClass(this, WelcomeActvity1.class);
                this.startActivity(intent);
            } else {
                WebSchemeRedirect.Companion.handleUri(this, data, bundle, true, false, isPush);
            }
            finish();
        } else {
            finish();
        }
    }
}
