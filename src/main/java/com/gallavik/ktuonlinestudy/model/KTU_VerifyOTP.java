package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of verify_otp: whether the code matched, and a message.
 */
public class KTU_VerifyOTP {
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
