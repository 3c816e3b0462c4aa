/*
 * Holds one scheme, parsed by Gson from the sign-up list or made in code with all three values.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scheme of the sign-up list: id, name, and whether it has semesters ("0" or "1").
 */
public class KScheme {
    @SerializedName("scheme_id")
    @Expose
    private String schemeId;
    @SerializedName("scheme_name")
    @Expose
    private String schemeName;
    @SerializedName("include_semester")
    @Expose
    private String includeSemester;

    /**
     * Gson bypasses this constructor when parsing, since there is no no-argument one, so it runs
     * only for schemes built in code.
     */
    public KScheme(String schemeId, String schemeName, String includeSemester) {
        this.schemeId = schemeId;
        this.schemeName = schemeName;
        this.includeSemester = includeSemester;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

}
