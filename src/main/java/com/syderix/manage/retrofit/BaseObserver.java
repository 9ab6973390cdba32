package com.syderix.manage.retrofit;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.syderix.manage.UserManager;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.ui.activity.LoginActivity;
import com.syderix.manage.utils.ActivityManagerUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口返回的统一处理：code 1 成功（由调用方处理），code 2 登录失效（退出登录并回到登录页），
 * 其它 code 提示 desc；网络错误统一提示。
 * <p>
 * Subclasses are anonymous classes inside activities and fragments, where every inherited
 * member would shadow the caller's own names, so this class exposes nothing but the Observer
 * methods. The activity or fragment argument only states who made the request.
 */
public class BaseObserver<T> implements Observer<BaseBean<T>> {

    private static final String LOG_TAG = "BaseObserver";

    public BaseObserver(Activity activity) {
    }

    public BaseObserver(Fragment fragment) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseBean<T> bean) {
        if (bean.getCode() == 2) {
            // 登录失效：清除登录信息，关闭所有页面，从 Application 打开登录页
            ToastUtils.show(ToastUtils.TOAST_FAILED, "登录已失效，请重新登录");
            UserManager.loginOut(false);
            ActivityManagerUtil.getInstance().finishAllActivity();
            LoginActivity.startActivity(BaseApplication.getInstance());
        } else if (bean.getCode() != 1 && !StringUtils.isEmpty(bean.getDesc())) {
            // Callers only handle code 1 (and toast desc there), so failures are shown here.
            ToastUtils.show(ToastUtils.TOAST_FAILED, bean.getDesc());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(LOG_TAG, "onError: " + e);
        ToastUtils.show(ToastUtils.TOAST_FAILED, "网络错误，请稍后再试");
    }

    @Override
    public void onComplete() {
    }
}
