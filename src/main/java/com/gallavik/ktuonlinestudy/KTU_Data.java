/*
 * Gson model for one server payload that groups several lists: schemes, departments, colleges,
 * semesters, emergency items and profiles. Each list is filled from the JSON key named in its
 * @SerializedName, and the getters hand back the same list instance the setters or Gson stored. A
 * key missing from the JSON leaves its field at its initial value. For every list except profiles
 * that value is null, so callers must null-check before iterating.
 */
package com.gallavik.ktuonlinestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallavik.ktuonlinestudy.model.CollegeItem;
import com.gallavik.ktuonlinestudy.model.Department;
import com.gallavik.ktuonlinestudy.model.KScheme;
import com.gallavik.ktuonlinestudy.model.Semester;

import java.util.ArrayList;
import java.util.List;

public class KTU_Data {
    @SerializedName("Scheme")
    @Expose
    private List<KScheme> KTUScheme = null;
    @SerializedName("Department")
    @Expose
    private List<Department> KTUDepartment = null;
    @SerializedName("College")
    @Expose
    private List<CollegeItem> KTUCollegeItems = null;
    @SerializedName("Semester")
    @Expose
    private List<Semester> KTUSemester = null;
    @SerializedName("Emergency")
    @Expose
    private List<KTU_EmergencyItem> KTUEmergencyItems = null;
    /**
     * Unlike the other lists, this one starts as an empty ArrayList, so getProfiles returns an
     * empty list rather than null when the JSON has no "ProfileModel" key.
     */
    @SerializedName("ProfileModel")
    @Expose
    private List<KTU_ProfileModel> KTUProfileModels = new ArrayList<>();

    public List<CollegeItem> getCollegeItems() {
        return KTUCollegeItems;
    }

    public List<Department> getDepartment() {
        return KTUDepartment;
    }

    public List<KTU_EmergencyItem> getEmergencyItems() {
        return KTUEmergencyItems;
    }

    public List<KTU_ProfileModel> getProfiles() {
        return KTUProfileModels;
    }

    public List<KScheme> getScheme() {
        return KTUScheme;
    }

    public List<Semester> getSemester() {
        return KTUSemester;
    }

    public void setCollegeItems(List<CollegeItem> KTUCollegeItems) {
        this.KTUCollegeItems = KTUCollegeItems;
    }

    public void setDepartment(List<Department> KTUDepartment) {
        this.KTUDepartment = KTUDepartment;
    }

    public void setEmergencyItems(List<KTU_EmergencyItem> KTUEmergencyItems) {
        this.KTUEmergencyItems = KTUEmergencyItems;
    }

    /**
     * Replaces the list reference, so passing null here makes getProfiles return null again.
     */
    public void setProfiles(List<KTU_ProfileModel> KTUProfileModels) {
        this.KTUProfileModels = KTUProfileModels;
    }

    public void setScheme(List<KScheme> KTUScheme) {
        this.KTUScheme = KTUScheme;
    }

    public void setSemester(List<Semester> KTUSemester) {
        this.KTUSemester = KTUSemester;
    }
}
