/*
 * Lets the user build an order from a product name, an optional rebate amount and a chosen bucket
 * count, then either posts it to the backend or passes it on as JSON to
 * AddTraceabilityCodeActivity. initView sets up two live listeners. Text pasted into etInfo is
 * parsed into the customer name, phone and address, and the switch shows or hides the rebate row.
 * OnClick sends both save buttons into saveInfo, which checks the fields in a fixed order and
 * builds the request map. Only the plain save path reaches uploadInfo, whose reply either closes
 * the screen or, on code 2, logs the user out.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.permission.Permission;
import com.syderix.manage.permission.UsesPermission;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.dialog.SwitchTinNumberDialog;
import com.syderix.manage.utils.ActivityManagerUtil;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.utils.smart.ConverUtils;
import com.syderix.manage.utils.smart.SmartObj;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateOrderActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.on_off)
    Switch aSwitch;
    @BindView(R.id.v_money_line)
    View vMoneyLine;

    @BindView(R.id.rl_money)
    RelativeLayout rlMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_content)
    EditText etContent;


    @BindView(R.id.iv_image1)
    ImageView ivImage1;
    @BindView(R.id.iv_image2)
    ImageView ivImage2;

    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.et_info)
    EditText etInfo;
    @BindView(R.id.et_kh_name)
    EditText etKHName;
    @BindView(R.id.et_kh_phone)
    EditText etKHPhone;
    @BindView(R.id.et_kh_address)
    EditText etKHAddress;

    //桶数 dialog
    private SwitchTinNumberDialog countDialog;

    private String bucketUrl = "";
    private String innerCodeUrl = "";

    /**
     * Opens the screen with a bare intent; the activity reads no extras, so every field starts
     * empty.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_create_order;
    }

    @Override
    protected void initView() {
        initTitle("创建内码订单");
        // Each keystroke or paste parses the whole text of etInfo again, not just the changed
        // part. Only the fields the parser found non-empty overwrite the customer inputs, so a
        // partial parse keeps what was typed before.
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                Log.e(TAG, content);
                // On a null result no customer field is changed.
                SmartObj smartObj = ConverUtils.smartAddressParse(CreateOrderActivity.this, content);
                if (smartObj != null) {
                    if (!StringUtils.isEmpty(smartObj.getName())) {
                        etKHName.setText(smartObj.getName());
                    }
                    if (!StringUtils.isEmpty(smartObj.getPhone())) {
                        etKHPhone.setText(smartObj.getPhone());
                    }
                    // The address is written only when a province was found; the city, area and
                    // street are appended after it, each passed through StringUtils.removeEmpty,
                    // e.g. P, C, A, S become P+C+A+S in one string.
                    if (!StringUtils.isEmpty(smartObj.getProvince())) {
                        etKHAddress.setText(smartObj.getProvince() + StringUtils.removeEmpty(smartObj.getCity()) + StringUtils.removeEmpty(smartObj.getArea()) + StringUtils.removeEmpty(smartObj.getAddr()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps the rebate row and its divider visible only while the switch is on; saveInfo asks
        // for the amount under the same condition, so the two must change together.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vMoneyLine.setVisibility(View.VISIBLE);
                    rlMoney.setVisibility(View.VISIBLE);
                } else {
                    vMoneyLine.setVisibility(View.GONE);
                    rlMoney.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One entry point for six clickable views; the two save buttons differ only in the flag passed
     * to saveInfo, and the count row opens the picker.
     */
    @OnClick({R.id.tv_click_save, R.id.tv_click_add, R.id.rl_click_date, R.id.rl_click_count, R.id.iv_image1, R.id.iv_image2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_save:
                //保存
                saveInfo(false);
                break;
            case R.id.tv_click_add:
                //保存并添加数码
                saveInfo(true);
                break;
            case R.id.rl_click_date:

                break;
            case R.id.rl_click_count:
                //桶数选择
                showCountSelect();
                break;
            case R.id.iv_image1:
                break;
            case R.id.iv_image2:
                break;
        }
    }

    /**
     * The picker is built once and reused on later taps, so its listener is set only when it is
     * first created.
     */
    private void showCountSelect() {
        if (countDialog == null) {
            countDialog = new SwitchTinNumberDialog(this);
            countDialog.setItemDialogClickListener(new SwitchTinNumberDialog.OnItemDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen position itself becomes the count text, e.g. position 3 shows
                    // "3"; saveInfo later sends this text unchanged as tin.
                    tvCount.setText(String.valueOf(position));
                    countDialog.dismiss();
                }
            });
        }
        countDialog.show();
    }

    //保存
    private void saveInfo(boolean isAdd) {
        // The checks stop at the first failure with a warning toast, in this order: product name,
        // rebate amount (only when the switch is on), then bucket count. All three are trimmed for
        // the test, so input of only whitespace counts as empty, but the untrimmed text is what
        // goes into the map.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showMin(ToastUtils.TOAST_WARNING, "请填写产品名称（必填）");
            return;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString().trim()) && aSwitch.isChecked()) {
            ToastUtils.showMin(ToastUtils.TOAST_WARNING, "请填写返利金额（必填）");
            return;
        }
        if (TextUtils.isEmpty(tvCount.getText().toString().trim())) {
            ToastUtils.showMin(ToastUtils.TOAST_WARNING, "请选择桶数（必填）");
            return;
        }
        // The request fields are the session id, the product title, the rebate, the bucket count
        // and a type flag.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("goods_title", etName.getText().toString());
        // With the switch off, the rebate is forced to "0" whatever etMoney holds, since hiding
        // the row does not clear an amount typed earlier.
        if (!aSwitch.isChecked()) {
            map.put("rebate_price", "0");
        } else {
            map.put("rebate_price", etMoney.getText().toString());
        }
        map.put("tin", tvCount.getText().toString());
        // type is the inverse of the switch: "0" when the rebate is on, "1" when it is off.
        map.put("type", aSwitch.isChecked() ? "0" : "1");
        // delivery_type marks the path: "1" on the save-and-add path, "0" on the plain save path.
        if (isAdd) {
            map.put("delivery_type", "1");
            // Nothing is sent on this path. The map, delivery_type included, is turned into JSON
            // with Gson and handed to AddTraceabilityCodeActivity, but only from onTrue once
            // camera permission is granted; on refusal only a toast appears.
            String json = new Gson().toJson(map);
            new UsesPermission(this, Permission.CAMERA) {
                @Override
                protected void onTrue(ArrayList<String> permissions) {
                    AddTraceabilityCodeActivity.startActivity(CreateOrderActivity.this, json);
                }

                @Override
                protected void onFalse(ArrayList<String> no, ArrayList<String> noShow, ArrayList<String> netFalse) {
                    ToastUtils.showMin(ToastUtils.TOAST_FAILED, "请先获取权限！");
                }

                @Override
                protected void onComplete(ArrayList<String> yes, ArrayList<String> no, ArrayList<String> noShow,
                                          ArrayList<String> netYes, ArrayList<String> netNo) {

                }
            };
        } else {
            map.put("delivery_type", "0");
            uploadInfo(map);
        }
    }

    private void uploadInfo(HashMap<String, Object> map) {
        // Posts the map, with three empty lists as the remaining arguments; the call runs on an io
        // thread and its result is handled on the main thread, where views and finish() may be
        // touched.
        RetrofitManager.getRetrofit("https://app.backend.example/zhuisu/").create(HttpApi.class).createOrder(map, new ArrayList<>(), new ArrayList<>(), new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Code 1 is success: a toast, a BROADCAST_CREATE_ORDER broadcast, then
                        // finish().
                        if (bean.getCode() == 1) {
                            ToastUtils.showMin(ToastUtils.TOAST_SUCCESS, "创建成功");
                            BroadcastUtil.send(CreateOrderActivity.this, Constant.BroadCast.BROADCAST_CREATE_ORDER);
                            finish();
                        } else {
                            ToastUtils.showMin(ToastUtils.TOAST_FAILED, bean.getDesc());
                            // Any other code shows the server's desc text. Code 2 also logs out,
                            // clears activities through ActivityManagerUtil and starts
                            // LoginActivity with the application context rather than this
                            // activity, which that call may already have finished.
                            if (bean.getCode() == 2) {
                                UserManager.loginOut(false);
                                ActivityManagerUtil.getInstance().finishAllActivity();
                                LoginActivity.startActivity(BaseApplication.getInstance());
                            }
                        }
                    }

                    // Errors go only through BaseObserver's handling; the form keeps its input, so
                    // save can be tapped again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Answers the base class's sizing queries with a fixed 375 dp, taken along the width as
     * isBaseOnWidth below says.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
