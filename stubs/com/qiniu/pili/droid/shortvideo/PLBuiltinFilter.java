/*
 * Stand-in for the Qiniu short-video SDK's PLBuiltinFilter (com.qiniu.pili.droid.shortvideo, not
 * served): a colour filter the video editor offers, known by its name. The short-video engine that
 * applies filters is not part of this build.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private final String name;

    public PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
