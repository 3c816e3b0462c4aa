/*
 * Shows the sign-up layout and puts a RegisterFragment into its container, on first creation only.
 */
package com.gallavik.ktuonlinestudy.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavik.ktuonlinestudy.R;

/**
 * Hosts the sign-up form.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RegisterFragment())
                    .commit();
        }
    }
}
