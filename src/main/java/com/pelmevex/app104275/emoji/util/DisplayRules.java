package com.pelmevex.app104275.emoji.util;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's emoji set: code "[s:n]" ↔ picture. Set 0 is the one shown in the emoji panels.
 */
public class DisplayRules {

    private static final int[] PICTURES = {R.mipmap.emoji_s_1, R.mipmap.emoji_s_2, R.mipmap.emoji_s_3, R.mipmap.emoji_s_4,
            R.mipmap.emoji_s_5, R.mipmap.emoji_s_6, R.mipmap.emoji_s_7, R.mipmap.emoji_s_8, R.mipmap.emoji_s_9,
            R.mipmap.emoji_s_10, R.mipmap.emoji_s_11, R.mipmap.emoji_s_12, R.mipmap.emoji_s_13, R.mipmap.emoji_s_14,
            R.mipmap.emoji_s_15, R.mipmap.emoji_s_16, R.mipmap.emoji_s_17, R.mipmap.emoji_s_18, R.mipmap.emoji_s_19,
            R.mipmap.emoji_s_20};

    private static Map<String, EmojiItem> byName;

    private static synchronized Map<String, EmojiItem> all() {
        if (byName == null) {
            byName = new LinkedHashMap<>();
            for (int i = 0; i < PICTURES.length; i++) {
                String name = "[s:" + (i + 1) + "]";
                byName.put(name, new EmojiItem(PICTURES[i], 0, name));
            }
        }
        return byName;
    }

    /**
     * The emojis of a set, in order (a new list each time; callers add to it).
     */
    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> items = new ArrayList<>();
        for (EmojiItem item : all().values()) {
            if (item.getType() == type) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The emoji written as name ("[s:3]"), or null.
     */
    public static EmojiItem getEmojiFromName(String name) {
        return all().get(name);
    }
}
