package i.p0;

import java.io.IOException;
import java.util.List;

/**
 * Every method forwards to w, x, y, t, u or q_2 without extra checks. Behavior on null, empty or
 * out-of-range input is therefore whatever the target does.
 */
public final class p extends a0 {
    public static int a(CharSequence sequence, char c, int start, boolean flag, int mask, Object marker) {
        return y.a(sequence, c, start, flag, mask, marker);
    }

    public static int a(CharSequence sequence, String s, int start, boolean flag, int mask, Object marker) {
        return y.a(sequence, s, start, flag, mask, marker);
    }

    /**
     * Same parameter list as b, c and d below, but each routes to a different method on x, so the
     * name alone picks the behavior.
     */
    public static int a(String s, String other, boolean flag) {
        return x.a(s, other, flag);
    }

    public static Integer a(String s) {
        return w.a(s);
    }

    public static String a(CharSequence sequence, int count) {
        return x.a(sequence, count);
    }

    public static String a(String s, char c, String other) {
        return y.a(s, c, other);
    }

    /**
     * Adds mask and marker to the overload above. Both are passed through untouched.
     */
    public static String a(String s, char c, String other, int mask, Object marker) {
        return y.a(s, c, other, mask, marker);
    }

    public static String a(String s, String first, String second, int mask, Object marker) {
        return y.a(s, first, second, mask, marker);
    }

    public static String a(String s, String first, String second, boolean flag, int mask, Object marker) {
        return x.a(s, first, second, flag, mask, marker);
    }

    /**
     * Returns the same builder instance after t.a acts on it, so calls can be chained.
     */
    public static StringBuilder a(StringBuilder builder) {
        t.a(builder);
        return builder;
    }

    public static List a(CharSequence sequence, String[] strings, boolean flag, int count, int mask, Object marker) {
        return y.a(sequence, strings, flag, count, mask, marker);
    }

    /**
     * Declares IOException because writing to an Appendable may throw it, and callers must handle
     * it.
     */
    public static <T> void a(Appendable appendable, T element, i.j0.c.b<? super T, ? extends CharSequence> transform)
            throws IOException {
        u.a(appendable, element, transform);
    }

    public static boolean a(CharSequence sequence) {
        return x.a(sequence);
    }

    public static boolean a(CharSequence sequence, CharSequence other, boolean flag) {
        return y.a(sequence, other, flag);
    }

    public static boolean a(CharSequence sequence, CharSequence other, boolean flag, int mask, Object marker) {
        return y.a(sequence, other, flag, mask, marker);
    }

    public static boolean a(String s, String other, boolean flag, int mask, Object marker) {
        return x.a(s, other, flag, mask, marker);
    }

    public static int b(CharSequence sequence, char c, int start, boolean flag, int mask, Object marker) {
        return y.b(sequence, c, start, flag, mask, marker);
    }

    public static int b(CharSequence sequence, String s, int start, boolean flag, int mask, Object marker) {
        return y.b(sequence, s, start, flag, mask, marker);
    }

    public static Long b(String s) {
        return w.b(s);
    }

    public static String b(String s, String first, String second, int mask, Object marker) {
        return y.b(s, first, second, mask, marker);
    }

    public static boolean b(String s, String other, boolean flag) {
        return x.b(s, other, flag);
    }

    public static boolean b(String s, String other, boolean flag, int mask, Object marker) {
        return x.b(s, other, flag, mask, marker);
    }

    public static int c(CharSequence sequence) {
        return y.c(sequence);
    }

    /**
     * The only method here that forwards to q_2.
     */
    public static String c(String s) {
        return q_2.c(s);
    }

    public static String c(String s, String first, String second, int mask, Object marker) {
        return y.c(s, first, second, mask, marker);
    }

    public static boolean c(String s, String other, boolean flag) {
        return x.c(s, other, flag);
    }

    public static boolean c(String s, String other, boolean flag, int mask, Object marker) {
        return x.c(s, other, flag, mask, marker);
    }

    public static String d(String s, String first, String second, int mask, Object marker) {
        return y.d(s, first, second, mask, marker);
    }

    public static boolean d(String s, String other, boolean flag) {
        return x.d(s, other, flag);
    }

    public static CharSequence f(CharSequence sequence) {
        return y.f(sequence);
    }
}
