package io.legado.app.utils;

import io.legado.app.constant.Theme;

public final class ThemeModeMapper {
    /**
     * Indexed by Theme ordinal: Dark gives 1, Light gives 2, any other constant gives 0.
     */
    public static final int[] $SwitchMap$io$legado$app$constant$Theme = new int[Theme.values().length];

    static {
        $SwitchMap$io$legado$app$constant$Theme[Theme.Dark.ordinal()] = 1;
        $SwitchMap$io$legado$app$constant$Theme[Theme.Light.ordinal()] = 2;
    }
}
