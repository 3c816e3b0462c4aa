/*
 * Gson fills both fields from a reply's JSON; status is an Integer, so a missing key gives null,
 * and unboxing that to int throws.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope holding only a message and a status.
 */
public class GenericResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
