package com.syderix.manage.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.common.Constant;
import com.syderix.manage.ui.dialog.AgreementDialog;
import com.syderix.manage.utils.UiPreference;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Waits 3000 ms on the main thread; a stored true flag proceeds, while false or unset
        // shows the agreement dialog. Nothing happens if the splash was left (Back) meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (UiPreference.getBoolean(Constant.User.IS_FIRST_RUN, false)) {
                    toAPP();
                } else {
                    AgreementDialog dialog = new AgreementDialog(SplashActivity.this);
                    dialog.show();
                }
            }
        }, 3000);

    }


    public void toAPP() {
        if (UserManager.getIsLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            LoginActivity.startActivity(this);
        }
        // Finishing the splash means Back does not return to it.
        finish();
    }
}
