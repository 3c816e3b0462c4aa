/*
 * Plain holder of one favourite's eight text fields, in the column order DatabaseHandler stores.
 * The one-argument constructor leaves every field but vid null, which is enough for removal by id.
 */
package com.gallavik.ktuonlinestudy.favorite;

/**
 * One favourite video as stored by DatabaseHandler.
 */
public class Pojo {
    /**
     * Package-private so DatabaseHandler, in the same package, reads them directly; only vid has a
     * getter.
     */
    String vid, name, imageUrl, duration, catName, type, view, videoPid;

    public Pojo(String vid) {
        this.vid = vid;
    }

    public Pojo(String vid, String name, String imageUrl, String duration, String catName, String type, String view, String videoPid) {
        this.vid = vid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.catName = catName;
        this.type = type;
        this.view = view;
        this.videoPid = videoPid;
    }

    public String getVId() {
        return vid;
    }
}
