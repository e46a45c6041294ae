// Stand-in for Anko's text-colour-resource setter, which the app calls in obfuscated form as
// org.jetbrains.anko.d.a(TextView, colorRes): only that call, written from its caller.
package org.jetbrains.anko;

import android.widget.TextView;

public final class d {
    private d() {
    }

    /** Sets the text colour from a colour resource. */
    public static void a(TextView view, int colorRes) {
        view.setTextColor(view.getContext().getColor(colorRes));
    }
}
