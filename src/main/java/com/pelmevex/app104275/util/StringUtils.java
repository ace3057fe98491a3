package com.pelmevex.app104275.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String checks used across the app.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern URL = Pattern.compile("^(https?://|www\\.)\\S+$", Pattern.CASE_INSENSITIVE);
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}$");

    /**
     * True for null, for text that is only whitespace, and for the text "null" (what
     * {@code "" + null} gives, as many callers build their argument that way).
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        String trimmed = str.trim();
        return trimmed.length() == 0 || "null".equals(trimmed);
    }

    /**
     * Passwords are 6 to 16 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * User names are 2 to 15 characters: Chinese characters, letters, digits or underscore.
     */
    public static boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * A web address: starts with http://, https:// or www.
     */
    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    /**
     * Compares two decimal numbers given as text: true when first is greater than second. Text
     * that is not a number counts as 0.
     */
    public static boolean isGreater(String first, String second) {
        return toNumber(first).compareTo(toNumber(second)) > 0;
    }

    private static BigDecimal toNumber(String str) {
        try {
            return new BigDecimal(str.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
