/*
 * A YouTubeId subtype that only hands its string to the parent constructor.
 */
package com.gallavik.ktuonlinestudy.play;

public class FIleId extends YouTubeId {

    public FIleId(String videoId) {
        super(videoId);
    }
}
