package com.pelmevex.app104275.util;

/**
 * Constants shared by screens and the fragments they host.
 */
public class StaticUtil {

    public static class ShortVideoFragment {
        /**
         * How the short-video page is shown; NEW_PAGE: as a screen of its own.
         */
        public enum TYPE {
            NEW_PAGE
        }
    }

    public static class Pai_WeekorMonthHotWithChooseFragment {
        /**
         * How the weekly/monthly hot list is shown; NEW_PAGE: as a screen of its own.
         */
        public enum TYPE {
            NEW_PAGE
        }
    }
}
