package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of one video's detail holding the result, a message and a status.
 */
public class DetailResponse {
    @SerializedName("result")
    @Expose
    private DetailResult result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public DetailResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
