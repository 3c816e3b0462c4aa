/*
 * Screen that lists the user's notifications fetched from the server. onCreate builds the toolbar
 * and an empty RecyclerView, then calls getserverDatas. That method checks the network, gets the
 * Firebase Cloud Messaging token and sends it with the stored user id to fetchNotification. A
 * status of 1 fills the list; a null body, any other status or a failure shows the empty-state
 * text instead. The toolbar's up button and the back key both lead to MainActivity with the same
 * slide animation.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KTU_FirebaseNotification extends AppCompatActivity {

    TextView textView;
    RecyclerView recyclerView;
    KTU_NotifyAdapter KTUNotifyAdapter;
    /**
     * Starts empty so the first adapter has a list to show before the server answers; it is later
     * replaced by the server list, not added to.
     */
    List<KTU_NotificationModel> KTUNotificationModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktu_activity_firebase_notification);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                navigateUp(view);
            }
        });

        // Empty-state view, shown whenever the fetch yields no usable data.
        textView = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recyclerView);
        KTUNotifyAdapter = new KTU_NotifyAdapter(KTU_FirebaseNotification.this, KTUNotificationModels);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(KTU_FirebaseNotification.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws the last item of the list at the top, and stackFromEnd keeps a
        // short list pinned to the top instead of the bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(KTUNotifyAdapter);
        // Runs after the adapter is attached, so the callbacks below can safely swap it and toggle
        // textView.
        getserverDatas();
    }

    public void navigateUp(View view) {
        Intent startMain = new Intent(this, MainActivity.class);
        startActivity(startMain);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

    /**
     * Makes an asynchronous chain of token lookup, then Retrofit call. Every callback runs after
     * onCreate returns and touches only views that already exist.
     */
    private void getserverDatas() {
        // Local but effectively final, so the inner callback can read the user id from it after
        // the token arrives.
        PreferencesManager mPreferencesManager = new PreferencesManager(this);
        boolean isNetworkAvailable = new NetworkCheck().ConnectivityCheck(this);
        if (isNetworkAvailable) {
            // The token is fetched first because fetchNotification takes it as its second
            // argument; if the token lookup fails, the request is never sent.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String token) {
                            Call<KTU_NotificationResponse> call = APIClientBase.getClient(KTU_FirebaseNotification.this).create(ApiCallRetrofit.class).fetchNotification(
                                    mPreferencesManager.getStringValue(KTU_FirebaseNotification.this.getString(R.string.user_id)),
                                    token);
                            call.enqueue(new Callback<KTU_NotificationResponse>() {
                                @Override
                                public void onResponse(Call<KTU_NotificationResponse> call, Response<KTU_NotificationResponse> response) {
                                    KTU_NotificationResponse responseModel = response.body();
                                    if (responseModel != null) {
                                        // Hidden as soon as any body arrives, then shown again
                                        // below if the status is not 1.
                                        textView.setVisibility(View.GONE);
                                        if (responseModel.getStatus() == 1) {
                                            // Reassigns the field, so the adapter from onCreate
                                            // still holds the old empty list; that is why a new
                                            // adapter is built and set instead of notifying the
                                            // old one.
                                            KTUNotificationModels = responseModel.getData().getSubject();
                                            KTUNotifyAdapter = new KTU_NotifyAdapter(KTU_FirebaseNotification.this, KTUNotificationModels);
                                            recyclerView.setAdapter(KTUNotifyAdapter);
                                        } else {
                                            textView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        textView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(Call<KTU_NotificationResponse> call, Throwable t) {
                                    textView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    })
                    .addOnFailureListener(e -> textView.setVisibility(View.VISIBLE));
        } else
            Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; MainActivity is then started explicitly and the exit
        // animation is overridden, matching navigateUp.
        super.onBackPressed();
        Intent startMain = new Intent(this, MainActivity.class);
        startActivity(startMain);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }
}
