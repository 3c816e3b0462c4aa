package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One college of the sign-up list; the first item's count is the number of colleges.
 */
public class CollegeItem {
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("code")
    @Expose
    private String code;

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getCode() {
        return code;
    }

}
