/*
 * Shows one downloaded video from the local Videos table, found by the "id" extra. The row's name,
 * duration, scheme, HTML description and stored thumbnail fill the screen. Tapping the play image
 * starts VideoViewActivity with both the remote URL and the local file path. Nothing here makes a
 * network request, so every shown value comes from the stored row.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gallavik.ktuonlinestudy.database.Videos;
import com.gallavik.ktuonlinestudy.login.BaseActivity;

import java.io.File;

/**
 * Shows a downloaded video from its stored Videos row, found by the "id" extra (the row's vid),
 * and plays the stored file through VideoViewActivity.
 */
public class OfflineVideoDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // applicationDatabase is set in BaseActivity's onCreate, so this lookup must come after
        // super.onCreate.
        final Videos video = applicationDatabase.getApplicationDAO().getVideoById(getIntent().getStringExtra("id"));

        ((TextView) findViewById(R.id.text_title)).setText(video.getVideoname());
        ((TextView) findViewById(R.id.txt_time)).setText("Duration: " + video.getVideoduration());
        ((TextView) findViewById(R.id.txt_cat)).setText("Scheme: " + video.getVideocatname());

        WebView web_desc = findViewById(R.id.desweb);
        // Colour 0 is fully transparent, letting the layout behind the WebView show through.
        web_desc.setBackgroundColor(0);
        web_desc.getSettings().setDefaultTextEncodingName("UTF-8");
        // The same page as the online detail screen: Roboto from the assets, grey justified text.
        String content = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;"
                + "src: url(\"file:///android_asset/myfonts/Roboto-Regular.ttf\")}body{font-family: MyFont;color: #545454;text-align:justify}"
                + "</style></head><body>"
                + video.getVideodesc()
                + "</body></html>";
        // The description is inserted between the body tags as is, so any HTML it holds is
        // rendered rather than shown as text.
        web_desc.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // The thumbnail was stored in the app's files folder, under a path relative to it.
        if (video.getImagepath() != null) {
            // The stored relative path is resolved against getFilesDir(); for example, a stored
            // "thumbs/12.jpg" loads that file inside the files folder. The placeholder shows while
            // loading and when the file cannot be read.
            Glide.with(this).load(new File(getFilesDir(), video.getImagepath()))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                    .into((ImageView) findViewById(R.id.backdrop));
        }

        // The listener captures the row read once in onCreate, so a tap uses the values as they
        // were then.
        findViewById(R.id.imageView3).setOnClickListener(v -> {
            Intent intent = new Intent(OfflineVideoDetailActivity.this, VideoViewActivity.class);
            intent.putExtra("imgUrl", video.getVideourl());
            intent.putExtra("imgLocalPath", video.getVideopath());
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back, returning to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
