/*
 * Collects an amount, a card number, a holder's name and a branch, and posts them as a bank card
 * withdrawal through the same call the account-code form uses. While the card number is typed, a
 * check-digit test is run on it. When it passes, a BankInfoBean built from the number supplies the
 * bank name shown in etBankcard. tvContent is the one view not looked up here: the binding class
 * assigns it, so binding must happen before initView sets the minimum-amount text. After code 1,
 * the five shown values are saved and then restored by the next initView.
 */
package com.syderix.manage.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseFragment;
import com.syderix.manage.bean.BankInfoBean;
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

public class WithdrawalBankcardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Preference keys for the last accepted form. BANKCARD_TYPE stores the derived bank name, not
     * a typed value.
     */
    private static final String BANKCARD_NAME = "Bankcard_name";
    private static final String BANKCARD_PRICE = "Bankcard_price";
    private static final String BANKCARD_NUMBER = "Bankcard_number";
    private static final String BANKCARD_TYPE = "Bankcard_type";
    private static final String BANKCARD_BRANCH = "Bankcard_branch";

    EditText etMoney;
    EditText etName;
    EditText etBankcard;
    EditText etBankcardBranch;
    /**
     * Assigned by WithdrawalBankcardFragment_ViewBinding, not by initView.
     */
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * The typed card number. etBankcard only displays the bank name worked out from it.
     */
    EditText etNumber;

    /**
     * Replaced each time a number passes checkBankCard. It is not cleared when the number later
     * becomes invalid.
     */
    private BankInfoBean bankInfoBean;

    @Override
    protected void initView() {
        etMoney = (EditText) findViewById(R.id.et_money);
        etName = (EditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_number);
        etBankcard = (EditText) findViewById(R.id.et_bankcard);
        etBankcardBranch = (EditText) findViewById(R.id.et_bankcard_branch);
        findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal_record).setOnClickListener(this);
        tvContent.setText("最低提现金额：" + APPManager.getWithdrawalPrice());

        etName.setText(UiPreference.getString(BANKCARD_NAME, ""));
        etMoney.setText(UiPreference.getString(BANKCARD_PRICE, ""));
        // The number is restored before the watcher is added, so restoring it does not trigger a
        // lookup. The bank name comes from its own saved key instead.
        etNumber.setText(UiPreference.getString(BANKCARD_NUMBER, ""));
        etBankcard.setText(UiPreference.getString(BANKCARD_TYPE, ""));
        etBankcardBranch.setText(UiPreference.getString(BANKCARD_BRANCH, ""));

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputBankCard = s.toString().trim();//输入的银行卡
                // Any input that fails the check, including a partly typed number, blanks the bank
                // name. A passing number rebuilds the bean and shows its name.
                if (null != inputBankCard && checkBankCard(inputBankCard)) {
                    bankInfoBean = new BankInfoBean(inputBankCard);
                    etBankcard.setText(bankInfoBean.getBankName());
                } else {
                    etBankcard.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_withdrawal_bankcard;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawal:
                withdrawalBankcard();
                break;
            case R.id.tv_withdrawal_record:
                ((WithdrawalActivity)getActivity()).startWithdrawalRecord();
                break;
        }
    }

    /**
     * 银行卡号的规则
     * <p>
     * 1、卡号必须为符合从右往左加权因子位1,2,1,2的规则。
     * <p>
     * 2、它的权重乘以加权因子的结果为两位数的话，个位和十位相加，如果为1位的话，结果为原结果。
     * <p>
     * 3、它的权重乘以加权因子的结果的所有位相加，最后得到结果为10的倍数。
     */
    public static boolean checkBankCard(String cardId) {
        boolean flg = false;
        // Lengths outside 15 to 19, inclusive, are rejected before any digit is examined.
        if (cardId.length() < 15 || cardId.length() > 19) {
            return false;
        } else {
            // 取前n-1位
            String bankCardNo = cardId.substring(0, cardId.length() - 1);
            char bit = getBankCardCheckCode(bankCardNo);
            // 'N' marks a prefix that is not all digits, so such input is rejected rather than
            // compared.
            if (bit == 'N') {
                return false;
            }
            // 最后一位（校验位）等于前n-1位生成的校验位
            flg = cardId.charAt(cardId.length() - 1) == bit;
        }
        return flg;
    }

    /**
     * 按上述规则由不含校验位的卡号计算校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Returns 'N' for null, blank or non-digit input. Callers must test for 'N' before using
        // the result as a digit.
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right end of the prefix. j = 0 is the digit next to the
        // future check digit, so the even positions are the ones doubled.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled digit of 10 or more is replaced by the sum of its two digits, for
                // example 8 doubled is 16, giving 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that rounds the sum up to a multiple of 10. For example, prefix
        // 7992739871 sums to 67, so it returns '3'. checkBankCard would still reject that 11-digit
        // number on length.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    private void withdrawalBankcard() {
        String money = etMoney.getText().toString();
        String number = etNumber.getText().toString();
        String name = etName.getText().toString();
        String bankcardBranch = etBankcardBranch.getText().toString();
        // The checks run in order: amount, card number, name, branch. The card number only has to
        // be non-empty here; the check-digit test just fills the bank name field.
        if (StringUtils.isEmpty(money)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入提现金额");
            return;
        }
        if (StringUtils.isEmpty(number)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入银行卡号");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入银行卡姓名");
            return;
        }
        if (StringUtils.isEmpty(bankcardBranch)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入银行卡支行");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", UserManager.getUserSessionId());
        params.put("price", money);
        // alipay_code goes empty and the bank fields are filled, the reverse of the account-code
        // form.
        params.put("alipay_code", "");
        params.put("bank_branch", bankcardBranch);
        params.put("account_name", name);
        params.put("card_number", number);
        RetrofitManager.getRetrofit("https://backend.example/zhuisu/")
                .create(HttpApi.class)
                .withdrawal(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // Only code 1 saves the form, including whatever bank name etBankcard
                        // shows at that moment.
                        if (baseBean.getCode() == 1) {
                            UiPreference.putString(BANKCARD_NAME, name);
                            UiPreference.putString(BANKCARD_PRICE, money);
                            UiPreference.putString(BANKCARD_NUMBER, number);
                            UiPreference.putString(BANKCARD_TYPE, etBankcard.getText().toString());
                            UiPreference.putString(BANKCARD_BRANCH, bankcardBranch);
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, baseBean.getDesc());
                            ((WithdrawalActivity) WithdrawalBankcardFragment.this.getActivity()).refreshUI();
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
