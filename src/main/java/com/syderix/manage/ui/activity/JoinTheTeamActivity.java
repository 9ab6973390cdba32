/*
 * Lets the user join a team by number. The join button checks that the field is not empty, and
 * then JoinGroup sends the session id with the entered number while a loading indicator shows. A
 * reply code of 1 shows a success toast and closes the screen, while other codes leave the screen
 * open so the user can try again.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JoinTheTeamActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, JoinTheTeamActivity.class);
        // NEW_TASK allows callers to start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.et_teamNumber)
    EditText etGroupNumber;
    @BindView(R.id.tv_click_join)
    TextView tvClickJoin;

    @Override
    protected void initView() {
        initTitle("加入");
        tvClickJoin.setOnClickListener(view -> {
            // The number is read again inside JoinGroup, so the value sent is the text as it
            // stands at the time of the click.
            if (StringUtils.isEmpty(etGroupNumber.getText().toString())) {
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入团队号！");
                return;
            }
            JoinGroup();
        });

    }

    private void JoinGroup() {
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/app/")
                .create(HttpApi.class)
                .addGroup(UserManager.getUserSessionId(), etGroupNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The indicator is dismissed before super.onNext, so it closes whatever
                        // the base observer does with the reply.
                        dismissLoading();
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 1) {
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "操作成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path dismisses as well; otherwise the loading indicator would
                        // stay up after a failed request.
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_join_the_team;
    }
}
