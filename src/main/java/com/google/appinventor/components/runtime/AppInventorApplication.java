/*
 * Sets up the process for the app before and as it starts. On Android 9 and later,
 * attachBaseContext reaches dalvik.system.VMRuntime by reflection and calls its
 * setHiddenApiExemptions method. onCreate tries to load a native library, disables StrictMode's
 * file-URI exposure check on Android 7 and later, and registers an activity lifecycle tracker. A
 * failure in either reflective step is shown as a short Toast instead of being thrown. The static
 * flags and counter are package-wide state; isRepl exposes repl, which ArrangementBase reads when
 * deciding whether to dispatch touch events.
 */
package com.google.appinventor.components.runtime;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import java.lang.reflect.Method;

public class AppInventorApplication extends Application {

    static boolean repl = false, debugFlag = false, ready = false;
    static int initCount = 0;

    public static boolean isRepl() {
        return repl;
    }

    /**
     * 用于修复 Android 9+ 无法访问非公开 API 的问题。
     *
     * @param base 基础上下文
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class vmRuntimeClass;
                Class clazz = Class.class;
                // VMRuntime's methods are looked up by invoking Class.getDeclaredMethod
                // reflectively rather than calling it directly.
                Method forName = clazz.getDeclaredMethod("forName", String.class);
                Method getDeclaredMethod = clazz.getDeclaredMethod("getDeclaredMethod",
                        String.class, Class[].class);
                vmRuntimeClass = (Class) forName.invoke(null, "dalvik.system.VMRuntime");
                // The trailing null is passed as the Class[] parameter list, which selects the
                // no-argument getRuntime.
                Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
                Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                        "setHiddenApiExemptions", new Class[]{String[].class});
                Object vmRuntime = getRuntime.invoke(null);
                // The String[] is wrapped in Object[] so it reaches invoke as one argument instead
                // of being spread as varargs.
                setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
            } catch (Throwable e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // A missing or failing library is ignored and startup continues.
            System.loadLibrary("welnelio");
        } catch (Throwable ignore) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class clazz = StrictMode.class;
                // The method is public and static, so getMethod finds it and it is invoked with a
                // null receiver.
                Method disableDeathOnFileUriExposure = clazz.getMethod("disableDeathOnFileUriExposure");
                disableDeathOnFileUriExposure.invoke(null);
            } catch (Throwable e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }
}
