package com.syderix.manage.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * 运行时权限申请。创建即申请，结果通过回调返回：
 * 全部已授权时 onTrue，否则 onFalse；两种情况最后都会调用 onComplete。
 * 权限都已授权时不再申请，直接在构造方法里回调。
 * <p>
 * The system answer is received by a small invisible fragment added to the activity, so the
 * activity's own onRequestPermissionsResult is not involved.
 */
public abstract class UsesPermission {

    private static final int REQUEST_CODE = 1;

    private final FragmentActivity activity;
    private final String[] permissions;
    /** 申请前系统就建议先向用户解释的权限（之前被拒绝过一次） */
    private final ArrayList<String> shouldShowList = new ArrayList<>();

    public UsesPermission(FragmentActivity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;

        ArrayList<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    shouldShowList.add(permission);
                }
            }
        }
        if (requestList.isEmpty()) {
            callBack();
            return;
        }

        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "UsesPermission")
                .commitNow();
        fragment.requestPermissions(requestList.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 全部授权
     *
     * @param allTrue 已授权的权限
     */
    protected abstract void onTrue(ArrayList<String> allTrue);

    /**
     * 有权限未授权。三个列表互不重叠，合起来就是申请的全部权限。
     *
     * @param granted    已授权的权限
     * @param denied     被拒绝、但还可以再次申请的权限
     * @param noAskAgain 被拒绝且勾选了“不再询问”的权限
     */
    protected abstract void onFalse(ArrayList<String> granted, ArrayList<String> denied, ArrayList<String> noAskAgain);

    /**
     * 申请结束，无论结果如何都会调用
     *
     * @param allTrue       已授权的权限
     * @param allFalse      未授权的权限
     * @param oneNoAskAgain 未授权且不再询问的权限
     * @param oneFalse      未授权但还可以再次申请的权限
     * @param shouldShow    申请前就应先向用户说明用途的权限
     */
    protected abstract void onComplete(ArrayList<String> allTrue, ArrayList<String> allFalse,
                                       ArrayList<String> oneNoAskAgain, ArrayList<String> oneFalse,
                                       ArrayList<String> shouldShow);

    private void callBack() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> refused = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> noAskAgain = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                refused.add(permission);
                // After a refusal the system only stops suggesting a rationale when the user chose
                // "don't ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    denied.add(permission);
                } else {
                    noAskAgain.add(permission);
                }
            }
        }
        if (refused.isEmpty()) {
            onTrue(granted);
        } else {
            onFalse(granted, denied, noAskAgain);
        }
        onComplete(granted, refused, noAskAgain, denied, shouldShowList);
    }

    /**
     * Invisible fragment that owns the request, so the answer comes back to it. It removes itself
     * after the answer. Public with a no-arg constructor because the fragment manager may recreate
     * it; a recreated one has no owner and only removes itself.
     */
    public static class RequestFragment extends Fragment {

        private UsesPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            UsesPermission usesPermission = owner;
            owner = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (usesPermission != null) {
                usesPermission.callBack();
            }
        }
    }
}
