package i.k0;

import kotlin.math.MathKt;

/**
 * Only forwards to MathKt.roundToInt and adds no logic of its own.
 */
public final class a {
    public static int a(float value) {
        return MathKt.roundToInt(value);
    }
}
