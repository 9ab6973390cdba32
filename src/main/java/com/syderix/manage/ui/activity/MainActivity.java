/*
 * Home screen that shows the signed-in user's avatar, name, level, balance and order badges, and
 * sends taps on its tiles to other screens. On every resume initData fetches the user record,
 * writes it into UserManager and the group fields, then redraws through initInfo and the badge
 * helpers. A broadcast receiver registered in initView also redraws, but only from what
 * UserManager already holds. initView asks for permissions, draws from stored data and fetches app
 * settings, which getAPPInfo stores in APPManager before checkVersion compares the download URL's
 * trailing version with the installed one. The static is_add_group, filled by initData, decides
 * whether the team tile opens the team screen or a join prompt.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.AppInfoBean;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.permission.Permission;
import com.syderix.manage.permission.UsesPermission;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.dialog.DownloadAPKDialog;
import com.syderix.manage.ui.dialog.GroupTipsDialog;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Fields marked with BindView are filled by MainActivity_ViewBinding; they are null before
     * binding and again after unbind.
     */
    @BindView(R.id.iv_hand)
    ImageView ivHand;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_time_limit)
    TextView tvTimeLimit;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_other_orderNumber)
    TextView tvOtherOrderNumber;
    @BindView(R.id.tv_Pending_orderNumber)
    TextView tvPendingOrderNumber;
    @BindView(R.id.tv_receive_orderNumber)
    TextView tvReceiveOrderNumber;
    @BindView(R.id.tv_read_msg)
    TextView tvReadMsg;

    /**
     * Update prompt; checkVersion gives it the download URL before deciding whether to show it.
     */
    private DownloadAPKDialog apkDialog;
    /**
     * Static, so the value from the latest successful initData is shared by every MainActivity
     * instance; it stays 0 until then, which makes the team tile show the join prompt.
     */
    public static int is_add_group = 0;
    /**
     * The group fields are set only by a successful initData response; only is_group and
     * group_number are passed on to TeamActivity, and the others are only logged.
     */
    private int group_user_number = 0;
    private int group_user_add_number = 0;
    private int is_group = 0;
    private int group_user_id = 0;
    private String group_number = "";
    private String add_group_time = "";

    @Override
    protected void initView() {
        // initInfo must run before getAPPInfo because it creates apkDialog, which checkVersion
        // uses when the settings response arrives.
        ImmersionBar.with(MainActivity.this)
                .navigationBarColor(R.color.white)//更改导航栏的颜色
                .transparentStatusBar()//透明状态栏
                .statusBarDarkFont(true)//状态栏文字和图标为深色
                .init();
        //检测权限
        initPermission();
        //加载个人信息
        initInfo();
        //检查版本
        getAPPInfo();
        //绑定广播
        BroadcastUtil.registerReceiver(MainActivity.this, infoReceiver, Constant.BroadCast.BROADCAST_UPDATE_USER_INFO);
    }

    /**
     * Draws the header from UserManager's stored values only, so it works before any response and
     * again after initData or the broadcast has updated them; each call also replaces apkDialog
     * with a new instance.
     */
    private void initInfo() {
        //更新弹窗
        apkDialog = new DownloadAPKDialog(MainActivity.this);
        //加载头像
        RequestOptions options = new RequestOptions();
        // If the avatar fails to load, Glide shows the default avatar; the loaded image is
        // center-cropped first and then given rounded corners.
        options.error(R.mipmap.ic_default_hand);
        Glide.with(BaseApplication.getInstance())
                .load(ImgUtils.getImageUri(UserManager.getUserAvater()))
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dip2px(73))))).transition(DrawableTransitionOptions.withCrossFade())
                .into(ivHand);
        //填充昵称
        tvName.setText(UserManager.getUserNiceName());
        //填充等级
        if (UserManager.getUserType() == 0) {
            // User types 0, 1 and 2 each get their own label; any other value, negative ones
            // included, falls through to the last label.
            tvLevel.setText("等级：体验版");
        } else if (UserManager.getUserType() == 1) {
            tvLevel.setText("等级：年费版");
        } else if (UserManager.getUserType() == 2) {
            tvLevel.setText("等级：企业版");
        } else {
            tvLevel.setText("等级：个人版");
        }
        //填充余额
        BigDecimal balance = new BigDecimal(UserManager.getUserBalance());
        BigDecimal fzDecimal = new BigDecimal(UserManager.getUserFzDecimal());
        // The two stored strings are added exactly as BigDecimal and only then turned into a
        // double, so a balance of "0.1" and a split amount of "0.2" show "0.3" rather than double
        // addition's 0.30000000000000004. Both must parse as decimals, or the BigDecimal
        // constructor throws NumberFormatException.
        tvMoney.setText(String.valueOf(balance.add(fzDecimal).doubleValue()));
    }

    /**
     * All four badge helpers follow one rule: hidden for zero or negative counts, the plain number
     * up to 99, and "99+" above it. So 7 shows "7", 150 shows "99+", and 0 hides the badge,
     * although its text is still set to "0".
     */
    private void refreshMsg(int notice_number) {
        tvReadMsg.setVisibility(notice_number > 0 ? View.VISIBLE : View.GONE);
        tvReadMsg.setText(notice_number > 99 ? "99+" : String.valueOf(notice_number));
    }

    private void refreshOtherOrder(int number) {
        tvOtherOrderNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvOtherOrderNumber.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    private void refreshPendingOrder(int number) {
        tvPendingOrderNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvPendingOrderNumber.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    private void refreshReceiveOrder(int number) {
        tvReceiveOrderNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvReceiveOrderNumber.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    private void initPermission() {
        // The object is built and not kept; its overridden callbacks are its only hooks here:
        // onTrue checks notifications, while the other two only log.
        new UsesPermission(this,
                Permission.CAMERA
                , Permission.WRITE_EXTERNAL_STORAGE
                , Permission.READ_EXTERNAL_STORAGE
                , Permission.ACCESS_COARSE_LOCATION
                , Permission.ACCESS_FINE_LOCATION
                , Permission.READ_PHONE_STATE
                , Permission.ACCESS_WIFI_STATE
                , Permission.VIBRATE
        ) {
            @Override
            protected void onTrue(ArrayList<String> permissionList) {
                // When notifications are off for this app, the push SDK is asked to open them.
                Log.e(TAG, "onTrue");
                //判断通知是否打开，未打开则打开通知
                if (!PushManager.getInstance().areNotificationsEnabled(MainActivity.this)) {
                    PushManager.getInstance().openNotification(MainActivity.this);
                }
            }

            @Override
            protected void onFalse(ArrayList<String> trueList, ArrayList<String> falseList, ArrayList<String> noList) {
                Log.e(TAG, "onFalse");
            }

            @Override
            protected void onComplete(ArrayList<String> allTruePermission, ArrayList<String> allFalsePermission, ArrayList<String> oneNoAskAgainList, ArrayList<String> oneFalseList, ArrayList<String> shouldShowList) {
                Log.e(TAG, "onComplete");
            }
        };
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    /**
     * Each listed view is routed to this one switch by id. The pending-orders tile opens its
     * screen with argument 0, and the team tile goes through showIsJumpGroup, whose result depends
     * on is_add_group.
     */
    @OnClick({R.id.tv_click_bill, R.id.tv_click_purchase, R.id.tv_click_Recharge, R.id.tv_click_Withdrawal, R.id.rl_click_jsdd, R.id.rl_click_nmd, R.id.rl_click_trdd, R.id.rl_click_sdddd, R.id.rl_click_sz, R.id.rl_click_xxtz, R.id.rl_click_yqhy, R.id.rl_click_wdtd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_bill:
                MyBillActivity.startActivity(this);
                break;
            case R.id.tv_click_purchase://采购
                PurchaseActivity.startActivity(this);
                break;

            case R.id.tv_click_Recharge:
                RechargeActivity.startActivity(this);
                break;
            case R.id.tv_click_Withdrawal:
                WithdrawalActivity.startActivity(this);
                break;

            case R.id.rl_click_jsdd:
                ReceiveOrderActivity.startActivity(this);
                break;
            case R.id.rl_click_nmd:
                PersonalOrderActivity.startActivity(this);
                break;
            case R.id.rl_click_trdd:
                OthersOrderActivity.startActivity(this);
                break;
            case R.id.rl_click_sdddd:
                PendingOrderActivity.startActivity(this, 0);
                break;
            case R.id.rl_click_sz:
                SettingActivity.startActivity(this);
                break;
            case R.id.rl_click_xxtz:
                MessageNoticeActivity.startActivity(this);
                break;
            case R.id.rl_click_yqhy:
                InviteActivity.startActivity(this);
                break;
            case R.id.rl_click_wdtd:
                showIsJumpGroup();
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always warns.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key downs are handled. A press more than 2000 ms after the last warning shows
        // the toast and records the time; a press within 2000 ms finishes the activity. For
        // example, after a warning at 10000, a press at 11500 (gap 1500) finishes, while a press
        // at 12500 warns again. Returning true consumes the event, so the default back handling
        // does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //两秒内再按一次返回键才退出
            if ((System.currentTimeMillis() - exitTime) > 2000L) {
                ToastUtils.show(ToastUtils.TOAST_WARNING, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Refetches on every resume, so values changed on other screens show up when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Requests the user record with the stored session id on an IO thread and handles the
        // result on the main thread, where the views may be touched.
        RetrofitManager
                .getRetrofit("https://app.example/api/")
                .create(HttpApi.class)
                .getUserInfo(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoBean>(this) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean<UserInfoBean> baseBean) {
                        super.onNext(baseBean);
                        // Only code 1 updates anything; any other code leaves the stored values
                        // and the views as they were.
                        if (baseBean.getCode() == 1) {
                            UserManager.setUserUnionId(baseBean.getData().getUnionid());//填充微信标识
                            UserManager.setUserType(baseBean.getData().getType());//填充用户身份类型
                            UserManager.setUserId(baseBean.getData().getId() + "");//填充用户ID
                            UserManager.setUserAvater(baseBean.getData().getUserExtend().getHead());//填充用户头像
                            UserManager.setUserNickName(baseBean.getData().getUserExtend().getNick());//填充用户昵称
                            // Balance and split amount are stored as strings of doubles, and
                            // initInfo parses them back with BigDecimal.
                            UserManager.setUserBalance(String.valueOf(baseBean.getData().getUserExtend().getBalance().doubleValue()));//填充用户余额
                            UserManager.setUserOrderNumber(baseBean.getData().getUserExtend().getOrder_number());//填充订单发布数量
                            UserManager.setUserFreeOrderNumber(baseBean.getData().getUserExtend().getFree_order_number());//填充赠送发布订单数量
                            UserManager.setUserFzDecimal(String.valueOf(baseBean.getData().getUserExtend().getFz_decimal().doubleValue()));//填充分账结果
                            group_user_number = baseBean.getData().getGroup_user_number();
                            group_user_add_number = baseBean.getData().getGroup_user_add_number();
                            is_group = baseBean.getData().getIs_group();
                            group_user_id = baseBean.getData().getGroup_user_id();
                            is_add_group = baseBean.getData().getIs_add_group();
                            group_number = baseBean.getData().getGroup_number();
                            add_group_time = baseBean.getData().getAdd_group_time();
                            Log.e(TAG, "group_user_number:" + group_user_number + "\n" +
                                    "group_user_add_number:" + group_user_add_number + "\n" +
                                    "is_group:" + is_group + "\n" +
                                    "group_user_id:" + group_user_id + "\n" +
                                    "is_add_group:" + is_add_group + "\n" +
                                    "group_number:" + group_number + "\n" +
                                    "add_group_time:" + add_group_time);
                            // UserManager is written before this call because initInfo reads only
                            // from it.
                            initInfo();//刷新个人信息
                            refreshMsg(baseBean.getData().getUserExtend().getNotice_number());
                            refreshOtherOrder(baseBean.getData().getUserExtend().getOthers_number());
                            // The pending badge is the sum of two counts: 3 + 4 shows 7, and 60 +
                            // 50 shows "99+".
                            refreshPendingOrder(baseBean.getData().getUserExtend().getOther_handle_number() + baseBean.getData().getUserExtend().getHandle_number());
                            refreshReceiveOrder(baseBean.getData().getUserExtend().getAccept_number());
                            // The order count shows the free order number, the same value just
                            // stored with setUserFreeOrderNumber.
                            tvOrderNum.setText(String.valueOf(baseBean.getData().getUserExtend().getFree_order_number()));
                            // An empty year time shows "----" after the label.
                            tvTimeLimit.setText("有效时间至：" + (StringUtils.isEmpty(baseBean.getData().getYear_time()) ? "----" : baseBean.getData().getYear_time()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private GroupTipsDialog groupTipsDialog;

    /**
     * Decides by is_add_group from the latest initData: 1 opens the team screen with is_group and
     * group_number, and any other value shows the join prompt.
     */
    private void showIsJumpGroup() {
        if (is_add_group == 1) {
            TeamActivity.startActivity(this, is_group, group_number);
        } else {
            // The dialog is built and wired on the first tap only and reused afterwards.
            if (groupTipsDialog == null) {
                groupTipsDialog = new GroupTipsDialog(this);
                groupTipsDialog.setLeftText("取消");
                groupTipsDialog.setRightText("去加入");
                groupTipsDialog.setTips("您尚未加入团队！");
                groupTipsDialog.setOnRightClickListener(new GroupTipsDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        // Opens the join screen and closes the prompt; what the left button does
                        // is left to GroupTipsDialog.
                        JoinTheTeamActivity.startActivity(getBaseContext());
                        groupTipsDialog.dismiss();
                    }
                });
            }
            groupTipsDialog.show();
        }
    }

    /**
     * Registered in initView for the user-info update broadcast; it redraws from UserManager
     * without a network call.
     */
    private BroadcastReceiver infoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新信息
            initInfo();
        }
    };

    /**
     * 获取更新信息
     */
    public void getAPPInfo() {
        // Uses the same threading as initData; only code 1 stores the settings into APPManager.
        RetrofitManager
                .getRetrofit("https://app.example/api/")
                .create(HttpApi.class)
                .getAPPInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInfoBean>(this) {
                    @Override
                    public void onNext(BaseBean<AppInfoBean> baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 1) {
                            APPManager.setAPPUrl(baseBean.getData().getApp_url());
                            APPManager.setServiceAgreement(baseBean.getData().getService_agreement());
                            APPManager.setPrivacyPolicy(baseBean.getData().getPrivacy());
                            APPManager.setCustomerService(baseBean.getData().getCustomer_phone());
                            APPManager.setWithdrawalPrice(String.valueOf(baseBean.getData().getWithdrawal_price().doubleValue()));
                            APPManager.setCreateOrderType(baseBean.getData().getCreate_order_type());
                            // The version check runs only when a download URL came back, because
                            // checkVersion takes the version from it.
                            if (!StringUtils.isEmpty(baseBean.getData().getApp_url())) {
                                //检查版本
                                checkVersion();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * The version is whatever follows the last "=" in the download URL; ".../app?v=1.3.0" yields
     * "1.3.0". With no "=", lastIndexOf returns -1 and substring(0) yields the whole URL, which
     * like any non-numeric version offers no update. The dialog shows only when the installed
     * version compares strictly lower.
     */
    private void checkVersion() {
        String apkUrl = APPManager.getAPPUrl();
        //下载地址中最后一个“=”之后为新版本号
        int index = apkUrl.lastIndexOf("=");
        String newVersionName = apkUrl.substring(index + 1);

        Log.e("APP_lastIndexOf", String.valueOf(index));
        Log.i("APP_Version", newVersionName);
        Log.i("APP_URL", apkUrl);

        // The dialog receives the URL before the comparison, whether or not it is then shown.
        apkDialog.setApkUrl(apkUrl);

        String versionName = AppUtils.getVersionName(MainActivity.this);
        Log.i("APP_versionName", versionName);

        // The pattern allows only dot-separated digit groups such as "1.3.0", so every segment of
        // the new version parses as an int in compareVersionNames.
        if (newVersionName.matches("\\d+(\\.\\d+)*") && compareVersionNames(versionName, newVersionName) == -1) {
            apkDialog.show();
        }
    }

    /**
     * Returns -1, 0 or 1 as v1 is older than, equal to or newer than v2, comparing dot-separated
     * segments as integers. So "1.2" against "1.10" gives -1 (2 < 10), although string order would
     * say otherwise. Every segment up to the shorter length must parse as an int, or
     * Integer.valueOf throws NumberFormatException.
     */
    public int compareVersionNames(String v1, String v2) {
        String[] levels1 = v1.split("\\.");
        String[] levels2 = v2.split("\\.");

        // Only the common prefix is compared by value; extra segments count only through the
        // length rule after the loop.
        int length = Math.min(levels1.length, levels2.length);
        int result = 0;
        for (int i = 0; i < length; i++) {
            int value1 = Integer.valueOf(levels1[i]);
            int value2 = Integer.valueOf(levels2[i]);
            if (value1 < value2) {
                result = -1;
                break;
            } else if (value1 > value2) {
                result = 1;
                break;
            }
        }
        //前面各段相同时，段数多的版本较新
        if (result == 0 && levels1.length != levels2.length) {
            // With an equal prefix the longer name is newer: "1.2" against "1.2.0" returns -1,
            // even though the extra segment is 0.
            result = (levels1.length > levels2.length) ? 1 : -1;
        }
        return result;
    }

}
