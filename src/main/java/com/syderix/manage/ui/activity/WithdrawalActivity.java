/*
 * Runs the withdrawal screen as two panels in one layout. The form panel switches between an
 * Alipay fragment and a bank-card fragment, and the record panel switches among four record-list
 * fragments. In each case the tab index is also the slot in the matching fragment array. A
 * fragment is created the first time its tab is chosen, and after that it is shown or hidden
 * rather than replaced. The title-bar arrow and the back key both go through onBackPressed, which
 * leaves the record panel before finishing.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.fragment.WithdrawalAlipayFragment;
import com.syderix.manage.ui.fragment.WithdrawalBankcardFragment;
import com.syderix.manage.ui.fragment.WithdrawalRecordListFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提现: two forms (Alipay, bank card) under the balance line, and a records view with four tabs
 * that the forms open through startWithdrawalRecord. Back from the records returns to the forms.
 */
public class WithdrawalActivity extends BaseActivity {

    /**
     * Text colours selectTab uses for the chosen tab and for the other tabs.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#1075ED");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private TextView tvTitleName;
    private TextView tvBalance;
    private View llWithdrawal;
    private View llRecord;
    private TextView[] withdrawalTabs;
    private TextView[] recordTabs;

    /**
     * Slot 0 holds the Alipay form and slot 1 the bank-card form, matching withdrawalTabs. They
     * are never removed, so a form keeps its input across tab switches.
     */
    private final Fragment[] withdrawalFragments = new Fragment[2];
    /**
     * Created when a record tab is first selected and dropped each time the records view is
     * opened again, so the records are reloaded after a new withdrawal.
     */
    private final Fragment[] recordFragments = new Fragment[4];
    /**
     * Slot i of recordFragments is built with RECORD_TYPES[i], so this order must match the order
     * of recordTabs in initView.
     */
    private static final int[] RECORD_TYPES = {
            WithdrawalRecordListFragment.WITHDRAWAL_TYPE_ALL,
            WithdrawalRecordListFragment.WITHDRAWAL_TYPE_APPLY_IN,
            WithdrawalRecordListFragment.WITHDRAWAL_TYPE_APPLY_SUCCESS,
            WithdrawalRecordListFragment.WITHDRAWAL_TYPE_APPLY_FAILED};

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initView() {
        initTitle("提现");
        // Back from the title bar leaves the records view first, like the system back key.
        findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        tvTitleName = findViewById(R.id.tv_title_name);
        tvBalance = findViewById(R.id.tv_balance);
        llWithdrawal = findViewById(R.id.ll_withdrawal);
        llRecord = findViewById(R.id.ll_record);
        // The array position is the tab index passed to showWithdrawalTab, where 0 creates the
        // Alipay form and 1 the bank-card form.
        withdrawalTabs = new TextView[]{findViewById(R.id.tv_tab_alipay), findViewById(R.id.tv_tab_bankcard)};
        recordTabs = new TextView[]{findViewById(R.id.tv_record_all), findViewById(R.id.tv_record_apply),
                findViewById(R.id.tv_record_success), findViewById(R.id.tv_record_failed)};
        for (int i = 0; i < withdrawalTabs.length; i++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int index = i;
            withdrawalTabs[i].setOnClickListener(v -> showWithdrawalTab(index));
        }
        for (int i = 0; i < recordTabs.length; i++) {
            final int index = i;
            recordTabs[i].setOnClickListener(v -> showRecordTab(index));
        }
        // Shows the cached balance; refreshUI later replaces it with the value from the server.
        tvBalance.setText("可用余额：¥" + UserManager.getUserBalance());
        // Starts on the Alipay tab. The record panel has no fragments until startWithdrawalRecord
        // runs.
        showWithdrawalTab(0);
    }

    private void showWithdrawalTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The first visit to a tab creates and adds its fragment; later visits reuse it.
        if (withdrawalFragments[index] == null) {
            withdrawalFragments[index] = index == 0 ? new WithdrawalAlipayFragment() : new WithdrawalBankcardFragment();
            transaction.add(R.id.fl_withdrawal_content, withdrawalFragments[index]);
        }
        // Every other created fragment is hidden in the same transaction, so only one form is
        // visible. Empty slots are skipped because their tab was never opened.
        for (int i = 0; i < withdrawalFragments.length; i++) {
            if (withdrawalFragments[i] == null) continue;
            if (i == index) {
                transaction.show(withdrawalFragments[i]);
            } else {
                transaction.hide(withdrawalFragments[i]);
            }
        }
        // The transaction is committed asynchronously here, unlike showRecordTab, because nothing
        // reads the form fragment right afterwards.
        transaction.commit();
        selectTab(withdrawalTabs, index);
    }

    /**
     * The record fragments load on creation (the "all" tab) or when told they are visible, so a
     * new tab is added synchronously and then marked visible.
     */
    private void showRecordTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean isNew = false;
        if (recordFragments[index] == null) {
            // Example: index 2 builds a list for RECORD_TYPES[2], the apply-success type.
            recordFragments[index] = new WithdrawalRecordListFragment(RECORD_TYPES[index]);
            transaction.add(R.id.fl_record_content, recordFragments[index]);
            isNew = true;
        }
        for (int i = 0; i < recordFragments.length; i++) {
            if (recordFragments[i] == null) continue;
            if (i == index) {
                transaction.show(recordFragments[i]);
            } else {
                transaction.hide(recordFragments[i]);
            }
        }
        transaction.commitNow();
        // Only a newly created tab is marked visible, so switching back to a tab that already
        // exists does not trigger another load.
        if (isNew) {
            recordFragments[index].setUserVisibleHint(true);
        }
        selectTab(recordTabs, index);
    }

    /**
     * Takes the tab array as a parameter so it serves both tab rows. Only the tab at index gets
     * the selected colour.
     */
    private void selectTab(TextView[] tabs, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Opens the records view on the "all" tab, with freshly loaded lists.
     */
    public void startWithdrawalRecord() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean hasOld = false;
        // Every record fragment is removed and its slot cleared, so showRecordTab has to build a
        // new one.
        for (int i = 0; i < recordFragments.length; i++) {
            if (recordFragments[i] != null) {
                transaction.remove(recordFragments[i]);
                recordFragments[i] = null;
                hasOld = true;
            }
        }
        // commitNow runs only when something was removed, and it finishes before showRecordTab
        // adds a new fragment to the same container.
        if (hasOld) {
            transaction.commitNow();
        }
        // The form panel is only hidden, so its fragments and their input survive while the
        // records are shown.
        llWithdrawal.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
        tvTitleName.setText("提现记录");
        showRecordTab(0);
    }

    /**
     * Reloads the user info after a withdrawal and redraws the balance line.
     */
    public void refreshUI() {
        // The request runs on an IO thread and is observed on the main thread, so onNext can set
        // tvBalance directly.
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .getUserInfo(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoBean>(WithdrawalActivity.this) {
                    @Override
                    public void onNext(BaseBean<UserInfoBean> response) {
                        // super.onNext handles an expired login and shows failure messages; this
                        // override acts only on code 1.
                        super.onNext(response);
                        if (response.getCode() == 1) {
                            // Example: a balance of 100 becomes the string "100.0" through
                            // doubleValue, so the line reads 可用余额：¥100.0.
                            UserManager.setUserBalance(String.valueOf(response.getData().getUserExtend().getBalance().doubleValue()));
                            tvBalance.setText("可用余额：¥" + UserManager.getUserBalance());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the record panel is open, back only returns to the forms and the activity stays
        // open. The record fragments remain until the next startWithdrawalRecord removes them.
        if (llRecord.getVisibility() == View.VISIBLE) {
            llRecord.setVisibility(View.GONE);
            llWithdrawal.setVisibility(View.VISIBLE);
            tvTitleName.setText("提现");
            return;
        }
        super.onBackPressed();
    }
}
