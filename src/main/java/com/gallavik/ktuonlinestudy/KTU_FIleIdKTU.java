/*
 * Id type that only forwards its id string to the KTU_YouTubeId constructor.
 */
package com.gallavik.ktuonlinestudy;

public class KTU_FIleIdKTU extends KTU_YouTubeId {

    public KTU_FIleIdKTU(String pId) {
        super(pId);
    }
}
