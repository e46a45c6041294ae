/*
 * Rejects a second click of the same type within an interval, using one static last type and time
 * shared by every caller.
 */
package io.legado.app.utils;

public class RepeatClickGuard {
    private static int lastType = -1;
    private static long lastTime;
    private static long intervalMillis = 1000;

    public static boolean isRepeatClick(int type) {
        return isRepeatClick(type, intervalMillis);
    }

    public static boolean isRepeatClick(int type, long interval) {
        long currentTime = System.currentTimeMillis();
        long lastTime = RepeatClickGuard.lastTime;
        // Say type 3 is accepted at 0 ms. A type 3 click at 500 ms is rejected without updating
        // the time, and one at 1100 ms is accepted. A click of another type is always accepted and
        // becomes the new reference.
        if (lastType == type && lastTime > 0 && currentTime - lastTime < interval) {
            return true;
        }
        RepeatClickGuard.lastTime = currentTime;
        lastType = type;
        return false;
    }
}
