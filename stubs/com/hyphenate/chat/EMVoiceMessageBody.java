/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMVoiceMessageBody: a VOICE message's audio file and its
 * length in seconds.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int duration) {
        super(voiceFile);
        this.length = duration;
    }

    public int getLength() {
        return length;
    }
}
