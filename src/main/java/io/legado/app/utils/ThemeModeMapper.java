/*
 * Maps each Theme constant, by ordinal, to an int mode: Dark to 1, Light to 2, and any other
 * constant to the array default 0.
 */
package io.legado.app.utils;

import io.legado.app.constant.Theme;

public final class ThemeModeMapper {
    public static final int[] MODE_BY_THEME = new int[Theme.values().length];

    static {
        MODE_BY_THEME[Theme.Dark.ordinal()] = 1;
        MODE_BY_THEME[Theme.Light.ordinal()] = 2;
    }
}
