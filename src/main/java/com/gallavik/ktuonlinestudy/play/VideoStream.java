/*
 * Splits an ampersand-separated key=value string into a map and joins its url and sig entries into
 * one stream address.
 */
package com.gallavik.ktuonlinestudy.play;

import java.util.HashMap;
import java.util.Map;

public class VideoStream {
    protected String mUrl;
    public VideoStream(String infoString) {
        String[] components = infoString.split("&");

        Map<String, String> map = new HashMap<>();

        for (int i = 0; i < components.length; i++) {
            // A pair with no "=" or an empty value is skipped. Text after a second "=" is lost,
            // and a later duplicate key overwrites an earlier one.
            String[] param = components[i].split("=");
            if (param == null || param.length < 2) {
                continue;
            }

            map.put(param[0], param[1]);
        }

        // If either key is missing, string concatenation inserts the literal text "null".
        mUrl = map.get("url") + "&signature=" + map.get("sig");
    }

    public String getUrl() {
        return mUrl;
    }
}
