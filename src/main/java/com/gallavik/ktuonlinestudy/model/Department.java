/*
 * Holds one department, either parsed by Gson from the sign-up list or built in code through the
 * constructor.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One department of the sign-up list, with its id and name.
 */
public class Department {
    @SerializedName("department_id")
    @Expose
    private String departmentId;
    @SerializedName("department_name")
    @Expose
    private String departmentName;

    /**
     * Gson doesn't run this when parsing, because the class has no no-argument constructor; it
     * runs only for entries made in code.
     */
    public Department(String departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

}
