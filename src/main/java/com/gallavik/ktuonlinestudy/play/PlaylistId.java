/*
 * A YouTubeId subtype that only hands its string to the parent constructor.
 */
package com.gallavik.ktuonlinestudy.play;

public class PlaylistId extends YouTubeId {
    public PlaylistId(String videoId) {
        super(videoId);
    }
}
