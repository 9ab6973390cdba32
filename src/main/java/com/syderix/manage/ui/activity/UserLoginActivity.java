/*
 * Signs a user in with account and password. A click handler first checks that both fields are
 * non-empty. Login then sends the request and, on a response code of 1, copies the session,
 * identity and profile values into UserManager. It then opens MainActivity and finishes both this
 * screen and LoginActivity through ActivityManagerUtil.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.LoginBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.utils.ActivityManagerUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserLoginActivity extends BaseActivity {

    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pwd)
    EditText etPwd;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initView() {
        initTitle("");

        findViewById(R.id.fl_click_login2).setOnClickListener(view -> {
            // Only the trimmed text is checked, so input made only of spaces counts as empty.
            // Login sends the untrimmed text.
            if (!StringUtils.isEmpty(etUser.getText().toString().trim()) && !StringUtils.isEmpty(etPwd.getText().toString().trim())) {
                Login();
            } else {
                ToastUtils.showLong(ToastUtils.TOAST_WARNING, "账号密码不能为空");
            }
        });
    }

    private void Login() {
        // Unlike the other screens' requests, no loading indicator is shown here.
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).getUserLogin(etUser.getText().toString(), etPwd.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginBean>(this) {

                    @Override
                    public void onNext(BaseBean<LoginBean> bean) {

                        super.onNext(bean);
                        // Any code other than 1 stores nothing and leaves the user on this screen.
                        if (bean.getCode() == 1) {
                            // All session and profile values are stored before MainActivity is
                            // started.
                            UserManager.setIsLogin(true);
                            UserManager.setUserUnionId(bean.getData().getUnionid());
                            UserManager.setUserSessionId(bean.getData().getSessionId());
                            UserManager.setUserType(bean.getData().getType());
                            // Numeric fields are stored as strings. The id is converted by
                            // concatenation, and balance and fz_decimal are converted with
                            // String.valueOf.
                            UserManager.setUserId(bean.getData().getId() + "");
                            // The avatar and the later profile values come from the nested
                            // getUserExtend() object in the response.
                            UserManager.setUserAvater(bean.getData().getUserExtend().getHead());
                            UserManager.setUserNickName(bean.getData().getUserExtend().getNick());
                            UserManager.setUserBalance(String.valueOf(bean.getData().getUserExtend().getBalance()));
                            UserManager.setUserOrderNumber(bean.getData().getUserExtend().getOrder_number());
                            UserManager.setUserFreeOrderNumber(bean.getData().getUserExtend().getFree_order_number());
                            UserManager.setUserFzDecimal(String.valueOf(bean.getData().getUserExtend().getFz_decimal()));

                            Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // After navigation, this activity and the LoginActivity class are both
                            // passed to ActivityManagerUtil to be finished.
                            ActivityManagerUtil.getInstance().finishActivity(UserLoginActivity.this);
                            ActivityManagerUtil.getInstance().finishActivity(LoginActivity.class);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

}
