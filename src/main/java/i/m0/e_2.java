package i.m0;

/**
 * Each method forwards its arguments unchanged to the same-named static on h_2. Overloads differ
 * only by parameter types, so argument types at the call site choose the target.
 */
public final class e_2 extends h_2 {
    public static float a(float first, float second) {
        return h_2.a(first, second);
    }

    public static int a(int first, int second) {
        return h_2.a(first, second);
    }

    public static int a(int first, int second, int third) {
        return h_2.a(first, second, third);
    }

    public static int a(d range, i.l0.c generator) {
        return h_2.a(range, generator);
    }

    public static long a(long first, long second) {
        return h_2.a(first, second);
    }

    public static int b(int first, int second) {
        return h_2.b(first, second);
    }

    public static long b(long first, long second) {
        return h_2.b(first, second);
    }

    public static b c(int start, int end) {
        return h_2.c(start, end);
    }

    public static d d(int start, int end) {
        return h_2.d(start, end);
    }
}
