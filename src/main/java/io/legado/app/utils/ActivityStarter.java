/*
 * Launches an activity of a given class with an optional Bundle of extras, optionally finishing
 * the calling activity first. The four-argument overload passes no fragment, so its start always
 * goes through the context; the five-argument one starts through the fragment when one is given.
 */
package io.legado.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityStarter {
    public static void startActivity(Context context, Class<?> clazz, boolean finish,
                                     Bundle bundle) {
        startActivity(context, null, clazz, finish, bundle);
    }

    public static void startActivity(Context context, Fragment fragment, Class<?> clazz,
                                     boolean finish, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        boolean isActivity = context instanceof Activity;

        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (null != bundle) {
            intent.putExtras(bundle);
        }

        // The finish flag is ignored unless the context is an Activity. The caller is finished
        // before the start call, which still works because finish only schedules the teardown.
        if (isActivity && finish) {
            ((Activity) context).finish();
        }

        if (null != fragment) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
