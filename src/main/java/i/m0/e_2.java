package i.m0;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Each method forwards its arguments unchanged to a static on RangesKt. Overloads differ
 * only by parameter types, so argument types at the call site choose the target.
 */
public final class e_2 {
    public static float a(float first, float second) {
        return RangesKt.coerceAtLeast(first, second);
    }

    public static int a(int first, int second) {
        return RangesKt.coerceAtLeast(first, second);
    }

    public static int a(int first, int second, int third) {
        return RangesKt.coerceIn(first, second, third);
    }

    public static int a(IntRange range, Random generator) {
        return RangesKt.random(range, generator);
    }

    public static long a(long first, long second) {
        return RangesKt.coerceAtLeast(first, second);
    }

    public static int b(int first, int second) {
        return RangesKt.coerceAtMost(first, second);
    }

    public static long b(long first, long second) {
        return RangesKt.coerceAtMost(first, second);
    }

    public static IntProgression c(int start, int end) {
        return RangesKt.downTo(start, end);
    }

    public static IntRange d(int start, int end) {
        return RangesKt.until(start, end);
    }
}
