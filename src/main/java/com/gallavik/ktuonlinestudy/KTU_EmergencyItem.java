/*
 * Plain holder for one emergency notice, with a title, a description and a date-time string, read
 * from the JSON keys title, desc and date_time. The constructor sets all three fields at once, and
 * the setters can change them later.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KTU_EmergencyItem {

    @SerializedName("title")
    @Expose
    String title;
    @SerializedName("desc")
    @Expose
    String desc;
    /**
     * Kept as the raw server string; nothing here parses or checks its format.
     */
    @SerializedName("date_time")
    @Expose
    String date_time;

    public String getDate_time() {
        return date_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KTU_EmergencyItem(String title, String desc, String date_time) {
        this.title = title;
        this.desc = desc;
        this.date_time = date_time;
    }
}
