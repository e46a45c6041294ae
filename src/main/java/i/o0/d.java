package i.o0;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Each method passes its arguments unchanged to SequencesKt and returns the result as is.
 */
public final class d {
    /*
     * SequencesKt.joinToString$default is synthetic, so javac cannot call it by name; the method
     * that takes mask and marker reaches it through this handle instead.
     */
    private static final MethodHandle JOIN_TO_STRING = defaults("joinToString$default", String.class,
            Sequence.class, CharSequence.class, CharSequence.class, CharSequence.class, int.class,
            CharSequence.class, Function1.class, int.class, Object.class);

    public static <T> Sequence<T> a(Function0<? extends T> supplier, Function1<? super T, ? extends T> function) {
        return SequencesKt.generateSequence(supplier, function);
    }

    public static <T, R> Sequence<R> a(Sequence<? extends T> source, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(source, transform);
    }

    public static <T> Sequence<T> a(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }

    /**
     * mask and marker are handed through as given, and this class never inspects them.
     */
    public static String a(Sequence source, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return (String) call(JOIN_TO_STRING, source, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static <T> Iterable<T> b(Sequence<? extends T> source) {
        return SequencesKt.asIterable(source);
    }

    public static <T> List<T> c(Sequence<? extends T> source) {
        return SequencesKt.toList(source);
    }

    private static MethodHandle defaults(String name, Class<?> returnType, Class<?>... parameterTypes) {
        try {
            return MethodHandles.lookup().findStatic(SequencesKt.class, name,
                    MethodType.methodType(returnType, parameterTypes));
        } catch (ReflectiveOperationException e) {
            throw new LinkageError(name, e);
        }
    }

    private static Object call(MethodHandle handle, Object... arguments) {
        try {
            return handle.invokeWithArguments(arguments);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new UndeclaredThrowableException(e);
        }
    }
}
