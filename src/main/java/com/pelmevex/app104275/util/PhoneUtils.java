package com.pelmevex.app104275.util;

/**
 * Phone number lengths by country prefix: mainland China (86) numbers have 11 digits; other
 * countries' numbers 5 to 15.
 */
public class PhoneUtils {

    private static boolean isChina(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return true;
        }
        String digits = prefix.replace("+", "").trim();
        return "86".equals(digits) || "0086".equals(digits);
    }

    /**
     * Longest number the phone field accepts for this prefix.
     */
    public static int getPhoneLength(String prefix) {
        return isChina(prefix) ? 11 : 15;
    }

    /**
     * Whether a number of this length is complete ("手机号码不完整" otherwise): the field caps the
     * length, so only the minimum counts.
     */
    public static boolean isPhoneLengthValid(String prefix, int length) {
        if (isChina(prefix)) {
            return length >= 11;
        }
        return length >= 5;
    }
}
