package com.wineberryhalley.mna.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the maker's ad library, which is not served and whose ad server can't be reached
 * here: the Application base. Its ad set-up ends in an error, and each activity that implements
 * InitializeListener is told so when it resumes.
 */
public class MNApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof InitializeListener) {
                    ((InitializeListener) activity).OnInitializedError("no ad server");
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
