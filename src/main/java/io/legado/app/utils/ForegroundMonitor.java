/*
 * Reports when the app as a whole moves to the foreground or background by counting started
 * activities through lifecycle callbacks registered on the Application. The count going from 0 to
 * 1 fires onForeground, and going from 1 to 0 fires onBackground; the other callbacks do nothing.
 * register stores the listener and then adds the callbacks, so nothing is counted or reported
 * before it is called.
 */
package io.legado.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor {
    private ForegroundListener listener;

    public ForegroundMonitor() {
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Counts the activities currently between onStart and onStop. Moving between two
        // activities keeps it above zero, because the next activity starts before the previous one
        // stops.
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            this.startedCount++;
            if (1 == this.startedCount && null != listener) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            this.startedCount--;
            if (0 == this.startedCount && null != listener) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application application, ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
