/*
 * Adds the stored user id and device id as userid and deviceid headers to every request that
 * passes through this OkHttp interceptor.
 */
package com.gallavik.ktuonlinestudy.network;

import android.content.Context;

import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.login.PreferencesManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor for passing userId and deviceId at header
 */

public class AuthorizationInterceptor implements Interceptor {

    private Context mContext;
    public AuthorizationInterceptor(Context context) {
        mContext=context;
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // Both values are read again on each request, so a change in preferences applies to the
        // next call. OkHttp's addHeader rejects a null value, so both reads must yield strings.
        String userId= new PreferencesManager(mContext).getStringValue(mContext.getString(R.string.user_id));
        String deviceId= new PreferencesManager(mContext).getStringValue(mContext.getString(R.string.device_id));
        Request request = chain.request();
        Request newRequest = request.newBuilder()
                .addHeader("userid", userId)
                .addHeader("deviceid", deviceId)
                .build();
        // Passes the rebuilt request on; the original request is left unchanged.
        return chain.proceed(newRequest);
    }
}
