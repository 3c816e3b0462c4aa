package com.gallavik.ktuonlinestudy;

/**
 * The video detail screen under the name the video lists open it by.
 */
public class VideoDetailActivity extends SubjectVideoDetailActivity {
}
