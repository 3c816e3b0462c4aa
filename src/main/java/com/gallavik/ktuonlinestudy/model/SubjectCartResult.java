/*
 * Gson fills one subject-cart row from the reply, matching fields to their @SerializedName keys;
 * keys missing from the JSON leave nulls.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the subject cart: subject id, name, image, price and percent discount.
 */
public class SubjectCartResult {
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
     * Price and discount are text as sent; callers parse them, handling null, before any
     * arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getImage() {
        return image;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

}
