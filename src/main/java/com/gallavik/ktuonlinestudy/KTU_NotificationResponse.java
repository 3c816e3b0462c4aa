package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the notifications holding the data, a message and a status.
 */
public class KTU_NotificationResponse {
    @SerializedName("data")
    @Expose
    private KTU_NotificationData data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public KTU_NotificationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
