/*
 * Shows purchasable recharge packages in a three-column grid, lets the user pick one package and a
 * payment method, and submits the purchase. initView builds the grid, starts the package fetch and
 * registers the balance-refresh receiver. submitClick maps the checked radio button to playType,
 * then posts the selected package's id and playType to the server. On success, playType 0 hands
 * the returned data to WeChat pay, 1 passes its string form to AliPayHelper, and 2 sends the
 * update broadcast, whose receiver refetches the user info and rewrites the balance text.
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
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.RechargeBean;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.PurchaseAdapter;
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

public class PurchaseActivity extends BaseActivity {

    @BindView(R.id.rlv_money)
    RecyclerView rlvMoney;
    private PurchaseAdapter adapter;
    /**
     * Backing list given to the adapter in initView; initData appends fetched rows to it, and
     * submitClick reads the chosen package from it by the adapter's selected position.
     */
    private List<RechargeBean> mData;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rg_payment)
    RadioGroup rgPayment;

    /**
     * Stays -1 until the first submit, then holds 0, 1 or 2 for the latest submit; the response
     * callback reads it again to choose the payment path.
     */
    private int playType = -1;

    /**
     *  跳转
     */
    public static void startActivity( Context context ) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitle("购买");
        mData = new ArrayList<>();
        adapter = new PurchaseAdapter(mData);
        adapter.setOnItemClickListener(new PurchaseAdapter.OnItemOnClickListener() {
            @Override
            public void itemClick(int position, PurchaseAdapter adapter, View view) {
                // The field is reached through PurchaseActivity.this because the callback's
                // adapter parameter hides it; a tap only records the selection and redraws the
                // rows, and nothing is bought until submitClick.
                PurchaseActivity.this.adapter.setSelectPosition(position);
                PurchaseActivity.this.adapter.notifyDataSetChanged();
            }
        });
        rlvMoney.setLayoutManager(new GridLayoutManager(this,3));
        // The 10dp gap is converted to pixels for this screen so spacing looks the same across
        // densities.
        rlvMoney.addItemDecoration(new GridSpacingItemDecoration(3,
                DisplayMetricsUtil.dip2px(this,10),false));
        rlvMoney.setAdapter(adapter);

        // Shows the cached balance first; the receiver registered below rewrites this same text
        // when a fresh balance arrives.
        tvBalance.setText("可用余额：¥"+ UserManager.getUserBalance());
        initData();
        initBroadCast();
    }

    /**
     * Fetches the package list once for the current session on an IO thread and handles it on the
     * main thread. On code 1 rows are appended, not replaced, so a second call would show every
     * package twice; other codes and errors are left to BaseObserver.
     */
    private void initData() {
        RetrofitManager.getRetrofit("https://api.example/trace/").create(HttpApi.class)
                .getPurchaseInfo(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RechargeBean>>(PurchaseActivity.this) {
                    @Override
                    public void onNext(BaseBean<List<RechargeBean>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            mData.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    private void initBroadCast() {
        // Any BROADCAST_UPDATE_USER_PRICE_INFO broadcast, including the one sent after a balance
        // payment below, triggers a fresh user-info request for the current session.
        BroadcastUtil.registerReceiver(PurchaseActivity.this, new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                //更新用户信息
                RetrofitManager.getRetrofit("https://api.example/trace/").create(HttpApi.class)
                        .getUserInfo(UserManager.getUserSessionId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<UserInfoBean>(PurchaseActivity.this) {
                            @Override
                            public void onNext( BaseBean<UserInfoBean> bean ) {
                                super.onNext(bean);
                                if (bean.getCode() == 1) {
                                    //存储用户余额
                                    UserManager.setUserBalance(String.valueOf(bean.getData().getUserExtend().
                                            getBalance().doubleValue()));
                                    tvBalance.setText("可用余额：¥"+UserManager.getUserBalance());
                                }
                            }

                            @Override
                            public void onError( Throwable e ) {
                                super.onError(e);
                            }
                        });
            }
        }, Constant.BroadCast.BROADCAST_UPDATE_USER_PRICE_INFO);
    }


    /**
     *  点击付款
     */
    @OnClick(R.id.tv_submit)
    public void submitClick(View view){
        // The payment method is checked before the package: with neither chosen only the payment
        // warning appears. The default case covers no checked button and returns before any
        // request.
        switch (rgPayment.getCheckedRadioButtonId()){
            case R.id.rb_1:  //微信
                playType = 0;
                break;
            case R.id.rb_2:    //支付宝
                playType = 1;
                break;
            case R.id.rb_3:    //余额
                playType = 2;
                break;
            default:
                ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请选择支付方式");
                return;
        }
        // -1 means no package was tapped; returning here also keeps mData.get below from being
        // called with -1.
        if (adapter.getSelectPosition() == -1){
            ToastUtils.showLong(ToastUtils.TOAST_WARNING,"请选择购买条数");
            return;
        }

        // The loading view opened here is closed in both onNext and onError.
        showLoading();
        // Sends the session id, the selected package's id and playType as strings; for example a
        // balance payment sends "2".
        RetrofitManager.getRetrofit("https://api.example/trace/").create(HttpApi.class)
                .payPurchase(
                        UserManager.getUserSessionId(),
                        String.valueOf(mData.get(adapter.getSelectPosition()).getId()),
                        String.valueOf(playType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(PurchaseActivity.this) {
                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        // Dismissed before super.onNext so the loading view closes whatever code
                        // comes back.
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            if (playType == 0) {  //微信支付
                                ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "请求成功，正在打开微信支付");
                                Gson gson = new Gson();
                                //将json转为实体
                                WxPlayBean wxPlayBean = new Gson().fromJson(gson.toJson(bean.getData()),
                                        WxPlayBean.class);
                                WXUtils.getInstance().genPayReqAndSend(wxPlayBean);
                            } else if (playType == 1){   //支付宝支付
                                ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "请求成功，正在打开支付宝");
                                // The response data's toString() is used as the Alipay order text,
                                // so this path expects the server to return that order as a
                                // string.
                                new AliPayHelper().startPayTask(PurchaseActivity.this,
                                        bean.getData().toString());
                            } else {   //余额支付（内带刷新余额）
                                ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, bean.getDesc());
                                //更新用户信息
                                BroadcastUtil.send(BaseApplication.getInstance(),
                                        Constant.BroadCast.BROADCAST_UPDATE_USER_PRICE_INFO);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_purchase;
    }
}
