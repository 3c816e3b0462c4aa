/*
 * Launch gate that decides where the user goes at startup. When the stored logged-in flag is false
 * it opens KTU_MobileNumber at once. Otherwise validatePassword sends the stored phone to
 * check_password, and the returned status picks the next screen. It relies on mPreferencesManager
 * and mUtils being ready from BaseActivity's onCreate, so super.onCreate must run before either is
 * used.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.KTU_CheckPassword;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KTU_Mobile extends BaseActivity {

    /**
     * Kept as a field only to hold the in-flight request; nothing cancels it.
     */
    private Call<KTU_CheckPassword> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.ktu_activity_ktu_mobile);
        if (mPreferencesManager.getBooleanValue(getString(R.string.is_logged_in))) {
            validatePassword();
        } else {
            // finish removes this gate, so back from the number screen does not return to a blank
            // layout.
            startActivity(new Intent(KTU_Mobile.this, KTU_MobileNumber.class));
            finish();
        }
    }

    /**
     * Status mapping: 0 opens KTU_MobileNumber, 1 opens MainActivity, and any other value opens
     * KTU_Forgot_Password with the stored phone as "username". finishAffinity closes this gate and
     * any activity below it in the task in every one of these three cases.
     */
    private void validatePassword() {
        boolean isNetworkAvailable = new NetworkCheck().ConnectivityCheck(this);
        if (isNetworkAvailable) {
            call = APIClientBase.getClient(KTU_Mobile.this).create(ApiCallRetrofit.class).check_password(mPreferencesManager.getStringValue(getString(R.string.phone)));
            call.enqueue(new Callback<KTU_CheckPassword>() {
                @Override
                public void onResponse(Call<KTU_CheckPassword> call, Response<KTU_CheckPassword> response) {
                    KTU_CheckPassword responseModel = response.body();
                    // A null body keeps the user on this screen with a toast; there is no retry.
                    if (responseModel == null) {
                        mUtils.showToast(getString(R.string.server_error));
                        return;
                    }
                    // The server message is shown for every status before navigating, so it must
                    // be readable text.
                    Toast.makeText(KTU_Mobile.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    if (responseModel.getStatus() == 0) {
                        startActivity(new Intent(KTU_Mobile.this, KTU_MobileNumber.class));
                        finishAffinity();
                    } else if (responseModel.getStatus() == 1) {
                        startActivity(new Intent(KTU_Mobile.this, MainActivity.class));
                        finishAffinity();
                    } else {
                        Intent intent = new Intent(KTU_Mobile.this, KTU_Forgot_Password.class);
                        intent.putExtra("username", mPreferencesManager.getStringValue(getString(R.string.phone)));
                        startActivity(intent);
                        finishAffinity();
                    }
                }

                @Override
                public void onFailure(Call<KTU_CheckPassword> call, Throwable t) {
                    // Falls back to a fixed string when the exception has no message, so the toast
                    // is never blank.
                    mUtils.showToast((!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(
                            R.string.failure_response)));
                }
            });
        } else {
            // Without a network the user stays on this screen with only a toast and must relaunch
            // to try again.
            mUtils.showToast(getString(R.string.network_msg));
        }
    }
}
