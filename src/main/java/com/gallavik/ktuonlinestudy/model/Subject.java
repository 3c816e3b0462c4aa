/*
 * Gson fills one subject from the subject array of a subject-list reply, matching fields to their
 * @SerializedName keys; missing text keys give null.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject: id, name, image, video count, price, percent discount, and whether it is bought.
 */
public class Subject {
    @SerializedName("subject_id")
    @Expose
    private String subjectId;
    @SerializedName("subject_name")
    @Expose
    private String subjectName;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The video count arrives as text, like price and discount below, and needs parsing before it
     * is used as a number.
     */
    @SerializedName("total_videos")
    @Expose
    private String totalVideos;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * This is a primitive, so a missing key reads as not bought.
     */
    @SerializedName("activepurchase")
    @Expose
    private boolean activepurchase;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getImage() {
        return image;
    }

    public String getTotalVideos() {
        return totalVideos;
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
