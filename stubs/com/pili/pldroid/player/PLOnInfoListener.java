/*
 * Stand-in for the Pili player's PLOnInfoListener (com.qiniu:pldroid-player, not served): the
 * player's events - PLVideoTextureView passes on android.media.MediaPlayer's info codes
 * (MEDIA_INFO_VIDEO_RENDERING_START = 3 when the first frame shows).
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
