package com.gallavik.ktuonlinestudy;

/**
 * Video form of the YouTube id; it only passes the id on to the base class.
 */
public class KTU_VideoIdKTU extends KTU_YouTubeId {

    public KTU_VideoIdKTU(String pId) {
        super(pId);
    }
}
