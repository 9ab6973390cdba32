/*
 * Runs the sign-in screen: two login buttons that stay blocked until the agreement checkbox is
 * ticked, and two links that open the service agreement or privacy policy, which are fetched and
 * cached in APPManager on first use. The WeChat path is a chain. Login starts authorization and
 * waits for the code broadcast, getAccess_token swaps the code for an openid and token,
 * getUserMesg fetches the profile, and login sends unionid, nickname, avatar and push client id to
 * the backend. A reply with code 1 fills UserManager and replaces this screen with MainActivity.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.AppInfoBean;
import com.syderix.manage.bean.LoginBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.wxapi.WXUtils;
import com.igexin.sdk.PushManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_wechat)
    TextView tvWeChat;
    @BindView(R.id.cb_check)
    CheckBox checkBox;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so callers may pass a non-Activity context such as the
     * application context, from which Android otherwise refuses to start an activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    /**
     * Layout resource for this screen, returned to BaseActivity.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }


    /**
     * One handler serves four views. The two login buttons check the agreement box first and stop
     * with a warning toast if it is unticked. The two text links open a document page.
     */
    @OnClick({R.id.fl_click_login, R.id.fl_click_login2, R.id.tv_click1, R.id.tv_click2})
    public void loginClick(View view) {
        switch (view.getId()) {
            // First button leads into the WeChat sign-in chain through Login.
            case R.id.fl_click_login:
                if (!checkBox.isChecked()) {
                    ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请勾选服务协议和隐私政策后再登录");
                    return;
                }
                Login();
                break;
            // Second button opens UserLoginActivity instead of the WeChat flow, behind the same
            // checkbox rule.
            case R.id.fl_click_login2:
                if (!checkBox.isChecked()) {
                    ToastUtils.showLong(ToastUtils.TOAST_WARNING, "请勾选服务协议和隐私政策后再登录");
                    return;
                }
                UserLoginActivity.startActivity(this);
                break;
            // Cached text is used when APPManager already holds it. When the text is empty,
            // getAPPInfo(1) fetches it and opens the page itself once it arrives, so the tap still
            // lands on the agreement.
            case R.id.tv_click1: {
                //服务协议
                if (StringUtils.isEmpty(APPManager.getServiceAgreement())) {
                    getAPPInfo(1);
                } else {
                    ServiceAndPrivacyActivity.startActivity(this, "服务协议", APPManager.getServiceAgreement());
                }
                break;
            }
            // Same as above with jumpType 2, which getAPPInfo maps to the privacy policy.
            case R.id.tv_click2: {
                //隐私政策
                if (StringUtils.isEmpty(APPManager.getPrivacyPolicy())) {
                    getAPPInfo(2);
                } else {
                    ServiceAndPrivacyActivity.startActivity(this, "隐私政策", APPManager.getPrivacyPolicy());
                }
                break;
            }
        }
    }

    /**
     * Starts WeChat authorization and waits for the code it yields. The code arrives as a "code"
     * extra on the BROADCAST_LOGIN broadcast, not as a return value.
     */
    private void Login() {
        WXUtils.getInstance().loginWx();
        // The receiver of an earlier tap goes, so that one answer signs in once.
        BroadcastUtil.unregisterAll(this);
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getStringExtra("code");
                getAccess_token(code);
            }
        }, Constant.BroadCast.BROADCAST_LOGIN);

    }


    /**
     * First network step exchanges the authorization code for an openid and access token with a
     * GET to the WeChat OAuth endpoint. It goes through the shared OkHttp client from
     * RetrofitManager rather than through a Retrofit interface.
     */
    private void getAccess_token(String code) {
        //获取授权凭证
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        OkHttpClient okHttpClient = RetrofitManager.getClient();
        Request request = new Request.Builder()
                .url(path)
                .get()
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so every toast is posted back
        // through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                runOnUiThread(() -> ToastUtils.show(ToastUtils.TOAST_FAILED, "登陆错误,请重新再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resServer = response.body().string();
                Log.d(TAG, "onResponse");
                Log.e(TAG, "onResponse");
                JSONObject jsonObject = null;
                // getString throws JSONException for any missing key. A reply without openid or
                // access_token, or even without refresh_token or expires_in (read and dropped),
                // ends in the catch and its toast instead of reaching getUserMesg.
                try {
                    jsonObject = new JSONObject(resServer);
                    String Str_openid = jsonObject.getString("openid").toString().trim();
                    String Str_access_token = jsonObject.getString("access_token").toString().trim();
                    jsonObject.getString("refresh_token").toString().trim();
                    jsonObject.getString("expires_in").toString().trim();
                    // Called on the worker thread; it only enqueues another request, so no UI work
                    // happens here.
                    getUserMesg(Str_access_token, Str_openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtils.show(ToastUtils.TOAST_FAILED, "登陆错误,请重新再试"));
                }
            }
        });
    }

    /**
     * 访问微信服务器，获得用户信息
     */
    private void getUserMesg(String Str_access_token, String Str_openid) {
        // Second step puts the token and openid from getAccess_token into the query string of the
        // profile request.
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + Str_access_token + "&openid=" + Str_openid;
        OkHttpClient okHttpClient = RetrofitManager.getClient();
        final Request request = new Request.Builder()
                .url(path)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                runOnUiThread(() -> ToastUtils.show(ToastUtils.TOAST_FAILED, "登陆错误,请重新再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();

                Log.e("------", "全部数据: " + json);
                try {
                    //解析出用户资料

                    JSONObject jsonObject = new JSONObject(json);
                    // All eight fields are required: if any one is missing, unionid included, a
                    // JSONException brings up the error toast and login is never reached.
                    String nickname = jsonObject.getString("nickname");
                    String sex = jsonObject.get("sex").toString();
                    String headimgurl = jsonObject.getString("headimgurl");
                    String country = jsonObject.getString("country");
                    String openid = jsonObject.getString("openid");
                    String province = jsonObject.getString("province");
                    String unionid = jsonObject.getString("unionid");
                    String city = jsonObject.getString("city");

                    Log.e(TAG, "用户基本信息:");
                    Log.e(TAG, "nickname:" + nickname);
                    Log.e(TAG, "sex:       " + sex);
                    Log.e(TAG, "headimgurl:" + headimgurl);
                    Log.e(TAG, "openid:" + openid);
                    Log.e(TAG, "country:" + country);
                    Log.e(TAG, "province:" + province);
                    Log.e(TAG, "unionid:" + unionid);
                    Log.e(TAG, "city:" + city);
                    // Only unionid, nickname and avatar URL are passed on; the other fields are
                    // only logged. login sets its own schedulers, so calling it from this worker
                    // thread still delivers the backend result on the main thread.
                    login(unionid, nickname, headimgurl);
                } catch (JSONException e) {
                    runOnUiThread(() -> ToastUtils.show(ToastUtils.TOAST_FAILED, "登陆错误,请重新再试"));
                }
            }
        });
    }


    /**
     * Third step signs in with the app backend, sending the WeChat unionid, nickname, avatar URL
     * and the push SDK's client id for this device.
     */
    public void login(String unionId, String nick, String head) {
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .getLogin(unionId, nick, head, PushManager.getInstance().getClientid(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginBean>(this) {
                    @Override
                    public void onNext(BaseBean<LoginBean> userRegisterBeanBaseBean) {
                        super.onNext(userRegisterBeanBaseBean);
                        // Only code 1 counts as success. For any other code nothing in this method
                        // changes, and the user stays on this screen.
                        if (userRegisterBeanBaseBean.getCode() == 1) {
                            // Saves the session into UserManager before MainActivity starts, so
                            // the next screen can read it. The numeric id, balance and decimal
                            // values are turned into strings for storage.
                            UserManager.setIsLogin(true);
                            UserManager.setUserUnionId(userRegisterBeanBaseBean.getData().getUnionid());
                            UserManager.setUserSessionId(userRegisterBeanBaseBean.getData().getSessionId());
                            UserManager.setUserType(userRegisterBeanBaseBean.getData().getType());
                            UserManager.setUserId(userRegisterBeanBaseBean.getData().getId() + "");
                            UserManager.setUserAvater(userRegisterBeanBaseBean.getData().getUserExtend().getHead());
                            UserManager.setUserNickName(userRegisterBeanBaseBean.getData().getUserExtend().getNick());
                            UserManager.setUserBalance(String.valueOf(userRegisterBeanBaseBean.getData().getUserExtend().getBalance()));
                            UserManager.setUserOrderNumber(userRegisterBeanBaseBean.getData().getUserExtend().getOrder_number());
                            UserManager.setUserFreeOrderNumber(userRegisterBeanBaseBean.getData().getUserExtend().getFree_order_number());
                            UserManager.setUserFzDecimal(String.valueOf(userRegisterBeanBaseBean.getData().getUserExtend().getFz_decimal()));
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            LoginActivity.this.startActivity(intent);
                            // finish removes the login screen so Back from MainActivity does not
                            // return to it.
                            LoginActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获得App信息
     */
    public void getAPPInfo(int jumpType) {
        // The loading indicator shown here is closed on both the success and the error path below.
        showLoading();
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .getAPPInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInfoBean>(this) {
                    @Override
                    public void onNext(BaseBean<AppInfoBean> bean) {
                        LoginActivity.this.dismissLoading();
                        super.onNext(bean);
                        // On code 1 both texts are cached in APPManager, so later taps on either
                        // link skip this request. The page then opens as the service agreement for
                        // jumpType 1, and as the privacy policy for any other value, such as 2.
                        if (bean.getCode() == 1) {
                            APPManager.setServiceAgreement(bean.getData().getService_agreement());
                            APPManager.setPrivacyPolicy(bean.getData().getPrivacy());
                            if (jumpType == 1) {
                                ServiceAndPrivacyActivity.startActivity(LoginActivity.this, "服务协议", APPManager.getServiceAgreement());
                            } else {
                                ServiceAndPrivacyActivity.startActivity(LoginActivity.this, "隐私政策", APPManager.getPrivacyPolicy());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

}
