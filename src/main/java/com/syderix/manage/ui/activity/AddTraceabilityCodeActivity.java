/*
 * Lets the user fill a fixed number of traceability-code slots, plus optional box-code and
 * merchant order-number lists, by camera scan, typed entry or decoding a picked photo, then
 * submits them with a logistics company. It opens in one of two modes: with a JSON payload it
 * starts with every slot empty and creates and ships a new order; with an order id it first loads
 * that order, pre-fills its saved codes and locks what already exists, then appends codes to it.
 * Every recognized string, whatever its source, goes through scanResultCallBack, which routes it
 * by the inputBoxCode and inputOddNumber flags. refreshFocus redraws the red outline on whichever
 * list is the current target. saveInfo submits only once every slot holds a code and a logistics
 * name is set.
 */
package com.syderix.manage.ui.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.base.BaseScanActivity;
import com.syderix.manage.bean.CodeBean;
import com.syderix.manage.bean.LogisticsBean;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.AddTraceabilityAdapter;
import com.syderix.manage.ui.adapter.SwitchLogisticsAdapter;
import com.syderix.manage.ui.dialog.InputCodeDialog;
import com.syderix.manage.ui.dialog.SwitchLogisticsDialog;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BlockingBaseObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Camera scanning and the torch come from BaseScanActivity, which this class overrides to receive
 * decoded strings in scanResultCallBack.
 */
public class AddTraceabilityCodeActivity extends BaseScanActivity {

    @BindView(R.id.view_content_bg)
    FrameLayout flContentBg;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.view_boxCode_bg)
    FrameLayout flBoxCodeBg;
    @BindView(R.id.rlv_boxCode)
    RecyclerView rlvBoxCode;
    @BindView(R.id.view_oddNumber_bg)
    FrameLayout flOddNumberBg;
    @BindView(R.id.rlv_oddNumber)
    RecyclerView rlvOddNumber;
    /**
     * One CodeBean per expected code; an empty content marks a slot still to fill, and the second
     * constructor argument is true for slots the user fills and false for codes loaded from the
     * server.
     */
    private List<CodeBean> list;
    private AddTraceabilityAdapter adapter;
    @BindView(R.id.tv_logisticsName)
    TextView tvLogisticsName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Number of code slots; initView replaces it with the JSON "tin" value or the "tinNumber"
     * extra, which is 0 when absent.
     */
    private int maxCodeCount = Constant.APP.ORDER_BUCKET_MAX_NUMBER;
    private InputCodeDialog codeDialog;
    /**
     * Cleared once the loaded order already has box codes, which hides the enter/clear button on
     * every box-code row.
     */
    private boolean isBoxEdit = true;
    private boolean isOddNumberEdit = true;
    /**
     * Set to true only in initData, that is when opened with an order id; saveInfo reads it to
     * choose the endpoint.
     */
    boolean isAddCode = false; // true 追加追溯码，false：创建订单并发货
    private BaseRecyclerViewAdapter<String> boxCodeAdapter; // 桶码列表
    private BaseRecyclerViewAdapter<String> oddNumberAdapter; // 商家单号列表
    private boolean inputBoxCode;   // 扫码添加的是桶码
    /**
     * Scan-target flag for merchant order numbers; scanResultCallBack checks it before
     * inputBoxCode, so it wins if both are set.
     */
    private boolean inputOddNumber;
    private SwitchLogisticsDialog dialog;
    /**
     * Request parameters for saving: in JSON mode the parsed launch payload, otherwise built in
     * saveInfo from the order id and session id.
     */
    private HashMap<String, Object> hashMap;
    private String orderId;
    private String receive_user_id; // 接收用户ID
    /**
     * True once the loaded order already names a logistics company; tapping the count row then no
     * longer opens the picker.
     */
    private boolean isLogistics = false;
    private String logistics_name = "";
    /**
     * Stays -1 until a company is picked or loaded; saveInfo checks only logistics_name, so this
     * value is sent as it is.
     */
    private int logistics_id = -1;

    /**
     * Launch for create-and-ship mode: the JSON object becomes the request map and must contain
     * "tin", the slot count.
     */
    public static void startActivity(Context context, String JSON) {
        Intent intent = new Intent(context, AddTraceabilityCodeActivity.class);
        intent.putExtra("JSON", JSON);
        context.startActivity(intent);
    }

    /**
     * Launch for append mode: initView loads the order by orderId and receive_user_id, and tin
     * becomes the slot count.
     */
    public static void startActivity(Context context, String orderId, String receive_user_id, int tin, int number) {
        Intent intent = new Intent(context, AddTraceabilityCodeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("receive_user_id", receive_user_id);
        intent.putExtra("tinNumber", tin);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_traceability_code;
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle("添加追溯码");
        // When both extras are present the JSON branch below is taken; the screen closes only when
        // neither is given.
        String JSON = getIntent().getStringExtra("JSON");
        orderId = getIntent().getStringExtra("orderId");
        receive_user_id = getIntent().getStringExtra("receive_user_id");
        if (StringUtils.isEmpty(JSON) && StringUtils.isEmpty(orderId)) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "数据出错！");
            finish();
            return;
        }

        // Typed codes go through the same scanResultCallBack path as scanned ones, so duplicate
        // and slot checks apply to them equally.
        codeDialog = new InputCodeDialog(this);
        codeDialog.setOnDetermineClickListener(new InputCodeDialog.OnDetermineClickListener() {
            @Override
            public void onDetermineClick(String str) {
                codeDialog.dismiss();
                scanResultCallBack(str);
            }
        });

        // The adapters must exist before the branches below, which fill list and the two side
        // lists.
        initBoxCodeRecycleView();
        initOddNumberRecycleView();
        initCodeRecycleView();
        if (!TextUtils.isEmpty(JSON)) {
            hashMap = new Gson().fromJson(JSON, HashMap.class);
            // The value's string form must parse as a whole number; for example "tin": "4" yields
            // 4 empty, user-fillable slots.
            maxCodeCount = Integer.parseInt(String.valueOf(hashMap.get("tin")));
            tvCount.setText("总数：" + maxCodeCount);
            for (int i = 0; i < maxCodeCount; i++) {
                list.add(new CodeBean("", true));
            }
            adapter.notifyDataSetChanged();
            // Outlines the code list, since no scan-target flag is set and every slot is still
            // empty when the count is above zero.
            refreshFocus();
        } else {
            hashMap = null;
            maxCodeCount = getIntent().getIntExtra("tinNumber", 0);
            tvCount.setText("总数：" + maxCodeCount);
            // Loads the order asynchronously; slots are added only when the response arrives.
            initData();
        }
    }

    private void initBoxCodeRecycleView() {
        // Box-code list: starts with one empty row so its enter button is always reachable, and
        // scanned codes are inserted at index 0 ahead of it.
        boxCodeAdapter = new BaseRecyclerViewAdapter<String>(this, null, R.layout.item_add_boxcode_layout) {

            @Override
            protected void onBindData(RecyclerViewHolder holder, String code, int position) {
                holder.setText(R.id.tv_boxCode, code);
                if (isBoxEdit) {
                    holder.setVisibility(R.id.tv_Click_boxCode, View.VISIBLE);
                    holder.setText(R.id.tv_Click_boxCode, StringUtils.isEmpty(code) ? "录入" : "清除");
                } else {
                    holder.setVisibility(R.id.tv_Click_boxCode, View.GONE);
                }
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int viewType) {
                holder.setClickListener(R.id.tv_Click_boxCode, view -> {
                    int position = holder.getAdapterPosition();
                    // An empty row forwards the click to OnClick with this button's id, switching
                    // the scan target to box codes; a filled row is removed, and if that leaves
                    // nothing an empty row is put back so entry stays possible.
                    if (TextUtils.isEmpty(getData().get(position))) {
                        OnClick(view);
                    } else {
                        boxCodeAdapter.removeData(position);
                        if (boxCodeAdapter.getItemCount() < 1) {
                            boxCodeAdapter.addData("");
                        }
                    }
                });
            }
        };
        boxCodeAdapter.addData("");
        rlvBoxCode.setLayoutManager(new LinearLayoutManager(this));
        rlvBoxCode.setAdapter(boxCodeAdapter);
    }

    private void initOddNumberRecycleView() {
        // Same behaviour as the box-code list, for merchant order numbers; clicks reach the
        // tv_Click_oddNumber case of OnClick.
        oddNumberAdapter = new BaseRecyclerViewAdapter<String>(this, null, R.layout.item_add_oddnumber_layout) {

            @Override
            protected void onBindData(RecyclerViewHolder holder, String code, int position) {
                holder.setText(R.id.tv_oddNumber, code);
                if (isOddNumberEdit) {
                    holder.setVisibility(R.id.tv_Click_oddNumber, View.VISIBLE);
                    holder.setText(R.id.tv_Click_oddNumber, StringUtils.isEmpty(code) ? "录入" : "清除");
                } else {
                    holder.setVisibility(R.id.tv_Click_oddNumber, View.GONE);
                }
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int viewType) {
                holder.setClickListener(R.id.tv_Click_oddNumber, (view) -> {
                    int position = holder.getAdapterPosition();
                    Log.e(TAG, position + "================" + getData().size());
                    if (TextUtils.isEmpty(getData().get(position))) {
                        OnClick(view);
                    } else {
                        oddNumberAdapter.removeData(position);
                        if (oddNumberAdapter.getItemCount() < 1) {
                            oddNumberAdapter.addData("");
                        }
                    }
                });
            }
        };
        oddNumberAdapter.addData("");
        rlvOddNumber.setLayoutManager(new LinearLayoutManager(this));
        rlvOddNumber.setAdapter(oddNumberAdapter);
    }

    private void initCodeRecycleView() {
        list = new ArrayList<>();
        // The adapter is given this same list instance, so slot changes show after
        // notifyDataSetChanged.
        adapter = new AddTraceabilityAdapter(list);
        adapter.setOnItemViewClickListener(new AddTraceabilityAdapter.OnItemViewClickListener() {
            @Override
            public void itemEmptyClick(int position, AddTraceabilityAdapter adapter, View view) {
                refreshFocus();
            }
        });
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);
    }

    private void initData() {
        showLoading();
        // Set before the request returns, so even a failed load leaves the screen in append mode.
        isAddCode = true;
        HttpApi retrofitRequest = RetrofitManager.getRetrofit("https://app.traceability.example/zhuisu/").create(HttpApi.class);
        retrofitRequest.getOrderDetails(UserManager.getUserSessionId(),
                orderId, "0", receive_user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<OrderDetailsBean>(this) {
            @Override
            public void onNext(BaseBean<OrderDetailsBean> orderDetailsBeanBaseBean) {
                dismissLoading();
                super.onNext(orderDetailsBeanBaseBean);
                // Any other response code leaves the slots uncreated and the side lists with their
                // single empty row.
                if (orderDetailsBeanBaseBean.getCode() == 1) {
                    // A company already stored on the order is shown and locked against changes.
                    if (!StringUtils.isEmpty(orderDetailsBeanBaseBean.getData().getLogistics_name())) {
                        isLogistics = true;
                        logistics_id = orderDetailsBeanBaseBean.getData().getLogistics_id();
                        logistics_name = orderDetailsBeanBaseBean.getData().getLogistics_name();
                        tvLogisticsName.setText(logistics_name);
                    }
                    Log.e(TAG, "orderRetrospect.Length > " + (orderDetailsBeanBaseBean.getData().getOrderRetrospect() == null ? null : orderDetailsBeanBaseBean.getData().getOrderRetrospect().size()));
                    Log.e(TAG, "orderLogistic.Length > " + (orderDetailsBeanBaseBean.getData().getOrderLogistics() == null ? null : orderDetailsBeanBaseBean.getData().getOrderLogistics().size()));
                    Log.e(TAG, "boxCode.Length > " + (orderDetailsBeanBaseBean.getData().getBoxCodes() == null ? null : orderDetailsBeanBaseBean.getData().getBoxCodes().size()));

                    List<OrderDetailsBean.OrderRetrospectBean> orderRetrospect = orderDetailsBeanBaseBean.getData().getOrderRetrospect();
                    if (null != orderRetrospect) {
                        Log.e(TAG, maxCodeCount + "=============");
                        // Saved codes fill the first slots as non-editable entries and the rest
                        // stay empty; with maxCodeCount 5 and 2 saved codes, slots 0 and 1 hold
                        // them and slots 2 to 4 are empty. Saved codes past maxCodeCount are
                        // dropped, and a null list creates no slots.
                        for (int i = 0; i < maxCodeCount; i++) {
                            if (orderDetailsBeanBaseBean.getData().getOrderRetrospect().size() - 1 >= i) {
                                list.add(new CodeBean(orderDetailsBeanBaseBean.getData().getOrderRetrospect().get(i).getCode(), false));
                            } else {
                                list.add(new CodeBean("", true));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    List<OrderDetailsBean.OrderLogisticBean> orderLogistics = orderDetailsBeanBaseBean.getData().getOrderLogistics();
                    if (null != orderLogistics && orderLogistics.size() > 0) {
                        // Existing order numbers replace the placeholder row, and their
                        // enter/clear buttons are hidden.
                        isOddNumberEdit = false;
                        oddNumberAdapter.getData().clear();
                        for (int i = 0; i < orderLogistics.size(); i++) {
                            oddNumberAdapter.addData(orderLogistics.get(i).getLogistics());
                        }
                    }

                    List<OrderDetailsBean.BoxCodeBean> boxCodeBeans = orderDetailsBeanBaseBean.getData().getBoxCodes();
                    if (null != boxCodeBeans && boxCodeBeans.size() > 0) {
                        // Existing box codes likewise replace the placeholder row and become
                        // read-only.
                        isBoxEdit = false;
                        boxCodeAdapter.getData().clear();
                        for (int i = 0; i < boxCodeBeans.size(); i++) {
                            boxCodeAdapter.addData(boxCodeBeans.get(i).getBox_code());
                        }
                    }
                    refreshFocus();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                super.onError(e);
            }
        });
    }

    /**
     * Handles both the bound buttons and the row buttons forwarded from the two side lists, whose
     * ids are not in this annotation.
     */
    @OnClick({R.id.tv_click_kd, R.id.tv_click_tp, R.id.tv_click_sx, R.id.tv_click_jx, R.id.tv_Click_Code, R.id.rl_click_count, R.id.tv_click_save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_click_count:
                // A company taken from the loaded order cannot be changed here.
                if (isLogistics) return;
                showSwitchLogistics();
                break;
            case R.id.tv_click_sx: // 手输
                codeDialog.show();
                break;
            case R.id.tv_click_kd: // 切换闪光灯
                switchTorch();
                break;
            case R.id.tv_click_save: // 保存
                saveInfo();
                break;
            case R.id.tv_click_tp: // 图片识码
                // 19 is the request code that onActivityResult checks for.
                choosePhoto(19);
                break;
            case R.id.tv_Click_Code: // 追溯码扫添
                // Clearing both flags sends later scan results back to the traceability-code
                // slots.
                inputBoxCode = inputOddNumber = false;
                refreshFocus();
                break;
            case R.id.tv_Click_boxCode: // 桶码扫添
                inputOddNumber = false;
                inputBoxCode = true;
                refreshFocus();
                break;
            case R.id.tv_Click_oddNumber: // 商家单号条码扫添
                inputBoxCode = false;
                inputOddNumber = true;
                refreshFocus();
                break;
            default:
                break;
        }
    }

    private void showSwitchLogistics() {
        // Created once and reused; picking an item stores its id and name, shows the name and
        // closes the dialog.
        if (null == dialog) {
            dialog = new SwitchLogisticsDialog(this);
            dialog.setListener(new SwitchLogisticsAdapter.OnItemClickListener() {
                @Override
                public void itemClick(int position, SwitchLogisticsAdapter adapter) {
                    dialog.dismiss();
                    LogisticsBean bean = adapter.getData().get(position);
                    logistics_id = bean.getId();
                    logistics_name = bean.getLogistics_name();
                    tvLogisticsName.setText(logistics_name);
                }
            });
        }
        dialog.show();
    }

    /**
     * Outlines the box-code and order-number frames by their flags, and the code list only when
     * neither flag is set and a slot is still empty, so a full code list shows no target. The
     * closing notify redraws the slots.
     */
    private void refreshFocus() {
        if (inputBoxCode) {
            flBoxCodeBg.setBackgroundResource(R.drawable.shape_line_fa4542_3);
        } else {
            flBoxCodeBg.setBackground(null);
        }
        if (inputOddNumber) {
            flOddNumberBg.setBackgroundResource(R.drawable.shape_line_fa4542_3);
        } else {
            flOddNumberBg.setBackground(null);
        }
        if (!inputBoxCode && !inputOddNumber && isAppendData()) {
            flContentBg.setBackgroundResource(R.drawable.shape_line_fa4542_3);
        } else {
            flContentBg.setBackground(null);
        }
        adapter.notifyDataSetChanged();
    }

    // 识别结果回调
    @Override
    public void scanResultCallBack(String string) {
        // Routing order: merchant order numbers first, then box codes, otherwise traceability
        // codes.
        if (inputOddNumber) {   // 保存商家单号
            // Inserting at 0 keeps the empty placeholder row last; box codes and order numbers are
            // not checked for duplicates.
            oddNumberAdapter.addData(0, string);
            refreshFocus();
            return;
        }
        if (inputBoxCode) { // 保存桶码
            boxCodeAdapter.addData(0, string);
            refreshFocus();
            return;
        }
        // 追加追溯码数据
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContent().equals(string)) {
                ToastUtils.show(ToastUtils.TOAST_FAILED, "请勿重复添加");
                return;
            }
        }
        if (isAppendData()) {
            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "添加成功");
            // Fills only the first empty slot; with slots ["A", "", ""] a new code "B" lands at
            // index 1.
            for (int i = 0; i < list.size(); i++) {
                if (StringUtils.isEmpty(list.get(i).getContent())) {
                    list.set(i, new CodeBean(string, true));
                    break;
                }
            }
            refreshFocus();
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "不能再追加了");
        }
    }

    /**
     * True while any slot is empty; an empty list gives false.
     */
    private boolean isAppendData() {
        for (CodeBean bean : list) {
            if (StringUtils.isEmpty(bean.getContent()))
                return true;
        }
        return false;
    }

    private void saveInfo() {
        // The failure toast is shown while any slot is still empty, so every slot must hold a code
        // before saving.
        if (isAppendData()) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请填写完桶码！");
            return;
        }
        if (StringUtils.isEmpty(logistics_name)) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请选择物流公司！");
            return;
        }
        // Append mode builds a minimal map here; JSON mode keeps the payload's keys and only adds
        // the logistics fields.
        if (null == hashMap) {
            hashMap = new HashMap<>();
            hashMap.put("id", orderId);
            hashMap.put("sessionId", UserManager.getUserSessionId());
        }
        hashMap.put("logistics_id", logistics_id);
        hashMap.put("logistics_name", logistics_name);
        // Codes are sent in slot order, loaded ones included.
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            codeList.add(list.get(i).getContent());
        }

        List<String> oddNumberList = new ArrayList<>();
        // Empty placeholder rows are skipped, so an untouched list is sent as an empty list.
        for (int i = 0; i < oddNumberAdapter.getItemCount(); i++) {
            String str = oddNumberAdapter.getData().get(i);
            if (!StringUtils.isEmpty(str))
                oddNumberList.add(str);
        }
        List<String> boxCodeList = new ArrayList<>();
        for (int i = 0; i < boxCodeAdapter.getItemCount(); i++) {
            String str = boxCodeAdapter.getData().get(i);
            if (!StringUtils.isEmpty(str))
                boxCodeList.add(str);
        }
        // Both endpoints receive the same four arguments; on response code 1 both open the
        // personal order screen, send a broadcast and close this screen, differing only in toast
        // text and broadcast action.
        if (isAddCode) {
            Log.i(TAG, "==============追加追溯码");
            HttpApi request = RetrofitManager.getRetrofit("https://app.traceability.example/zhuisu/").create(HttpApi.class);
            request.addOrderCode(hashMap, codeList, oddNumberList, boxCodeList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(this) {
                @Override
                public void onNext(BaseBean baseBean) {
                    super.onNext(baseBean);
                    // Any other response code keeps the screen open with its entries intact.
                    if (baseBean.getCode() == 1) {
                        ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "添加成功");
                        PersonalOrderActivity.startActivity(AddTraceabilityCodeActivity.this);
                        BroadcastUtil.send(AddTraceabilityCodeActivity.this, Constant.BroadCast.BROADCAST_SEND_GOODS);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else {
            Log.i(TAG, "==============创建订单并发货");
            HttpApi request = RetrofitManager.getRetrofit("https://app.traceability.example/zhuisu/").create(HttpApi.class);
            request.createOrder(hashMap, codeList, oddNumberList, boxCodeList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(this) {
                @Override
                public void onNext(BaseBean baseBean) {
                    super.onNext(baseBean);
                    if (baseBean.getCode() == 1) {
                        ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "创建成功");
                        PersonalOrderActivity.startActivity(AddTraceabilityCodeActivity.this);
                        BroadcastUtil.send(AddTraceabilityCodeActivity.this, Constant.BroadCast.BROADCAST_CREATE_ORDER);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    // 二维码识别解析
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo-picking request is handled, and a cancelled pick does nothing.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                // ACTION_OPEN_DOCUMENT, used from KitKat on, returns document URIs that need the
                // extra resolution in handleImageOnKitKat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }
            }
        }
    }

    public void choosePhoto(int chooseWay) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, chooseWay);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, chooseWay);
        }
    }

    //处理相册照片
    private void handleImageOnKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = null;
        // Resolves a file path from the picked URI, since the decoder below reads an image from a
        // path.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids carry a type prefix and a numeric id, for example "image:42"
                // gives "42" and the selection "_id=42".
                String id = docId.split(":")[1];   //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id is a plain number, "raw:" and the file's path, or (on
                // newer systems) another prefixed id, which gives no path here.
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring("raw:".length());
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // A numeric downloads id is appended to the public downloads content URI and
                    // that row is queried.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content URI is queried directly; a file URI already holds the path. For any
            // other kind the path stays null and is still passed on.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        parsePhoto(imagePath);
    }

    /***获得相册照片的真实路径 */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    //处理相册照片
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        // Before KitKat the picker returns a content URI that can be queried directly.
        String imagePath = getImagePath(uri, null);
        parsePhoto(imagePath);
    }

    public void parsePhoto(String path){
        Log.e(TAG, "path:" + path);
        showLoading();
        // Decoding runs on an io thread and the result is handled on the main thread.
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    Bitmap scanBitmap = BitmapFactory.decodeFile(path);
                    // 调用解码接口，得到条码识别结果
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(AddTraceabilityCodeActivity.this, scanBitmap,
                            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                    // Only the first result is used; an empty string is emitted when nothing is
                    // recognized.
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        observer.onNext(hmsScans[0].getOriginalValue());
                    } else {
                        observer.onNext("");
                    }
                } catch (Exception e) {
                    // Any exception during decoding goes to onError instead of onNext.
                    observer.onError(e);
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlockingBaseObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        dismissLoading();
                        // An empty result shows a not-recognized toast; anything else is treated
                        // like a scan.
                        if (StringUtils.isEmpty(result)) {
                            ToastUtils.show(ToastUtils.TOAST_FAILED, "未识别到二维码/条码");
                        } else {
                            scanResultCallBack(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading indicator is hidden, with no message shown.
                        dismissLoading();
                    }
                });
    }
}
