/*
 * Shows one notification's title and description from the "Title" and "Desc" intent extras. There
 * is no network call; a missing extra shows empty text. The toolbar up button and the back key
 * both open KTU_FirebaseNotification with a slide animation and finish this screen. Because that
 * list screen fetches again in its onCreate, returning to it reloads the notifications from the
 * server.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class KTU_NotificationDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktu_activity_notification_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        TextView notify_title = findViewById(R.id.notify_title);
        notify_title.setText(getIntent().getStringExtra("Title"));

        TextView notify_desc = findViewById(R.id.notify_desc);
        notify_desc.setText(getIntent().getStringExtra("Desc"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                navigateUp(view);
            }
        });

    }

    public void navigateUp(View view) {
        Intent startMain = new Intent(this, KTU_FirebaseNotification.class);
        startActivity(startMain);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the list screen is then started fresh and the default
        // transition is replaced.
        super.onBackPressed();
        Intent startMain = new Intent(this, KTU_FirebaseNotification.class);
        startActivity(startMain);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

}
