/*
 * Keeps the running Application in a static field for code without a Context, such as ApiClient,
 * and initialises Realm at startup.
 */
package com.obratec.apps.android.vomozflex;

import android.app.Application;

import io.realm.Realm;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }
}
