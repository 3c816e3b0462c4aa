package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope of a subject list holding the data, a message and a status.
 */
public class SubjectResponse {
    @SerializedName("data")
    @Expose
    private SubjectData data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public SubjectData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The data of a subject list: the subjects themselves.
     */
    public static class SubjectData {
        @SerializedName("subject")
        @Expose
        private ArrayList<Subject> subject;

        public ArrayList<Subject> getSubject() {
            return subject;
        }
    }

}
