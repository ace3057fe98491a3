/*
 * Stand-in for the Pili player's AVOptions (com.qiniu:pldroid-player, not served): named integer
 * options for PLVideoTextureView. The stand-in player (android.media.MediaPlayer) uses "timeout"
 * (ms to wait for the video to get ready before giving up); the streaming and cache options of the
 * real engine are kept but have no effect.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";

    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Integer value = options.get(name);
        return value != null ? value : defaultValue;
    }
}
