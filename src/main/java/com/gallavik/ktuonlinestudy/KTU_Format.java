/*
 * Holds an integer id, built directly or from a string whose part before the first "/" is the id.
 * Two instances are equal when their ids match.
 */
package com.gallavik.ktuonlinestudy;

public class KTU_Format {
    protected int mId;

    public int getId() {
        return mId;
    }

    public KTU_Format(String pFormatString) {
        // "12/mp4" splits to "12" and gives id 12. A string with no "/" is parsed whole, and a
        // non-numeric first part throws NumberFormatException.
        mId = Integer.parseInt(pFormatString.split("/")[0]);
    }

    public KTU_Format(int pId) {
        mId = pId;
    }

    @Override
    public boolean equals(Object pObject) {
        if (pObject instanceof KTU_Format && ((KTU_Format) pObject).mId == this.mId)
            return true;
        return false;
    }
}
