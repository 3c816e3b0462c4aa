/*
 * Gson fills one video's detail from the result object of the detail reply, matching each field to
 * its @SerializedName key. Text keys missing from the JSON leave nulls, while activepurchase, a
 * primitive, is false when absent. Only the big thumbnail and the video address can change after
 * parsing, through their setters.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video's detail, its price, and whether this account has bought its subject.
 */
public class DetailResult {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("subject_id")
    @Expose
    private String subjectId;
    @SerializedName("scheme_id")
    @Expose
    private String schemeId;
    @SerializedName("scheme_name")
    @Expose
    private String schemeName;
    @SerializedName("video_title")
    @Expose
    private String videoTitle;
    @SerializedName("video_description")
    @Expose
    private String videoDescription;
    @SerializedName("video_duration")
    @Expose
    private String videoDuration;
    @SerializedName("video_thumbnail_b")
    @Expose
    private String videoThumbnailB;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    /**
     * This is kept as the text the server sends; nothing here turns it into a boolean, so callers
     * compare the string.
     */
    @SerializedName("free")
    @Expose
    private String free;
    /**
     * Price and discount stay text too and need parsing before any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * A missing key and an explicit false look the same, since the field can't be null.
     */
    @SerializedName("activepurchase")
    @Expose
    private boolean activepurchase;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoThumbnailB() {
        return videoThumbnailB;
    }

    /**
     * This overwrites the parsed address; getVideoThumbnailB returns whatever was set last.
     */
    public void setVideoThumbnailB(String videoThumbnailB) {
        this.videoThumbnailB = videoThumbnailB;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The same holds for the video address, so code that reads getVideoUrl later sees the
     * replacement, not the server's value.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoType() {
        return videoType;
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

    public boolean getActivepurchase() {
        return activepurchase;
    }

}
