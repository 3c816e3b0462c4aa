/*
 * Gson wrapper for a search reply: the JSON `data` object becomes a `KTU_Data`, next to `message`
 * and `status`.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KTU_SearchResponse {
    @SerializedName("data")
    @Expose
    private KTU_Data KTUData;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * `status` is a boxed `Integer`, so a missing key leaves it null and unboxing it to `int`
     * would throw.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public KTU_Data getData() {
        return KTUData;
    }

    public void setData(KTU_Data KTUData) {
        this.KTUData = KTUData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
