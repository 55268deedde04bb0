/*
 * Application subclass that stores itself in a static field. On creation it looks up a class by
 * name and reflectively calls its static create(Context), so there is no compile-time dependency
 * on that class.
 */
package prj.iyinghun.platform.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;

public class ProxyApplication extends Application {
    public static ProxyApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        try {
            // Any failure, such as the class or method being absent, is logged, and startup
            // continues without crashing.
            Class clazz = Class.forName("com.jaltano.sdk.utils.SdkManager");
            Method method = clazz.getMethod("create", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BN_CHANNEL", "[ProxyApplication] SdkManager onCreate Fail , Msg : " + e.toString());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
