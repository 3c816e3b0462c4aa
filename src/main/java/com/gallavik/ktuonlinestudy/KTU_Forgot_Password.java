/*
 * Password reset screen. It gets the account name in the "username" extra, which KTU_Mobile sends
 * when a password check returns an unknown status, and puts it in the email field. On tap the
 * fields are checked in order: password length, matching confirmation, non-empty account field.
 * Only then does update_password go out with the account text and the new password. A status of 1
 * sends the user to KTU_MobileNumber in a fresh task to log in again; any other result re-enables
 * the button for another try.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.login.Utils;
import com.gallavik.ktuonlinestudy.model.KTU_UpdateResponse;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KTU_Forgot_Password extends AppCompatActivity {

    String phone;
    Button button;
    EditText email, newPassword, reNewPassword;
    public PreferencesManager mKTUPreferencesManager;
    Utils mKTUUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktu_activity_forgot_password);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // May be null when the extra is absent; setText(null) then leaves the field empty, and the
        // empty check below stops the request.
        phone = getIntent().getStringExtra("username");
        mKTUPreferencesManager = new PreferencesManager(this);
        mKTUUtils = new Utils(this);

        email = findViewById(R.id.email);
        email.setText(phone);
        newPassword = findViewById(R.id.newPassword);
        reNewPassword = findViewById(R.id.reNewPassword);
        button = findViewById(R.id.update);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An eight-character password such as "abcd1234" passes; seven characters fail.
                // Empty text fails here too, because its length is 0.
                if (newPassword.getText().toString().isEmpty() || newPassword.getText().toString().length() < 8) {
                    newPassword.setError(getString(R.string.error_invalid_password));
                    newPassword.requestFocus();
                } else if (!newPassword.getText().toString().equals(reNewPassword.getText().toString())) {
                    reNewPassword.setError("Password not match");
                    reNewPassword.requestFocus();
                } else if (email.getText().toString().isEmpty()) {
                    email.setError("Please enter email i or phone number");
                    email.requestFocus();
                } else {
                    // The button is disabled before the call so repeated taps cannot send parallel
                    // updates; each failure path below restores both the label and the enabled
                    // state.
                    button.setText("Updating...");
                    button.setEnabled(false);
                    Call<KTU_UpdateResponse> call = APIClientBase.getClient(KTU_Forgot_Password.this).create(ApiCallRetrofit.class).update_password(
                            email.getText().toString(), newPassword.getText().toString()
                    );
                    call.enqueue(new Callback<KTU_UpdateResponse>() {
                        @Override
                        public void onResponse(Call<KTU_UpdateResponse> call, Response<KTU_UpdateResponse> response) {
                            KTU_UpdateResponse updateResponse = response.body();
                            // A null body and a status other than 1 are handled the same way, with
                            // no message, only a re-enabled button.
                            if (updateResponse != null && updateResponse.getStatus() == 1) {
                                Toast.makeText(KTU_Forgot_Password.this, "Password Updated! Login to continue", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(KTU_Forgot_Password.this, KTU_MobileNumber.class);
                                // CLEAR_TASK with NEW_TASK removes this screen and everything
                                // under it, so back from the login screen cannot return here. This
                                // activity is not finished explicitly.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                button.setText("Update");
                                button.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<KTU_UpdateResponse> call, Throwable t) {
                            button.setText("Update");
                            button.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
}
