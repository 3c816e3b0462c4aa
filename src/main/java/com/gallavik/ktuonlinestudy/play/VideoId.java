/*
 * A YouTubeId subtype that only hands its string to the parent constructor.
 */
package com.gallavik.ktuonlinestudy.play;

public class VideoId extends YouTubeId {
    public VideoId(String videoId) {
        super(videoId);
    }
}
