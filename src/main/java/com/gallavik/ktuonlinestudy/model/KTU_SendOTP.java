package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of send_otp: whether the code was sent, and a message.
 */
public class KTU_SendOTP {
    @SerializedName("response")
    @Expose
    private boolean response;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

}
