package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Stand-in for AndroidAutoSize's InitProvider (not served by any registry): created with the app,
 * it watches the activities and, for each one that is a CustomAdapt, rescales the density (when
 * it is created and whenever it starts) so that the screen's width (or height) is getSizeInDp()
 * dp. It serves no data.
 */
public class InitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        final Application application = (Application) getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof CustomAdapt) {
                    adapt(activity, application, (CustomAdapt) activity);
                }
            }

            /**
             * Activities share their DisplayMetrics, so one coming back to the front takes its
             * own density again.
             */
            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof CustomAdapt) {
                    adapt(activity, application, (CustomAdapt) activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        return true;
    }

    private static void adapt(Activity activity, Application application, CustomAdapt customAdapt) {
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        int screenPx = customAdapt.isBaseOnWidth() ? activityMetrics.widthPixels : activityMetrics.heightPixels;
        float density = screenPx / customAdapt.getSizeInDp();
        // Font sizes follow the same factor, keeping the user's font scale.
        float scaledDensity = activityMetrics.scaledDensity * density / activityMetrics.density;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(activityMetrics, density, scaledDensity, densityDpi);
        apply(application.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
