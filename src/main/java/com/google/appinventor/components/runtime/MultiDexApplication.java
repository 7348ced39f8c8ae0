/*
 * Application subclass that installs extra dex files as soon as the base context is attached. On
 * creation it runs RuntimeInitializer and, only when TBSx5.support() is true, sets up the QbSdk X5
 * environment.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class MultiDexApplication extends AppInventorApplication {
    public static boolean installed = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexInstaller.install(this, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeInitializer.initialize(getApplicationContext());
        if (TBSx5.support()) {
            QbSdk.initX5Environment(getApplicationContext(), null);
        }
    }
}
