/*
 * Builds a stream URL from an `&`/`=` key-value string by joining its `url` and `sig` entries.
 */
package com.gallavik.ktuonlinestudy;

import java.util.HashMap;

public class KTU_VideoStream {
    protected String mUrl;

    public String getUrl() {
        return mUrl;
    }


    public KTU_VideoStream(String pStreamStr) {
        String[] lStreams = pStreamStr.split("&");
        HashMap<String, String> lKVs = new HashMap<String, String>();
        for (String lK : lStreams) {
            String[] lV = lK.split("=", 2);
            if (lV.length >= 2) {
                lKVs.put(lV[0], lV[1]);
            }
        }
        // Values are used undecoded. Pieces without `=` are skipped and a repeated key keeps its
        // last value. A missing key gives "null"; for example, "a=1" yields "null&signature=null".
        mUrl = lKVs.get("url") + "&signature=" + lKVs.get("sig");
    }
}
