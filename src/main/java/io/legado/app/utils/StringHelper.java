/*
 * Maps a null string to an empty one and returns any other unchanged.
 */
package io.legado.app.utils;

public class StringHelper {
    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
