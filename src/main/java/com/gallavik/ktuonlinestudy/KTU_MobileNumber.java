/*
 * Login entry screen that asks the server to send an OTP to the typed number. Tapping validate
 * checks the network, gets the Firebase Cloud Messaging token and calls send_otp with the number,
 * the token, the current local time and a fixed label. A true response moves on to KTU_Otp with
 * the number and clears the task; a false one shows the server message. Each exit path, whether
 * success, rejection, failure or no network, sets the button label back to "Send OTP".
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

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.KTU_SendOTP;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KTU_MobileNumber extends AppCompatActivity {

    Button validate;
    EditText username;
    /**
     * Overwritten on each tap; earlier requests are not cancelled and their callbacks still run.
     */
    private Call<KTU_SendOTP> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.activity_ktu_mobile_number);
        username = findViewById(R.id.username);
        validate = findViewById(R.id.validate);
        // The button is never disabled, so each tap while a request is pending starts another
        // token lookup and send_otp call.
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = new NetworkCheck().ConnectivityCheck(KTU_MobileNumber.this);
                // The number is not checked locally; an empty field is still sent, and the
                // server's response decides.
                if (isNetworkAvailable) {
                    validate.setText("Sending...");
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    // The timestamp uses the device's default time zone and
                                    // locale, in the form year-month-day then 24-hour time with
                                    // seconds. The last argument is a fixed literal the server
                                    // receives unchanged.
                                    call = APIClientBase.getClient(KTU_MobileNumber.this).create(ApiCallRetrofit.class).send_otp(username.getText().toString(), token,
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), "original-apk");
                                    call.enqueue(new Callback<KTU_SendOTP>() {
                                        @Override
                                        public void onResponse(Call<KTU_SendOTP> call, Response<KTU_SendOTP> response) {
                                            validate.setText("Send OTP");
                                            KTU_SendOTP responseModel = response.body();
                                            if (responseModel != null) {
                                                if (responseModel.getResponse()) {
                                                    // The number is passed under the key stored in
                                                    // R.string.phone, so KTU_Otp must read the same key.
                                                    startActivity(new Intent(KTU_MobileNumber.this, KTU_Otp.class).putExtra(getString(R.string.phone), username.getText().toString()));
                                                    finishAffinity();
                                                } else {
                                                    Toast.makeText(KTU_MobileNumber.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // A null body covers non-2xx responses or bodies
                                                // Gson could not map; only a generic server-error
                                                // toast appears.
                                                Toast.makeText(KTU_MobileNumber.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<KTU_SendOTP> call, Throwable t) {
                                            // On network or parse failure only the label is
                                            // restored; no message is shown.
                                            validate.setText("Send OTP");
                                        }
                                    });
                                }
                            })
                            .addOnFailureListener(e -> {
                                validate.setText("Send OTP");
                                Toast.makeText(KTU_MobileNumber.this, getString(R.string.failure_response), Toast.LENGTH_SHORT).show();
                            });
                } else {
                    // Without a network the label goes straight back to "Send OTP", and no toast
                    // tells the user why.
                    validate.setText("Send OTP");
                }
            }
        });
    }
}
