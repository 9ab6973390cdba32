/*
 * Shows the app icon and version, links to help, feedback and policy pages, and checks for
 * updates. Update checking goes through APPManager: getAPPInfo fetches server settings and stores
 * them there, then checkVersion reads the download URL back, takes the version after its last "=",
 * and compares it with the installed version. A newer remote version sets isClickUpdate, so the
 * next tap on the check-update row opens the download dialog instead of fetching again.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.AppInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.dialog.DownloadAPKDialog;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutUSActivity extends BaseActivity {
    @BindView(R.id.iv_app_icon)
    ImageView ivAppIcon;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_update_tips)
    TextView tvUpdateTips;
    /**
     * Set only by checkVersion when the server version is newer, and never cleared afterwards.
     */
    private boolean isClickUpdate=false;
    private DownloadAPKDialog apkDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutUSActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        initTitle("关于我们");
        // Created before checkVersion runs, because checkVersion passes the URL to this dialog.
        apkDialog=new DownloadAPKDialog(this);
        ivAppIcon.setImageResource(R.mipmap.logo);
        tvAppVersion.setText("V" + AppUtils.getVersionName(this));
        // Checks at once only when a URL is already cached; otherwise nothing is checked until the
        // user taps the check-update row.
        if (!StringUtils.isEmpty(APPManager.getAPPUrl())) {
            checkVersion();
        }
    }

    @OnClick({R.id.fl_click_HelpCenter, R.id.fl_click_checkUpdate, R.id.fl_click_ComplaintFeedback, R.id.fl_click_PrivacyPolicy, R.id.fl_click_ServiceAgreement})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_click_HelpCenter:
                HelpListActivity.startActivity(this);
                break;
            case R.id.fl_click_checkUpdate:
                // The first tap fetches; once an update is found, later taps go straight to the
                // download dialog.
                if (isClickUpdate){
                    updateAPP();
                }else {
                    getAPPInfo();
                }
                break;
            case R.id.fl_click_ComplaintFeedback:
                ComplaintsAndSuggestionsActivity.startActivity(this);
                break;
            case R.id.fl_click_PrivacyPolicy:
                ServiceAndPrivacyActivity.startActivity(this,"隐私政策", APPManager.getPrivacyPolicy());
                break;
            case R.id.fl_click_ServiceAgreement:
                ServiceAndPrivacyActivity.startActivity(this,"服务协议",APPManager.getServiceAgreement());
                break;
        }
    }

    public void getAPPInfo() {
        showLoading();
        tvUpdateTips.setText("正在检查更新");
        HttpApi httpApi = RetrofitManager
                .getRetrofit("https://app.example/zhuisu/")
                .create(HttpApi.class);
        Observable<BaseBean<AppInfoBean>> observable = httpApi.getAPPInfo();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInfoBean>(this) {
                    @Override
                    public void onNext(BaseBean<AppInfoBean> bean) {
                        // The loading indicator is dismissed on both the success path and the
                        // error path, so it never stays on screen.
                        dismissLoading();
                        super.onNext(bean);
                        // Code 1 means success. All settings are stored in APPManager first,
                        // because checkVersion reads the URL from APPManager rather than from this
                        // response.
                        if (bean.getCode() == 1) {
                            APPManager.setAPPUrl(bean.getData().getApp_url());
                            APPManager.setServiceAgreement(bean.getData().getService_agreement());
                            APPManager.setPrivacyPolicy(bean.getData().getPrivacy());
                            APPManager.setCustomerService(bean.getData().getCustomer_phone());
                            // The price is kept as text from its double value, so 12 is stored as
                            // "12.0".
                            APPManager.setWithdrawalPrice(String.valueOf(bean.getData().getWithdrawal_price().doubleValue()));
                            APPManager.setCreateOrderType(bean.getData().getCreate_order_type());
                            apkDialog.setApkUrl(bean.getData().getApp_url());
                            if (!StringUtils.isEmpty(APPManager.getAPPUrl())) {
                                checkVersion();
                            } else {
                                // A successful response with an empty app URL is reported the same
                                // way as a failure.
                                tvUpdateTips.setText("检查错误，请重新再试");
                            }

                        }else {
                            tvUpdateTips.setText("检查错误，请重新再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                        tvUpdateTips.setText("检查错误，请重新再试");
                    }
                });
    }

    private void checkVersion() {
        String apkUrl = APPManager.getAPPUrl();
        // 最新版本号取自下载地址最后一个 "=" 之后的部分
        int lastIndexOf = apkUrl.lastIndexOf("=");
        // For example, a URL ending "?v=1.3.0" gives lastIndexOf at the "=" and latestVersion
        // "1.3.0".
        String latestVersion = apkUrl.substring(lastIndexOf + 1);
        Log.e("APP_lastIndexOf", String.valueOf(lastIndexOf));
        Log.i("APP_Version", latestVersion);
        Log.i("APP_URL", apkUrl);
        apkDialog.setApkUrl(apkUrl);

        String versionName = AppUtils.getVersionName(this);
        Log.i("APP_versionName", versionName);
        // A URL without "=" (the whole URL) or with a non-numeric version offers no update.
        int compareResult = latestVersion.matches("\\d+(\\.\\d+)*") ? compareVersionNames(versionName, latestVersion) : 0;
        // A result of 0 (the same version) or 1 (the installed version is newer) both show no
        // update.
        if (compareResult != -1) {
            tvUpdateTips.setText("当前暂无版本更新");
        } else {
            isClickUpdate=true;
            tvUpdateTips.setText("有新的版本点击更新");
        }
    }

    /**
     * 按 "." 分段逐段比较版本号, 返回 1、0 或 -1
     */
    public int compareVersionNames(String version1, String version2) {
        // Both inputs must be decimal segments joined by dots, or Integer.valueOf throws. Only the
        // remote version is checked against the pattern in checkVersion.
        String[] version1s = version1.split("\\.");
        String[] version2s = version2.split("\\.");
        int result = 0;
        // Segments compare as numbers, so "1.10" against "1.9" stops at the second segment with 10
        // > 9 and returns 1.
        for (int i = 0, j = Math.min(version1s.length, version2s.length); i < j; i++) {
            int a = Integer.valueOf(version1s[i]);
            int b = Integer.valueOf(version2s[i]);
            if (a < b) {
                result = -1;
                break;
            }
            if (a > b) {
                result = 1;
                break;
            }
        }
        // When the shared segments are equal, the longer version wins: "1.2" against "1.2.1"
        // returns -1.
        if (result == 0 && version1s.length != version2s.length) {
            result = version1s.length > version2s.length ? 1 : -1;
        }
        return result;
    }

    private void updateAPP() {
        // The dialog already holds the URL set in checkVersion, so showing it is enough.
        apkDialog.show();
    }


}
