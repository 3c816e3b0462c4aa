/*
 * Pairs a file's name with the response body to read it from; the path stays null until setPath is
 * called.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;

/**
 * A downloaded file: its name, its path, and the response body it comes from (not JSON).
 */
public class VideoFile {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("path")
    @Expose
    private String path;
    /**
     * transient keeps Gson from touching the body, so a VideoFile written as JSON carries only its
     * name and path.
     */
    private transient ResponseBody fielResponseBody;

    public VideoFile(String name, ResponseBody fielResponseBody) {
        this.name = name;
        this.fielResponseBody = fielResponseBody;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ResponseBody getFielResponseBody() {
        return fielResponseBody;
    }

}
