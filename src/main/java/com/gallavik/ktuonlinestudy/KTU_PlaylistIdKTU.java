package com.gallavik.ktuonlinestudy;

/**
 * Playlist form of the YouTube id; it only passes the id on to the base class.
 */
public class KTU_PlaylistIdKTU extends KTU_YouTubeId {

    public KTU_PlaylistIdKTU(String pId) {
        super(pId);
    }
}
