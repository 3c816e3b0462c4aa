/*
 * Gson model for a user profile: each field is filled from the JSON key written in its
 * `@SerializedName`. `@Expose` keeps the field when Gson is built to skip unannotated fields.
 * Apart from the fifteen-argument constructor, the class only has one getter and one setter per
 * field. The fields are package-private, so classes in this package can also read or write them
 * directly, bypassing the accessors.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KTU_ProfileModel {
    /**
     * A key missing from the JSON leaves a `String` field null and an `int` field 0.
     */
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("email")
    @Expose
    String email;
    @SerializedName("phone")
    @Expose
    String phone;
    /**
     * Numeric ids are declared as `int`, so a JSON value that is not a whole number makes Gson
     * fail for the whole object.
     */
    @SerializedName("college_id")
    @Expose
    int college_id;
    @SerializedName("college_name")
    @Expose
    String college_name;
    @SerializedName("college_location")
    @Expose
    String college_location;
    @SerializedName("college_code")
    @Expose
    String college_code;
    @SerializedName("other")
    @Expose
    String other;
    @SerializedName("profile")
    @Expose
    String profile;
    @SerializedName("scheme")
    @Expose
    int scheme;
    @SerializedName("semester")
    @Expose
    int semester;
    @SerializedName("department")
    @Expose
    int department;
    @SerializedName("status")
    @Expose
    int status;
    @SerializedName("ban_msg")
    @Expose
    String ban_msg;
    /**
     * `updated` is kept as raw text; nothing here parses it into a date.
     */
    @SerializedName("updated")
    @Expose
    String updated;

    /**
     * The getters return the stored value as is, with no defaults or null checks.
     */
    public String getBan_msg() {
        return ban_msg;
    }

    public String getCollege_code() {
        return college_code;
    }

    public int getCollege_id() {
        return college_id;
    }

    public String getCollege_location() {
        return college_location;
    }

    public String getCollege_name() {
        return college_name;
    }

    public int getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile() {
        return profile;
    }

    public int getScheme() {
        return scheme;
    }

    public int getSemester() {
        return semester;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdated() {
        return updated;
    }

    public void setBan_msg(String ban_msg) {
        this.ban_msg = ban_msg;
    }

    public void setCollege_code(String college_code) {
        this.college_code = college_code;
    }

    public void setCollege_id(int college_id) {
        this.college_id = college_id;
    }

    public void setCollege_location(String college_location) {
        this.college_location = college_location;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Arguments follow the field declaration order. Because many neighbouring parameters share a
     * type, swapping two `String` or two `int` arguments still compiles but stores values in the
     * wrong fields.
     */
    public KTU_ProfileModel(String name, String email, String phone, int college_id, String college_name, String college_location, String college_code, String other, String profile, int scheme, int semester, int department, int status, String ban_msg, String updated) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.college_id = college_id;
        this.college_name = college_name;
        this.college_location = college_location;
        this.college_code = college_code;
        this.other = other;
        this.profile = profile;
        this.scheme = scheme;
        this.semester = semester;
        this.department = department;
        this.status = status;
        this.ban_msg = ban_msg;
        this.updated = updated;
    }
}
