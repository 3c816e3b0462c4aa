/*
 * Gson builds video rows through the no-argument constructor, and every such row has section
 * false. Header rows come only from the two-argument constructor. Readers tell the two apart by
 * getSection: a header carries just its title in moduleId, and all its other fields are null.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a video list: a video, or a module header row that the app makes itself.
 */
public class Result {
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("video_title")
    @Expose
    private String videoTitle;
    @SerializedName("module_id")
    @Expose
    private String moduleId;
    @SerializedName("module_name")
    @Expose
    private String moduleName;
    @SerializedName("video_thumbnail_b")
    @Expose
    private String videoThumbnailB;
    @SerializedName("free")
    @Expose
    private String free;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * transient makes Gson skip this field in both directions, so a parsed row is never a header
     * and a header's flag is never written out.
     */
    private transient boolean section;

    public Result() {
    }

    /**
     * A module header row: the title goes where getModuleId() reads it.
     */
    public Result(String moduleId, boolean section) {
        this.moduleId = moduleId;
        this.section = section;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVideoThumbnailB() {
        return videoThumbnailB;
    }

    public String getFree() {
        return free;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public boolean getSection() {
        return section;
    }

}
