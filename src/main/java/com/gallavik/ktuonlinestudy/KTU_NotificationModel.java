/*
 * Gson data holder for one notification, filled from the JSON keys id, title, message and date. It
 * has only getters, so its values come from deserialization alone.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification: id, title, message, and date as dd/MM/yyyy HH:mm:ss.
 */
public class KTU_NotificationModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The date is kept as the raw string; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

}
