/*
 * Hosts four fragments in one container, swapped by the bottom navigation: each selected item
 * builds a new fragment that replaces whatever the container held. On a fresh start onCreate
 * selects the first tab, which fires the listener and so loads it. After recreation the fragment
 * manager restores the shown fragment instead. The options menu opens the cart and notification
 * screens.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: the video browser, my subjects, my videos and the downloads, switched by the
 * bottom navigation. The boolean extra "showmy_subject" opens it on my subjects.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true marks the item as selected; every id, even one not matched in
        // showFragment, maps to some fragment, so no item is refused.
        navigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // Skipped on recreation because the fragment manager brings back the last fragment;
        // selecting again would replace it with a fresh one.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId(getIntent().getBooleanExtra("showmy_subject", false)
                    ? R.id.nav_my_subjects : R.id.nav_search);
        }
    }

    private void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.nav_my_subjects) {
            fragment = new MySubjectFragment();
        } else if (itemId == R.id.nav_my_videos) {
            fragment = new MyVideosFragment();
        } else if (itemId == R.id.nav_downloads) {
            fragment = new DownloadsFragment();
        } else {
            fragment = new SearchFragment();
        }
        // replace is not added to the back stack, so Back leaves the activity instead of returning
        // to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_cart) {
            startActivity(new Intent(this, VideoCartActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_notification) {
            startActivity(new Intent(this, KTU_FirebaseNotification.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
