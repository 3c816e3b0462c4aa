/*
 * Verifies a one-time password for the phone number passed in the starting intent, then signs the
 * user in or sends them to registration. A button click sends the typed code to `verify_otp` over
 * Retrofit. A true reply leads to `checkUser`, which first fetches the Firebase Messaging token
 * and then calls `validate_user`. A known user's details are saved through the inherited
 * `mPreferencesManager` before `MainActivity` opens. Otherwise `RegisterActivity` opens with the
 * same phone extra. Both network steps run asynchronously, and `checkUser` is only reached from a
 * successful verification reply.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.RegisterActivity;
import com.gallavik.ktuonlinestudy.model.KTU_CheckUser;
import com.gallavik.ktuonlinestudy.model.KTU_VerifyOTP;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KTU_Otp extends BaseActivity {

    EditText otp;
    Button button;
    /**
     * Holds the latest verification request; each valid click replaces it with a new call.
     */
    Call<KTU_VerifyOTP> call;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the window draw the system bar backgrounds so the status bar color applies
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        setContentView(R.layout.activity_ktu_otp);

        otp = findViewById(R.id.otp);
        button = findViewById(R.id.login_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any text of six or more characters is accepted. For example, "12345" gets the
                // toast, while "123456" and "1234567" are both sent as typed.
                if (!otp.getText().toString().isEmpty() && otp.getText().toString().length() >= 6) {
                    // The label signals an in-flight request and is set back to "Verify" in both
                    // callbacks.
                    button.setText("Verifying...");
                    final ApiCallRetrofit apiInterface = APIClientBase.getClient(KTU_Otp.this)
                            .create(ApiCallRetrofit.class);
                    // The phone number is read from the intent extra keyed by the `R.string.phone`
                    // text, so the launching screen must supply it.
                    call = apiInterface
                            .verify_otp(
                                    getIntent().getStringExtra(getString(R.string.phone))
                                    , otp.getText().toString());
                    // `enqueue` runs the request off the main thread, and Retrofit on Android
                    // delivers callbacks on the main thread, so they can touch views directly.
                    call.enqueue(new Callback<KTU_VerifyOTP>() {
                        @Override
                        public void onResponse(Call<KTU_VerifyOTP> call, Response<KTU_VerifyOTP> response) {
                            // `body()` is null for non-2xx replies, in which case only the label
                            // is reset.
                            KTU_VerifyOTP login = response.body();
                            button.setText("Verify");
                            if (login != null) {
                                // Only a true response continues to the user lookup; otherwise the
                                // server's message is shown.
                                if (login.getResponse())
                                    checkUser();
                                else
                                    Toast.makeText(KTU_Otp.this, login.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<KTU_VerifyOTP> call, Throwable t) {
                            // A network failure resets the label without any message.
                            button.setText("Verify");
                        }
                    });
                } else
                    Toast.makeText(KTU_Otp.this, "Enter Valid OTP", Toast.LENGTH_SHORT).show();
            }
        });

    }

    Call<KTU_CheckUser> checkUserCall;

    /**
     * Needs the messaging token before the lookup, because the token is both sent to
     * `validate_user` and stored as the device id. A token failure ends the flow with a toast and
     * no request.
     */
    public void checkUser() {
        FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
        mFirebaseMessaging.getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(final String token) {

                final ApiCallRetrofit apiInterface = APIClientBase.getClient(KTU_Otp.this)

                        .create(ApiCallRetrofit.class);
                checkUserCall = apiInterface
                        .validate_user(
                                getIntent().getStringExtra(getString(R.string.phone)),
                                token,
                                new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()),
                                new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime())
                        );
                checkUserCall.enqueue(new Callback<KTU_CheckUser>() {
                    @Override
                    public void onResponse(Call<KTU_CheckUser> call, Response<KTU_CheckUser> response) {
                        KTU_CheckUser checkuser = response.body();

                        // A null body leaves the user on this screen with no feedback.
                        if (checkuser != null) {
                            if (checkuser.isResponse()) {
                                // All session values are written before `MainActivity` starts and
                                // this screen finishes.
                                mPreferencesManager.setBooleanValue(getString(R.string.is_logged_in), true);
                                mPreferencesManager.setBooleanValue("new_login", true);
                                mPreferencesManager.setStringValue(getString(R.string.user_id)
                                        , String.valueOf(checkuser.getUserid()));
                                mPreferencesManager.setStringValue(getString(R.string.device_id), token);
                                mPreferencesManager.setStringValue(getString(R.string.scheme_id),
                                        checkuser.getScheme_id());
                                mPreferencesManager.setStringValue(getString(R.string.scheme_name), checkuser.
                                        getScheme_name());
                                mPreferencesManager.setStringValue(getString(R.string.phone),
                                        getIntent().getStringExtra(getString(R.string.phone)));
                                mPreferencesManager.setStringValue(getString(R.string.email), checkuser.getEmail());
                                mPreferencesManager.setStringValue(getString(R.string.name), checkuser.getName());
                                // `include_semester` is set to "1" on every login here, regardless
                                // of the server reply.
                                mPreferencesManager.setStringValue(getString(R.string.include_semester), "1");
                                mPreferencesManager.setStringValue(getString(R.string.department_id), checkuser.getDepartment_id());
                                startActivity(new Intent(KTU_Otp.this, MainActivity.class));
                                // Finishing removes this screen from the back stack, so Back does
                                // not return to OTP entry.
                                finish();
                            } else {
                                // A false lookup result hands the same phone extra, under the same
                                // key, to registration.
                                startActivity(new Intent(KTU_Otp.this, RegisterActivity.class)
                                        .putExtra(getString(R.string.phone),
                                                getIntent().getStringExtra(getString(R.string.phone))));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KTU_CheckUser> call, Throwable t) {
                        Toast.makeText(KTU_Otp.this, getString(R.string.failure_response), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).addOnFailureListener(e -> Toast.makeText(KTU_Otp.this, getString(R.string.failure_response), Toast.LENGTH_SHORT).show());
    }
}
