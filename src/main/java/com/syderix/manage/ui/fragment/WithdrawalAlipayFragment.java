/*
 * Collects a withdrawal amount, an account code and an account holder's name, and posts them as a
 * withdrawal request. initView wires the views, shows the minimum amount from APPManager and
 * pre-fills the three fields from values saved after the last accepted request. onClick either
 * submits through withdrawalAlipay or asks the host WithdrawalActivity to open the record screen.
 * Only a response with code 1 saves the entered values, shows the server's message and tells the
 * host activity to refresh. The host must be a WithdrawalActivity, because both paths cast
 * getActivity() to it.
 */
package com.syderix.manage.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseFragment;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.activity.WithdrawalActivity;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.utils.UiPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WithdrawalAlipayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Preference keys for the last accepted values. They are written only in the success branch of
     * withdrawalAlipay and read back once in initView.
     */
    private static final String ALIPAY_NAME = "Alipay_name";
    private static final String ALIPAY_PRICE = "Alipay_price";
    private static final String ALIPAY_NUMBER = "Alipay_number";

    /**
     * Assigned in initView by findViewById and null before it runs.
     */
    EditText etMoney;
    EditText etName;
    EditText etNumber;
    TextView tvContent;

    @Override
    protected void initView() {
        etMoney = (EditText) findViewById(R.id.et_money);
        etName = (EditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_number);
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal_record).setOnClickListener(this);
        // The minimum is shown as text only. withdrawalAlipay never compares the entered amount
        // with it, and sends the amount as the raw entered text.
        tvContent.setText("最低提现金额：" + APPManager.getWithdrawalPrice());
        // The default "" leaves a field blank when nothing has been saved yet.
        etName.setText(UiPreference.getString(ALIPAY_NAME, ""));
        etMoney.setText(UiPreference.getString(ALIPAY_PRICE, ""));
        etNumber.setText(UiPreference.getString(ALIPAY_NUMBER, ""));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_withdrawal_alipay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawal:
                withdrawalAlipay();
                break;
            // Casts the host to WithdrawalActivity, so the fragment fails with a
            // ClassCastException under any other activity.
            case R.id.tv_withdrawal_record:
                ((WithdrawalActivity)getActivity()).startWithdrawalRecord();
                break;
        }
    }

    private void withdrawalAlipay() {
        // Final so that the anonymous observer below can save exactly the values that were sent.
        final String money = etMoney.getText().toString();
        final String number = etNumber.getText().toString();
        final String name = etName.getText().toString();
        // The checks run in order: amount, then account code, then name. The first empty field
        // shows a warning and stops, so no request is made.
        if (StringUtils.isEmpty(money)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入提现金额");
            return;
        }
        if (StringUtils.isEmpty(number)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入支付宝卡号");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入支付宝姓名");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", UserManager.getUserSessionId());
        params.put("price", money);
        params.put("alipay_code", number);
        // The bank fields go as empty strings. The same withdrawal call serves the bank card form,
        // which fills these fields and leaves alipay_code empty instead.
        params.put("bank_branch", "");
        params.put("account_name", name);
        params.put("card_number", "");
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onNext can touch views and show toasts.
        RetrofitManager.getRetrofit("https://backend.example/zhuisu/")
                .create(HttpApi.class)
                .withdrawal(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // Only code 1 counts as success. Any other code does nothing here beyond
                        // super.onNext, and the saved values stay as they were.
                        if (baseBean.getCode() == 1) {
                            UiPreference.putString(ALIPAY_NAME, name);
                            UiPreference.putString(ALIPAY_PRICE, money);
                            UiPreference.putString(ALIPAY_NUMBER, number);
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, baseBean.getDesc());
                            ((WithdrawalActivity) WithdrawalAlipayFragment.this.getActivity()).refreshUI();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left entirely to BaseObserver.
                        super.onError(e);
                    }
                });
    }
}
