/*
 * Splits a URL's query string into a map of names to values. The whole URL is lower-cased first,
 * so both keys and values come back in lower case.
 */
package com.pelmevex.app104275.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {

    private static String extractQuery(String url) {
        url = url.trim().toLowerCase();

        // Only the text between the first and second '?' is used; for example "a.com/?x=1" yields
        // "x=1", and a URL without '?' yields null.
        final String[] urlPart = url.split("[?]");
        if (url.length() > 1 && urlPart.length > 1 && urlPart[1] != null) {
            return urlPart[1];
        }

        return null;
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();

        String query = extractQuery(url);
        if (query == null) {
            return params;
        }

        final String[] queryPart = query.split("[&]");
        for (String queryItemPart : queryPart) {
            // Only the first two '=' pieces count, so "a=b=c" stores a→b. A bare "flag" stores
            // flag→"", an empty piece from "&&" is skipped, and a repeated name keeps its last
            // value.
            final String[] queryItem = queryItemPart.split("[=]");
            if (queryItem.length > 1) {
                params.put(queryItem[0], queryItem[1]);
            } else if (!"".equals(queryItem[0])){
                params.put(queryItem[0], "");
            }
        }

        return params;
    }
}
