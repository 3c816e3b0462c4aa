/*
 * Gives each screen built on it a PreferencesManager, a Utils and the shared ApplicationDatabase,
 * all created in onCreate, so subclasses may use them only after calling super.onCreate. It also
 * keeps one lazily made progress dialog, reused for every message. Helpers request missing runtime
 * permissions and check the answer.
 */
package com.gallavik.ktuonlinestudy.login;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallavik.ktuonlinestudy.database.ApplicationDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: stored values, toasts, the local database, a progress dialog and
 * runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {
    public PreferencesManager mPreferencesManager;
    public Utils mUtils;
    public ApplicationDatabase applicationDatabase;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferencesManager = new PreferencesManager(this);
        mUtils = new Utils(this);
        applicationDatabase = ApplicationDatabase.getInstance(this);
    }

    public void showProgress(String message) {
        // The dialog is made once and reused, so a second showProgress only changes the message of
        // the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so Back does not close it; only dismissProgressMessage does.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressMessage() {
        // Does nothing when no dialog was made yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * True when every permission is already granted; otherwise asks for the missing ones with
     * requestCode, and the answer comes to onRequestPermissionsResult.
     */
    public boolean checkRuntimePermission(List<String> permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested; for example, with camera granted and storage
        // not, only storage is asked for.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public boolean checkPermissionResult(int[] grantResults) {
        // An empty result counts as refused; otherwise every entry must be granted, so one denial
        // among three gives false.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
