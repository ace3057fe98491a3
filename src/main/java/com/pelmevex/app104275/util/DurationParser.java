/*
 * Turns a fixed-width duration string such as 00:00:16.271 into a number of seconds.
 */
package com.pelmevex.app104275.util;

public class DurationParser {

    /**
     *
     * @param mp4Duration 视频持续时间，如00:00:16.271
     */
    static public double toSeconds(String mp4Duration) {
        // Fixed offsets: characters 6 to 10 hold the seconds with two fraction digits, so
        // 00:00:16.271 gives 16.27 + 0*60 + 0*3600 = 16.27. Strings shorter than 11 characters
        // throw.
        String ssSS = mp4Duration.substring(6, 11);
        String mm = mp4Duration.substring(3, 5);
        String hh = mp4Duration.substring(0, 2);

        double ss = Double.parseDouble(ssSS) + (Double.parseDouble(mm) * 60) + (Double.parseDouble(hh) * 3600);
        LogUtil.i("ss===>" + ss);
        return ss;
    }
}
