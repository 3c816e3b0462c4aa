/*
 * Holds an integer id taken from an itag string or an int; equality compares only that id.
 */
package com.gallavik.ktuonlinestudy.play;

public class Format {
    protected int mId;

    public Format(String itag) {
        // Keeps the text before the first slash, so "18/abc" gives 18. A non-numeric prefix throws
        // NumberFormatException.
        mId = Integer.parseInt(itag.split("/")[0]);
    }

    public Format(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Format)) {
            return false;
        }

        return ((Format) o).mId == mId;
    }
}
