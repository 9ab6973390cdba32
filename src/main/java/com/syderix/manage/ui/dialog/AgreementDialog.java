/*
 * Shows the first-run consent dialog over the splash screen, with clickable links to the service
 * agreement and the privacy policy. Back presses and outside taps are blocked, so the user must
 * pick a button. Declining finishes the splash activity; accepting stores the consent flag, starts
 * push setup and hands control back to the activity. The policy texts are cached in APPManager:
 * initView prefetches them with getAPPInfo(-1), and a link tapped before they arrive starts a
 * fetch that opens the page when the response comes back.
 */
package com.syderix.manage.ui.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.bean.AppInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.activity.ServiceAndPrivacyActivity;
import com.syderix.manage.ui.activity.SplashActivity;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.UiPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AgreementDialog extends BaseDialog {

    private SplashActivity activity;

    public AgreementDialog(SplashActivity activity) {
        // The activity is kept so the buttons and links can finish it, continue startup from it or
        // launch the policy page from it.
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_agreement_layout;
    }

    @Override
    protected void initView() {
        setLayoutWidth((int) (getPoint().x * 0.8));
        setAnimType(AnimInType.DEFAULT);
        setDimAmount(0.6f);
        // Both cancel paths are blocked so the consent choice can't be skipped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_click_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancel();
                activity.finish();
            }
        });

        findViewById(R.id.tv_click_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancel();
                // Written only on accept; declining stores nothing.
                UiPreference.putBoolean(Constant.User.IS_FIRST_RUN, true);
                // Push setup runs only after consent and before the activity continues with toAPP.
                BaseApplication.getInstance().initPush();
                activity.toAPP();
            }
        });

        SpannableString spannableString = new SpannableString("\t\t请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于:为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "\t\t你可阅读《用户协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");

        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: 5555555555555555555555555");
                // If the agreement text hasn't been fetched yet, a fetch with type 1 opens the
                // page once it succeeds, instead of opening an empty page.
                if (StringUtils.isEmpty(APPManager.getServiceAgreement())) {
                    getAPPInfo(1);
                    return;
                }
                ServiceAndPrivacyActivity.startActivity(activity, "服务协议", APPManager.getServiceAgreement());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1075ED"));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };


        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: 6666666666666666666666666");
                if (StringUtils.isEmpty(APPManager.getPrivacyPolicy())) {
                    getAPPInfo(2);
                    return;
                }
                ServiceAndPrivacyActivity.startActivity(activity, "隐私政策", APPManager.getPrivacyPolicy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1075ED"));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };

        // These offsets index into the exact text above, so any edit to that text shifts which
        // characters are clickable and the offsets must be recounted. The end index is exclusive,
        // so 90 to 96 covers six characters.
        spannableString.setSpan(service, 90, 96, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacy, 97, 103, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());//给TextView设置Clickable
        ((TextView) findViewById(R.id.tv_content)).setHighlightColor(Color.TRANSPARENT);
        ((TextView) findViewById(R.id.tv_content)).setText(spannableString);


        // -1 matches neither 1 nor 2, so this call only fills the cache and opens nothing.
        getAPPInfo(-1);

    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }


    /**
     * type decides what happens after a successful fetch: 1 opens the service agreement, 2 opens
     * the privacy policy, and any other value only updates the cache. Both texts are stored on
     * every success.
     */
    public void getAPPInfo(int type) {

        RetrofitManager.getRetrofit("https://api.service.example/zhuisu/").create(HttpApi.class).getAPPInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInfoBean>(activity) {
                    @Override
                    public void onNext(BaseBean<AppInfoBean> bean) {
                        super.onNext(bean);
                        // Only code 1 counts as success; any other code leaves the cache and the
                        // screen unchanged.
                        if (bean.getCode() == 1) {
                            APPManager.setServiceAgreement(bean.getData().getService_agreement());
                            APPManager.setPrivacyPolicy(bean.getData().getPrivacy());
                            if (type == 1){
                                ServiceAndPrivacyActivity.startActivity(activity, "服务协议", APPManager.getServiceAgreement());
                            }else if (type == 2){
                                ServiceAndPrivacyActivity.startActivity(activity, "隐私政策", APPManager.getPrivacyPolicy());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to BaseObserver, and no page is opened.
                        super.onError(e);
                    }
                });

    }

}
