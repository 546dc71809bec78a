package com.obratec.apps.android.vomozflex.service;

import android.os.Handler;
import android.os.Looper;

import com.obratec.apps.android.vomozflex.MyApplication;
import com.obratec.apps.android.vomozflex.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * One Retrofit for the service whose address is the base_url setting; replies are handed to
     * the main thread.
     */
    public static Retrofit getClient() {
        // It is built on the first call and kept for the process, so base_url is read only once.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
