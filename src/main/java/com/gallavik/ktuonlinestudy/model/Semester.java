/*
 * Holds one semester, either parsed by Gson from the sign-up list or made in code.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One semester of the sign-up list, with its id and name.
 */
public class Semester {
    @SerializedName("semester_id")
    @Expose
    private String semesterId;
    @SerializedName("semester_name")
    @Expose
    private String semesterName;

    /**
     * Gson skips this constructor when parsing, since no no-argument one exists; it runs only for
     * semesters built in code.
     */
    public Semester(String semesterId, String semesterName) {
        this.semesterId = semesterId;
        this.semesterName = semesterName;
    }

    public String getSemesterId() {
        return semesterId;
    }

    public String getSemesterName() {
        return semesterName;
    }

}
