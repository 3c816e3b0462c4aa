package com.gallavik.ktuonlinestudy.play;

import com.gallavik.ktuonlinestudy.KTU_YouTubeId;

/**
 * KTU_YouTubeId under the name the play package's id types extend.
 */
public abstract class YouTubeId extends KTU_YouTubeId {

    public YouTubeId(String pId) {
        super(pId);
    }
}
