/*
 * Builds the text the edit would produce and checks its pattern, its length and the number of
 * digits after the dot. It accepts the edit by returning null and drops it by returning an empty
 * replacement.
 */
package com.pelmevex.app104275.wedgit.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 功能：金额输入过滤：只能输入数字和一个小数点，小数最多两位，总长度最多 maxLength 个字符
 * <p>
 * An edit that would break one of these rules is dropped.
 */
public class DecimalInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    private final int maxLength;

    public DecimalInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting all the text is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        // Accepts strings such as "12", "12.", ".5" and ".", and rejects letters, signs or a
        // second dot.
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        // The dot counts toward maxLength.
        if (result.length() > maxLength) {
            return "";
        }
        int dot = result.indexOf('.');
        // For example "12.345": the dot is at 2, and 6 - 2 - 1 = 3 digits follow it, which is more
        // than 2, so the edit is rejected.
        if (dot >= 0 && result.length() - dot - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}
