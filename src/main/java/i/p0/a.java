package i.p0;

import kotlin.text.CharsKt;

public final class a {
    public static int a(int value) {
        // Called only for its effect on the value, which is returned unchanged.
        CharsKt.checkRadix(value);
        return value;
    }
}
