package i.p0;

import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Every method forwards to StringsKt without extra checks. Behavior on null, empty or
 * out-of-range input is therefore whatever the target does.
 */
public final class p {
    /*
     * The stdlib's name$default entry points are synthetic, so javac cannot call them by name; the
     * methods that take mask and marker reach them through these handles instead.
     */
    private static final MethodHandle INDEX_OF_CHAR =
            defaults("indexOf$default", int.class,
                    CharSequence.class, char.class, int.class, boolean.class, int.class, Object.class);
    private static final MethodHandle INDEX_OF_STRING =
            defaults("indexOf$default", int.class,
                    CharSequence.class, String.class, int.class, boolean.class, int.class, Object.class);
    private static final MethodHandle SUBSTRING_AFTER_CHAR =
            defaults("substringAfter$default", String.class,
                    String.class, char.class, String.class, int.class, Object.class);
    private static final MethodHandle SUBSTRING_AFTER =
            defaults("substringAfter$default", String.class,
                    String.class, String.class, String.class, int.class, Object.class);
    private static final MethodHandle REPLACE =
            defaults("replace$default", String.class,
                    String.class, String.class, String.class, boolean.class, int.class, Object.class);
    private static final MethodHandle SPLIT =
            defaults("split$default", List.class,
                    CharSequence.class, String[].class, boolean.class, int.class, int.class, Object.class);
    private static final MethodHandle CONTAINS =
            defaults("contains$default", boolean.class,
                    CharSequence.class, CharSequence.class, boolean.class, int.class, Object.class);
    private static final MethodHandle ENDS_WITH =
            defaults("endsWith$default", boolean.class,
                    String.class, String.class, boolean.class, int.class, Object.class);
    private static final MethodHandle LAST_INDEX_OF_CHAR =
            defaults("lastIndexOf$default", int.class,
                    CharSequence.class, char.class, int.class, boolean.class, int.class, Object.class);
    private static final MethodHandle LAST_INDEX_OF_STRING =
            defaults("lastIndexOf$default", int.class,
                    CharSequence.class, String.class, int.class, boolean.class, int.class, Object.class);
    private static final MethodHandle SUBSTRING_AFTER_LAST =
            defaults("substringAfterLast$default", String.class,
                    String.class, String.class, String.class, int.class, Object.class);
    private static final MethodHandle EQUALS =
            defaults("equals$default", boolean.class,
                    String.class, String.class, boolean.class, int.class, Object.class);
    private static final MethodHandle SUBSTRING_BEFORE =
            defaults("substringBefore$default", String.class,
                    String.class, String.class, String.class, int.class, Object.class);
    private static final MethodHandle STARTS_WITH =
            defaults("startsWith$default", boolean.class,
                    String.class, String.class, boolean.class, int.class, Object.class);
    private static final MethodHandle SUBSTRING_BEFORE_LAST =
            defaults("substringBeforeLast$default", String.class,
                    String.class, String.class, String.class, int.class, Object.class);

    public static int a(CharSequence sequence, char c, int start, boolean flag, int mask, Object marker) {
        return (int) call(INDEX_OF_CHAR, sequence, c, start, flag, mask, marker);
    }

    public static int a(CharSequence sequence, String s, int start, boolean flag, int mask, Object marker) {
        return (int) call(INDEX_OF_STRING, sequence, s, start, flag, mask, marker);
    }

    /**
     * Same parameter list as b, c and d below, but each routes to a different StringsKt function, so
     * the name alone picks the behavior.
     */
    public static int a(String s, String other, boolean flag) {
        return StringsKt.compareTo(s, other, flag);
    }

    public static Integer a(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static String a(CharSequence sequence, int count) {
        return StringsKt.repeat(sequence, count);
    }

    public static String a(String s, char c, String other) {
        return StringsKt.substringAfter(s, c, other);
    }

    /**
     * Adds mask and marker to the overload above. Both are passed through untouched.
     */
    public static String a(String s, char c, String other, int mask, Object marker) {
        return (String) call(SUBSTRING_AFTER_CHAR, s, c, other, mask, marker);
    }

    public static String a(String s, String first, String second, int mask, Object marker) {
        return (String) call(SUBSTRING_AFTER, s, first, second, mask, marker);
    }

    public static String a(String s, String first, String second, boolean flag, int mask, Object marker) {
        return (String) call(REPLACE, s, first, second, flag, mask, marker);
    }

    /**
     * Returns the same builder instance after StringsKt.clear acts on it, so calls can be chained.
     */
    public static StringBuilder a(StringBuilder builder) {
        StringsKt.clear(builder);
        return builder;
    }

    public static List a(CharSequence sequence, String[] strings, boolean flag, int count, int mask, Object marker) {
        return (List) call(SPLIT, sequence, strings, flag, count, mask, marker);
    }

    /**
     * Declares IOException because writing to an Appendable may throw it, and callers must handle
     * it.
     */
    public static <T> void a(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform)
            throws IOException {
        StringsKt.appendElement(appendable, element, transform);
    }

    public static boolean a(CharSequence sequence) {
        return StringsKt.isBlank(sequence);
    }

    public static boolean a(CharSequence sequence, CharSequence other, boolean flag) {
        return StringsKt.contains(sequence, other, flag);
    }

    public static boolean a(CharSequence sequence, CharSequence other, boolean flag, int mask, Object marker) {
        return (boolean) call(CONTAINS, sequence, other, flag, mask, marker);
    }

    public static boolean a(String s, String other, boolean flag, int mask, Object marker) {
        return (boolean) call(ENDS_WITH, s, other, flag, mask, marker);
    }

    public static int b(CharSequence sequence, char c, int start, boolean flag, int mask, Object marker) {
        return (int) call(LAST_INDEX_OF_CHAR, sequence, c, start, flag, mask, marker);
    }

    public static int b(CharSequence sequence, String s, int start, boolean flag, int mask, Object marker) {
        return (int) call(LAST_INDEX_OF_STRING, sequence, s, start, flag, mask, marker);
    }

    public static Long b(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static String b(String s, String first, String second, int mask, Object marker) {
        return (String) call(SUBSTRING_AFTER_LAST, s, first, second, mask, marker);
    }

    public static boolean b(String s, String other, boolean flag) {
        return StringsKt.endsWith(s, other, flag);
    }

    public static boolean b(String s, String other, boolean flag, int mask, Object marker) {
        return (boolean) call(EQUALS, s, other, flag, mask, marker);
    }

    public static int c(CharSequence sequence) {
        return StringsKt.getLastIndex(sequence);
    }

    public static String c(String s) {
        return StringsKt.trimIndent(s);
    }

    public static String c(String s, String first, String second, int mask, Object marker) {
        return (String) call(SUBSTRING_BEFORE, s, first, second, mask, marker);
    }

    public static boolean c(String s, String other, boolean flag) {
        return StringsKt.equals(s, other, flag);
    }

    public static boolean c(String s, String other, boolean flag, int mask, Object marker) {
        return (boolean) call(STARTS_WITH, s, other, flag, mask, marker);
    }

    public static String d(String s, String first, String second, int mask, Object marker) {
        return (String) call(SUBSTRING_BEFORE_LAST, s, first, second, mask, marker);
    }

    public static boolean d(String s, String other, boolean flag) {
        return StringsKt.startsWith(s, other, flag);
    }

    public static CharSequence f(CharSequence sequence) {
        return StringsKt.trim(sequence);
    }

    private static MethodHandle defaults(String name, Class<?> returnType, Class<?>... parameterTypes) {
        try {
            return MethodHandles.lookup().findStatic(StringsKt.class, name,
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
