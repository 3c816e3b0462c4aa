/*
 * Builds its helpers and one progress dialog in onAttach from the host context, so subclasses may
 * use them from then on. showProgress needs onAttach to have run, since the dialog is made there.
 */
package com.gallavik.ktuonlinestudy.login;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: its helpers are ready from onAttach, before onCreateView runs.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected PreferencesManager mPreferencesManager;
    protected Utils mUtils;
    protected ProgressDialog mLoadingProgress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
        mUtils = new Utils(context);
        mLoadingProgress = new ProgressDialog(context);
        // Not cancelable, so only dismissProgressMessage hides it.
        mLoadingProgress.setCancelable(false);
    }

    public void showProgress(String message) {
        mLoadingProgress.setMessage(message);
        mLoadingProgress.show();
    }

    public void dismissProgressMessage() {
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.dismiss();
        }
    }
}
