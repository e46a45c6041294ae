package i.o0;

import java.util.Iterator;
import java.util.List;

/**
 * Each method passes its arguments unchanged to g_2 or i_2 and returns the result as is.
 */
public final class d extends i_2 {
    public static <T> c<T> a(i.j0.c.a<? extends T> supplier, i.j0.c.b<? super T, ? extends T> function) {
        return g_2.a(supplier, function);
    }

    public static <T, R> c<R> a(c<? extends T> source, i.j0.c.b<? super T, ? extends R> transform) {
        return i_2.a(source, transform);
    }

    public static <T> c<T> a(Iterator<? extends T> iterator) {
        return g_2.a(iterator);
    }

    /**
     * mask and marker are handed through as given, and this class never inspects them.
     */
    public static String a(c source, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, i.j0.c.b transform, int mask, Object marker) {
        return i_2.a(source, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static <T> Iterable<T> b(c<? extends T> source) {
        return i_2.b(source);
    }

    public static <T> List<T> c(c<? extends T> source) {
        return i_2.c(source);
    }
}
