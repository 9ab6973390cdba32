/*
 * Lets the user change their nickname. The completion click reads the text box, rejects blank
 * input, and sends the new name with the current avatar from UserManager to the server. On a
 * success code it shows the server's message, caches the name in UserManager, broadcasts the
 * user-info update so listeners can refresh, and closes the screen. On any other code or an error,
 * the screen stays open.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改昵称
 */
public class ReviseNickName extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_revise_nick_name;
    }

    public static void startActivity(final Context context) {
        context.startActivity(new Intent(context, ReviseNickName.class));
    }

    @Override
    protected void initView() {
        initTitle("修改昵称");
    }

    @OnClick(R.id.tv_complete)
    public void onViewClick(View view) {
        final String content = etInput.getText().toString();
        // Blankness is checked on the trimmed text, but the untrimmed content is sent, so "  Tom "
        // passes and is submitted with its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请输入昵称！");
            return;
        }

        showLoading();
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .handNameEdit(UserManager.getUserSessionId(), UserManager.getUserAvater(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean response) {
                        // Dismissed before the response is inspected, so the loading indicator
                        // closes for every response code.
                        ReviseNickName.this.dismissLoading();
                        super.onNext(response);
                        if (response.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, response.getDesc());
                            UserManager.setUserNickName(content);
                            // Sent after the cache update, so receivers that read UserManager
                            // already see the new name.
                            BroadcastUtil.send(ReviseNickName.this, Constant.BroadCast.BROADCAST_UPDATE_USER_INFO);
                            ReviseNickName.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ReviseNickName.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }
}
