/*
 * Holds one video record and maps it to the Videos table. The annotations give it a generated
 * integer key and a unique index on vid. Every other field is a nullable text column named after
 * the field. The constructor fills all the text fields but leaves id at 0, and equality and
 * hashing look only at id and videopath.
 */
package com.gallavik.ktuonlinestudy.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The table name defaults to the class name, matching the Videos table the database creates.
 * Setting unique = true makes this the index that is checked when the file is opened.
 */
@Entity(indices = {@Index(value = {"vid"}, unique = true)})
public class Videos implements Serializable
{
    // With autoGenerate, an int key of 0 counts as unset, so SQLite assigns the next AUTOINCREMENT
    // value on insert. A nonzero value is stored as given.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String videopath;

    @ColumnInfo
    private String imagepath;

    @ColumnInfo
    private String subjectid;

    // Must be unique across rows whenever it is non-null, because of the index above.
    @ColumnInfo
    private String vid;
    @ColumnInfo
    private String video_pid;
    @ColumnInfo
    private String videoname;
    @ColumnInfo
    private String videourl;
    @ColumnInfo
    private String videoduration;
    @ColumnInfo
    private String videocatname;
    @ColumnInfo
    private String videocatid;
    @ColumnInfo
    private String videodesc;
    @ColumnInfo
    private String videoimageurl;
    @ColumnInfo
    private String videotype;
    // Like the other fields these are TEXT columns, so SQLite compares and sorts their values as
    // strings in queries.
    @ColumnInfo
    private String videoview;
    @ColumnInfo
    private String videofree;
    @ColumnInfo
    private String videoamount;
    @ColumnInfo
    private String videodiscount;

    // Takes every column except id. Arguments are stored as given with no checks, so a null
    // argument becomes a NULL column.
    public Videos(String videopath,
                  String imagepath,
                  String subjectid,
                  String vid, String video_pid,
                  String videoname,
                  String videourl,
                  String videoduration,
                  String videocatname, String videocatid,
                  String videodesc, String videoimageurl,
                  String videotype, String videoview,
                  String videofree, String videoamount,
                  String videodiscount)
    {
        this.videopath = videopath;
        this.imagepath = imagepath;
        this.subjectid = subjectid;
        this.vid = vid;
        this.video_pid = video_pid;
        this.videoname = videoname;
        this.videourl = videourl;
        this.videoduration = videoduration;
        this.videocatname = videocatname;
        this.videocatid = videocatid;
        this.videodesc = videodesc;
        this.videoimageurl = videoimageurl;
        this.videotype = videotype;
        this.videoview = videoview;
        this.videofree = videofree;
        this.videoamount = videoamount;
        this.videodiscount = videodiscount;
    }

    // Returns 0 for an object built with the constructor until setId is called or the object is
    // loaded from a row.
    public int getId()
    {
        return id;
    }

    // Changing id changes equals and hashCode. An instance should not be changed this way while it
    // sits in a hash-based collection.
    public void setId(int id)
    {
        this.id = id;
    }

    public String getVideopath()
    {
        return videopath;
    }

    // videopath also feeds equals and hashCode, so the same caution as for setId applies.
    public void setVideopath(String videopath)
    {
        this.videopath = videopath;
    }

    public String getSubjectid()
    {
        return subjectid;
    }

    public void setSubjectid(String subjectid)
    {
        this.subjectid = subjectid;
    }

    public String getVid()
    {
        return vid;
    }

    public void setVid(String vid)
    {
        this.vid = vid;
    }

    public String getVideo_pid()
    {
        return video_pid;
    }

    public void setVideo_pid(String video_pid)
    {
        this.video_pid = video_pid;
    }

    public String getVideoname()
    {
        return videoname;
    }

    public void setVideoname(String videoname)
    {
        this.videoname = videoname;
    }

    public String getVideourl()
    {
        return videourl;
    }

    public void setVideourl(String videourl)
    {
        this.videourl = videourl;
    }

    public String getVideoduration()
    {
        return videoduration;
    }

    public void setVideoduration(String videoduration)
    {
        this.videoduration = videoduration;
    }

    public String getVideocatname()
    {
        return videocatname;
    }

    public void setVideocatname(String videocatname)
    {
        this.videocatname = videocatname;
    }

    public String getVideocatid()
    {
        return videocatid;
    }

    public void setVideocatid(String videocatid)
    {
        this.videocatid = videocatid;
    }

    public String getVideodesc()
    {
        return videodesc;
    }

    public void setVideodesc(String videodesc)
    {
        this.videodesc = videodesc;
    }

    public String getVideoimageurl()
    {
        return videoimageurl;
    }

    public void setVideoimageurl(String videoimageurl)
    {
        this.videoimageurl = videoimageurl;
    }

    public String getVideotype()
    {
        return videotype;
    }

    public void setVideotype(String videotype)
    {
        this.videotype = videotype;
    }

    public String getVideoview()
    {
        return videoview;
    }

    public void setVideoview(String videoview)
    {
        this.videoview = videoview;
    }

    public String getVideofree()
    {
        return videofree;
    }

    public void setVideofree(String videofree)
    {
        this.videofree = videofree;
    }

    public String getVideoamount()
    {
        return videoamount;
    }

    public void setVideoamount(String videoamount)
    {
        this.videoamount = videoamount;
    }

    public String getVideodiscount()
    {
        return videodiscount;
    }

    public void setVideodiscount(String videodiscount)
    {
        this.videodiscount = videodiscount;
    }

    public String getImagepath()
    {
        return imagepath;
    }

    public void setImagepath(String imagepath)
    {
        this.imagepath = imagepath;
    }

    // Two instances are equal when their ids match and their videopaths are both null or equal,
    // and all other fields are ignored. For example, two unsaved objects with id 0 and the same
    // videopath but different vid values compare equal.
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Videos))
        {
            return false;
        }

        Videos videos = (Videos) o;

        if (id != videos.id)
        {
            return false;
        }
        // Null-safe comparison: a null videopath matches only another null.
        return videopath != null ? videopath.equals(videos.videopath) : videos.videopath == null;
    }

    // Combines the same two fields as equals so that equal objects hash alike. For example, id 3
    // with a null videopath gives 31 * 3 + 0 = 93.
    @Override
    public int hashCode()
    {
        int result = id;
        result = 31 * result + (videopath != null ? videopath.hashCode() : 0);
        return result;
    }

    // Lists id and the text fields with each string value in quotes. A null field prints as null
    // inside the quotes.
    @Override
    public String toString()
    {
        return "Videos{" +
                "id=" + id +
                ", videopath='" + videopath + '\'' +
                ", imagepath='" + imagepath + '\'' +
                ", subjectid='" + subjectid + '\'' +
                ", vid='" + vid + '\'' +
                ", videoname='" + videoname + '\'' +
                ", videourl='" + videourl + '\'' +
                ", videoduration='" + videoduration + '\'' +
                ", videocatname='" + videocatname + '\'' +
                ", videocatid='" + videocatid + '\'' +
                ", videodesc='" + videodesc + '\'' +
                ", videoimageurl='" + videoimageurl + '\'' +
                ", videotype='" + videotype + '\'' +
                ", videoview='" + videoview + '\'' +
                ", videofree='" + videofree + '\'' +
                ", videoamount='" + videoamount + '\'' +
                ", videodiscount='" + videodiscount + '\'' +
                '}';
    }
}
