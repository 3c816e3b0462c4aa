package com.gallavik.ktuonlinestudy.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gallavik.ktuonlinestudy.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server, whose address is the base_url setting.
 */
public class APIClientBase {

    public static Retrofit getClient(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor(context))
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                // Callbacks run on the main thread, as Retrofit does on a device, since they touch views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
