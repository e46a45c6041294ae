package i.k0;

/**
 * Only forwards to the inherited c.a and adds no logic of its own.
 */
public final class a extends c {
    public static int a(float value) {
        return c.a(value);
    }
}
