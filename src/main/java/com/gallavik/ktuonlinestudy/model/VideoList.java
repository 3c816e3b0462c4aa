package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One module of a video list page: the module's name and its videos.
 */
public class VideoList {
    @SerializedName("module_name")
    @Expose
    private String moduleName;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public String getModuleName() {
        return moduleName;
    }

    public List<Result> getResults() {
        return results;
    }

}
