// Stand-in for JPush JPushInterface, not rebuilt: the push service is not available here, so tags are kept
// locally and logged. Only the call this app makes, written from its callers.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    private static final Set<String> TAGS = new LinkedHashSet<>();

    private JPushInterface() {
    }

    /** Replaces this device's tags; sequence only tags the request in the log. */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        TAGS.addAll(tags);
        Log.i("JPushInterface", "setTags #" + sequence + " " + TAGS);
    }
}
