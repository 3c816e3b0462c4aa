/*
 * Gson fills this from the validate_user reply. response is a primitive, so it reads false both
 * when the server says so and when the key is absent; the other fields stay null when their keys
 * are missing.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of validate_user: whether the phone has an account and, if so, its details.
 */
public class KTU_CheckUser {
    @SerializedName("response")
    @Expose
    private boolean response;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("scheme_id")
    @Expose
    private String schemeId;
    @SerializedName("scheme_name")
    @Expose
    private String schemeName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("department_id")
    @Expose
    private String departmentId;

    public boolean isResponse() {
        return response;
    }

    public String getUserid() {
        return userid;
    }

    public String getScheme_id() {
        return schemeId;
    }

    public String getScheme_name() {
        return schemeName;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getDepartment_id() {
        return departmentId;
    }

}
