/*
 * Handles broadcasts from the push SDK. The extras of every broadcast are first written to the
 * debug log. A registration broadcast then stores the registration id in app settings. A
 * custom-message broadcast has its extra JSON read for a jumpProtocol value, which is shown as a
 * notification with that value under "Push_Url", the same key BlankActivity reads when it is
 * opened without a URI.
 */
package io.legado.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import io.legado.app.utils.AppSettings;
import io.legado.app.utils.DebugLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Builds one log line per extra key. The notification id is read as an int, the connection
     * flag as a boolean and the extra field as JSON; every other key is read as a string.
     */
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = bundle.keySet().iterator();

        String key;
        while (it.hasNext()) {
            key = it.next();
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                //获取message自定义字段
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    // An empty extra field adds no line at all, and neither does an extra that
                    // fails to parse as JSON.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    sb.append("\n extra = " + json);
                } catch (JSONException e) {
                    // 无法解析的extra不输出
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole extras bundle is dumped before the action is checked, so every broadcast is
        // logged whatever its action.
        DebugLog.logInfo("JPush [MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            DebugLog.logInfo("[MyReceiver] 接收Registration Id : " + regId);
            saveRegistrationId(regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            DebugLog.logInfo("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Only custom messages lead to a notification; other actions are just logged.
            openJumpProtocol(context, bundle);
        }
    }

    /**
     * Does nothing when the extra field is empty. Malformed JSON or a missing jumpProtocol key
     * throws JSONException, which is printed, and no notification is shown.
     */
    private void openJumpProtocol(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        String msg = bundle.getString("cn.jpush.android.MESSAGE");
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObj = new JSONObject(extra);
                String jumpProtocol = jsonObj.getString("jumpProtocol");
                Bundle extras = new Bundle();
                extras.putString("Push_Url", jumpProtocol);
                // The message text becomes the notification body, and the jump target travels in
                // the extras under "Push_Url".
                AppLifecycle.showPushNotification(context, extras, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //保存registrationId
    private void saveRegistrationId(String regId) {
        AppSettings.setJpushToken(regId);
    }
}
