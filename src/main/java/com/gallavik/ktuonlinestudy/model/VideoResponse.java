package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a video list page holding its modules, a message and a status.
 */
public class VideoResponse {
    @SerializedName("VIDEO")
    @Expose
    private List<VideoList> video;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<VideoList> getVIDEO() {
        return video;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
