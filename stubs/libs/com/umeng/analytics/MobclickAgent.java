// Stand-in for Umeng analytics MobclickAgent, not rebuilt: the analytics service is not available here, so events
// are kept in memory and logged. Only the calls this app makes, written from its callers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId + " " + params);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.i("MobclickAgent", "event " + event);
    }
}
