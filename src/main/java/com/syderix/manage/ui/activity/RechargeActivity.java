/*
 * Shows the recharge screen: a three-column grid of amounts loaded from the server, the cached
 * balance and a choice of two payment methods. initView builds the adapter over the shared mData
 * list and fills the balance text. It then starts the load and registers a receiver that refetches
 * user info and rewrites the balance when the price-update broadcast arrives. Tapping submit turns
 * the checked radio button into playType and checks that an amount is selected. It then asks the
 * server for a payment order and hands the reply to WXUtils or AliPayHelper depending on playType.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.alipay.AliPayHelper;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.RechargeBean;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.RechargeAdapter;
import com.syderix.manage.ui.view.recycleViewDecoration.GridSpacingItemDecoration;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.wxapi.WXUtils;
import com.syderix.manage.wxapi.WxPlayBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.rlv_money)
    RecyclerView rlvMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rg_payment)
    RadioGroup rgPayment;

    private RechargeAdapter adapter;
    /**
     * Same list object the adapter was built over, so filling it and notifying the adapter is what
     * updates the grid.
     */
    private List<RechargeBean> mData;
    /**
     * Payment method sent to the server and used to pick the payment path: 0 for rb_1, 1 for rb_2,
     * and -1 until the first submit with a checked button.
     */
    private int playType = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recharge;
    }

    public static void startActivity(final Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected void initView() {
        initTitle("充值");
        mData = new ArrayList<>();
        adapter = new RechargeAdapter(mData);
        adapter.setOnItemClickListener(new RechargeAdapter.OnItemOnClickListener() {
            @Override
            public void itemClick(int position, RechargeAdapter adapter, View view) {
                // A full refresh rather than a single-item one lets the previously selected tile
                // redraw as unselected too.
                RechargeActivity.this.adapter.setSelectPosition(position);
                RechargeActivity.this.adapter.notifyDataSetChanged();
            }
        });
        rlvMoney.setLayoutManager(new GridLayoutManager(this, 3));
        rlvMoney.addItemDecoration(new GridSpacingItemDecoration(3, DisplayMetricsUtil.dip2px(this, 20), false));
        rlvMoney.setAdapter(adapter);

        // Shows the balance cached in UserManager; the label changes again only when the update
        // broadcast arrives.
        tvBalance.setText("可用余额：¥" + UserManager.getUserBalance());

        initData();
        initBroadCast();
    }

    /**
     * 获取充值信息
     */
    private void initData() {
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .getRechargeInfo(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RechargeBean>>(this) {
                    @Override
                    public void onNext(BaseBean<List<RechargeBean>> response) {
                        super.onNext(response);
                        // Code 1 is treated as success; for any other code this callback leaves
                        // the grid empty.
                        if (response.getCode() == 1) {
                            // Appends to the list; initData runs once from initView, so the grid
                            // ends up holding exactly the returned items.
                            mData.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 定义广播
     */
    private void initBroadCast() {
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refetches the user instead of reading anything from the intent, so the broadcast
                // only signals that the balance changed.
                RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                        .getUserInfo(UserManager.getUserSessionId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<UserInfoBean>(RechargeActivity.this) {
                            @Override
                            public void onNext(BaseBean<UserInfoBean> response) {
                                super.onNext(response);
                                if (response.getCode() == 1) {
                                    // The balance is cached as the string form of a double, so 100
                                    // becomes "100.0" and 12.5 becomes "12.5". That text is what
                                    // the label then shows.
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
        }, Constant.BroadCast.BROADCAST_UPDATE_USER_PRICE_INFO);
    }

    /**
     * 立即充值
     */
    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        // For example, selecting rb_2 and the third tile gives playType 1 and sends the id of
        // mData.get(2) with "1". With no button checked, the id is -1, which falls to default and
        // warns before any request.
        switch (rgPayment.getCheckedRadioButtonId()) {
            case R.id.rb_1:
                playType = 0;
                break;
            case R.id.rb_2:
                playType = 1;
                break;
            default:
                ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请选择支付方式");
                return;
        }

        // -1 means no tile has been tapped yet; returning here keeps mData.get below from
        // receiving an invalid index.
        if (adapter.getSelectPosition() == -1) {
            ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请选择支付金额");
            return;
        }

        showLoading();
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .payRecharge(UserManager.getUserSessionId(),
                        String.valueOf(mData.get(adapter.getSelectPosition()).getId()),
                        String.valueOf(playType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onNext(BaseBean<Object> response) {
                        // The loading indicator is closed first in both onNext and onError, so it
                        // is dismissed whatever the response code.
                        RechargeActivity.this.dismissLoading();
                        super.onNext(response);
                        if (response.getCode() == 1) {
                            if (playType == 0) {
                                ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "请求成功，正在打开微信支付");
                                // The response data is typed only as Object, so it is written back
                                // to JSON and parsed again to obtain a WxPlayBean for WXUtils.
                                String stringData = new Gson().toJson(response.getData());
                                WxPlayBean wxPlayBean = new Gson().fromJson(stringData, WxPlayBean.class);
                                WXUtils.getInstance().genPayReqAndSend(wxPlayBean);
                            } else if (playType == 1) {
                                ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "请求成功，正在打开支付宝");
                                AliPayHelper aliPayHelper = new AliPayHelper();
                                // AliPayHelper receives the data's toString as the order text for
                                // startPayTask.
                                aliPayHelper.startPayTask(RechargeActivity.this,
                                        response.getData().toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RechargeActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }
}
