/*
 * Wraps the context it is given so any screen can show a short toast with one call.
 */
package com.gallavik.ktuonlinestudy.login;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers shared by the screens.
 */
public class Utils {
    private final Context mContext;

    public Utils(Context context) {
        mContext = context;
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
