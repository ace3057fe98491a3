/*
 * insertEmoji replaces the selection with the emoji's code and covers those characters with an
 * ImageSpan, so the text holds codes such as "[s:3]" while showing pictures. deleteEmoji removes a
 * whole code when the characters before the cursor form one that DisplayRules knows; otherwise it
 * removes one character.
 */
package com.pelmevex.app104275.emoji.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.pelmevex.app104275.emoji.entity.EmojiItem;

/**
 * Typing emojis: the code goes into the text at the cursor and is shown as its picture; deleting
 * removes a whole code at once.
 */
public class EmojiInputUtil {

    public static void insertEmoji(EditText editText, EmojiItem item) {
        if (editText == null || item == null) {
            return;
        }
        Editable text = editText.getText();
        // The selection start is -1 when there is no cursor; it is clamped to 0, and end is kept
        // no lower than start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), start);
        text.replace(start, end, item.getName());
        Drawable drawable = ContextCompat.getDrawable(editText.getContext(), item.getResId());
        if (drawable != null) {
            // The picture is 1.3 times the text size: 40 px text gives a 52 px picture.
            int size = (int) (editText.getTextSize() * 1.3f);
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the picture span.
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + item.getName().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Puts the cursor right after the inserted code.
        editText.setSelection(start + item.getName().length());
    }

    /**
     * Like the delete key: removes the emoji or character before the cursor.
     */
    public static void deleteEmoji(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // Only the selection start is used, so a selected range is not removed as a whole.
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // For example, "hi[s:12]" with the cursor at 8: ']' is at 7 and the last "[s:" is at 2.
        // Since "[s:12]" is known, characters 2 to 8 are deleted.
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf("[s:", start);
            // If the bracketed text is not a known code, such as "[s:99]", only the ']' is
            // removed.
            if (open >= 0 && DisplayRules.getEmojiFromName(text.subSequence(open, end).toString()) != null) {
                start = open;
            }
        }
        text.delete(start, end);
    }
}
