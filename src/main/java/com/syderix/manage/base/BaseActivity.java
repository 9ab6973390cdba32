package com.syderix.manage.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import me.jessyan.autosize.internal.CustomAdapt;

import com.syderix.manage.R;
import com.syderix.manage.ui.dialog.LoadingDialog;
import com.syderix.manage.utils.ActivityManagerUtil;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DisplayMetricsUtil;

/**
 * Activity 基类：加载布局、绑定控件、标题栏、加载框。
 * <p>
 * onCreate registers the activity in ActivityManagerUtil, sets getLayoutID() as the content,
 * binds ButterKnife, then calls init(), which calls initView(). onDestroy removes the activity
 * again and unregisters every receiver registered through BroadcastUtil with it.
 */
public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {

    protected String TAG = getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.getInstance().addActivity(this);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected void init() {
        initView();
    }

    /**
     * 设置标题栏。The bar is the layout_title include of the activity's layout; an activity
     * without it is left unchanged. The back arrow finishes the activity.
     */
    public void initTitle(String title) {
        ImageView ivBack = findViewById(R.id.iv_title_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        TextView tvTitle = findViewById(R.id.tv_title_name);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the loading dialog is not showing, including after onDestroy.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public int dip2px(float dp) {
        return DisplayMetricsUtil.dip2px(this, dp);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * AutoSize：是否以宽度为基准适配
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * AutoSize：设计图尺寸（dp）
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        BroadcastUtil.unregisterAll(this);
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
