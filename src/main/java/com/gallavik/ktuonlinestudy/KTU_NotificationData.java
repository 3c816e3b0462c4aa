/*
 * Gson wrapper whose "Notification" JSON array becomes the list returned by getSubject. That list
 * is null when the key is missing.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KTU_NotificationData {
    @SerializedName("Notification")
    @Expose
    private List<KTU_NotificationModel> notifyModels = null;

    public List<KTU_NotificationModel> getSubject() {
        return notifyModels;
    }

    public void setSubject(List<KTU_NotificationModel> notifyModels) {
        this.notifyModels = notifyModels;
    }
}
