package i.p0;

public final class a extends c {
    public static int a(int value) {
        // Called only for its effect on the value, which is returned unchanged.
        b.a(value);
        return value;
    }
}
