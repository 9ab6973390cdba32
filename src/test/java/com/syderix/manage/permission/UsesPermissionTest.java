/*
 * Checks which callbacks UsesPermission makes, and with which lists, for a request of camera,
 * write-storage and read-storage access. Every callback appends its name and lists to calls, so
 * one string shows both order and content. grant and rationale set the Robolectric shadows that
 * the class reads. answer plays the system dialog by feeding the activity each permission's
 * current grant state.
 */
package com.syderix.manage.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UsesPermissionTest {

    private static final String C = Permission.CAMERA;
    private static final String W = Permission.WRITE_EXTERNAL_STORAGE;
    private static final String R = Permission.READ_EXTERNAL_STORAGE;
    /**
     * ALL has the form that Arrays.toString and ArrayList.toString both give for the three
     * permissions in request order, so it matches the requested array as well as the callback
     * lists.
     */
    private static final String ALL = "[" + C + ", " + W + ", " + R + "]";

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    private void request() {
        new UsesPermission(activity, C, W, R) {
            @Override
            protected void onTrue(ArrayList<String> allTrue) {
                calls.append("onTrue").append(allTrue);
            }

            @Override
            protected void onFalse(ArrayList<String> granted, ArrayList<String> denied, ArrayList<String> noAskAgain) {
                calls.append("onFalse").append(granted).append(denied).append(noAskAgain);
            }

            @Override
            protected void onComplete(ArrayList<String> allTrue, ArrayList<String> allFalse, ArrayList<String> oneNoAskAgain,
                                      ArrayList<String> oneFalse, ArrayList<String> shouldShow) {
                calls.append(" onComplete").append(allTrue).append(allFalse).append(oneNoAskAgain).append(oneFalse).append(shouldShow);
            }
        };
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private void rationale(String permission, boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    /** The user answers the system dialog; the answer goes through the activity. */
    private void answer(String expectedRequested) {
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        assertEquals(expectedRequested, Arrays.toString(last.requestedPermissions));
        // Each result is the grant the shadow holds at answer time, so granting before this call
        // decides the outcome.
        int[] results = new int[last.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(last.requestedPermissions[i]);
        }
        // Nothing may be reported before the dialog is answered.
        assertEquals("", calls.toString());
        activity.onRequestPermissionsResult(last.requestCode, last.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allGrantedBeforehandAnswersAtOnceWithoutAsking() {
        grant(C, W, R);
        request();
        // No dialog was requested at all, since all three permissions were already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("onTrue" + ALL + " onComplete" + ALL + "[][][][]", calls.toString());
    }

    @Test
    public void allGrantedInTheDialogCallsOnTrue() {
        request();
        grant(C, W, R);
        answer(ALL);
        assertEquals("onTrue" + ALL + " onComplete" + ALL + "[][][][]", calls.toString());
        // Once the request is answered, the fragment tagged UsesPermission is gone from the
        // activity.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UsesPermission"));
    }

    @Test
    public void someRefusedCallsOnFalseWithDeniedAndNoAskAgain() {
        grant(C);
        rationale(R, true); // refused before, so to be explained
        request();
        rationale(W, true); // refused now, may be asked again
        rationale(R, false); // refused with "don't ask again"
        // Only W and R are asked for, because C was already held. W, refused with a rationale,
        // lands in denied. R, refused without a rationale after having had one, lands in
        // noAskAgain.
        answer("[" + W + ", " + R + "]");
        // In onComplete, shouldShow holds R, whose rationale was true before asking, while
        // oneFalse and oneNoAskAgain split W and R the same way onFalse does.
        assertEquals("onFalse[" + C + "][" + W + "][" + R + "]"
                + " onComplete[" + C + "][" + W + ", " + R + "][" + R + "][" + W + "][" + R + "]", calls.toString());
    }
}
