/*
 * Lets the user submit an appeal text for one order record. startActivity puts the two ids into
 * the intent, initView reads them back and wires the submit button, and submit checks the text,
 * posts it with the session id and closes the screen on success. The intent keys written in
 * startActivity and read in initView must match exactly. BaseObserver handles failure codes and
 * network errors, and the overrides here only close the loading indicator and react to code 1.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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

import java.util.HashMap;

/**
 * 申诉: an appeal text against one trace-code record of an order.
 */
public class ComplaintActivity extends BaseActivity {

    private EditText etContent;
    private String orderId;
    private String orderRetrospectId;

    public static void startActivity(Context context, String orderId, String orderRetrospectId) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("OrderRetrospect_id", orderRetrospectId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initView() {
        initTitle("申诉");
        orderId = getIntent().getStringExtra("order_id");
        orderRetrospectId = getIntent().getStringExtra("OrderRetrospect_id");
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming first means input made only of spaces counts as empty and is rejected.
        String text = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入申诉内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", UserManager.getUserSessionId());
        params.put("order_id", orderId);
        params.put("OrderRetrospect_id", orderRetrospectId);
        params.put("content", text);
        // Paired with dismissLoading in both onNext and onError, so every outcome of the request
        // closes the indicator.
        showLoading();
        // Uses the same base URL as the suggestions screen, so both get the same Retrofit instance
        // cached in RetrofitManager.
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .orderAppeal(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Closed before super.onNext, which for code 2 finishes all activities and
                        // opens the login screen.
                        ComplaintActivity.this.dismissLoading();
                        super.onNext(bean);
                        // Failure codes have already been toasted by super.onNext; only code 1
                        // shows desc as a success and closes the screen.
                        if (bean.getCode() == 1) {
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, bean.getDesc());
                            ComplaintActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ComplaintActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }
}
