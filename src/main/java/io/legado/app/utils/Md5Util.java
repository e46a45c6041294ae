/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 uppercase hexadecimal
 * characters. If the algorithm or the encoding is unavailable, it returns the empty string.
 */
package io.legado.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    //MD5加密
    public static String md5(String text) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // text must not be null.
            digest.update(text.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {

                //个别的数字需要加0变成两位数
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            // Uppercasing happens after the string is built, so "0a" ends up as "0A".
            return hexString.toString().toUpperCase();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return "";
    }
}
