/*
 * Shows the signed-in user's own orders as a paged list that can be searched, sorted, filtered by
 * group, selected in bulk to close or export, returned, and shared to WeChat. initView wires every
 * listener, then calls initData, which resets to page 1, clears the shared list mData and calls
 * loadData; refresh and load-more call loadData directly after changing pageNumber. loadData reads
 * its filters from shared state: the search box text, sort (toggled by the sort icon) and
 * selectGroupId (set from the group popup). isLoadData is checked before most reloads, so a new
 * load is not started while one is showing. Export downloads a spreadsheet for the selected rows,
 * saves it, and then hands the file to WeChat.
 */
package com.syderix.manage.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.bean.GroupInfoBean;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrdersAdapter;
import com.syderix.manage.ui.dialog.BackDialog;
import com.syderix.manage.ui.dialog.BalanceWarningDialog;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.MediaUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.wxapi.WXUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * initView wires the screen and starts the first load, getLayoutID supplies the layout, and the
 * remaining methods are reached from clicks, broadcasts and activity results.
 */
public class PersonalOrderActivity extends BaseActivity {

    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;
    /**
     * Its loading and refreshing states, together with statusView's loading state, are what
     * isLoadData treats as a load in progress.
     */
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;

    //页码默认第一页
    private int pageNumber = 1;
    //默认排序
    private int sort = 0;
    /**
     * The one list the adapter displays; initData and pull-to-refresh clear it and loadData
     * appends to it, so adapter positions index straight into it and it must stay the same list
     * object.
     */
    private List<OrderBean.ListBean> mData;
    /**
     * Besides showing rows, the adapter holds a select mode, and closeOrder and exportExcel read
     * each row's isSelect flag.
     */
    private OrdersAdapter adapter;
    /**
     * Non-blank text here is sent as the title filter on every page load, and a scan result is
     * written into it.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    //退回订单确认框
    private BackDialog backDialog;
    //退回订单的pos
    private int backPosition = -1;
    @BindView(R.id.cv_tips)
    CardView cvTips;
    /**
     * Created on first need by showBalanceWarningDialog and reused afterwards.
     */
    private BalanceWarningDialog warningDialog;
    private String[] title = new String[]{"商品名称", "桶数（听数）", "产品日期", "追溯码"};
    /**
     * Prefix of every exported spreadsheet file name.
     */
    private String KeyWord = "内码订单";

    /**
     * The icon's rotation doubles as the sort state: 0 degrees pairs with sort 0, and 180 degrees
     * pairs with sort 1.
     */
    @BindView(R.id.iv_sort)
    ImageView ivSort;


    /**
     * 功能：创建并启动页面。
     *
     * @param context 上下文参数。
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PersonalOrderActivity.class));
    }

    @Override
    protected void initView() {
        initTitle("内码单");

        // When another screen broadcasts that an order was created, the list reloads from page 1;
        // if a load is already running the broadcast is simply dropped.
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isLoadData()) {
                    return;
                }
                initData();
            }
        }, Constant.BroadCast.BROADCAST_CREATE_ORDER);

        backDialog = new BackDialog(this);
        backDialog.setContent("是否退回该订单");
        // backPosition is set when a row's back button is tapped, so the confirm button returns
        // that row; -1 means no row was picked.
        backDialog.setOnDetermineClickListener(() -> {
            if (backPosition == -1) {
                return;
            }
            returnOrder(backPosition);
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key-up makes one Enter press run one search, and returning false
                // lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard(PersonalOrderActivity.this);
                    Search();
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the search box reloads the unfiltered list at once, unless a load is
                // running (isLoadData).
                if (StringUtils.isEmpty(s.toString()) && !isLoadData()) {
                    initData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Pull-to-refresh clears and reloads page 1 itself instead of calling initData, so the
        // full-screen loading view is not shown over the refresh spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PersonalOrderActivity.this.pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page and appends; loadData gives the page number
                // back if that request fails.
                PersonalOrderActivity.this.pageNumber++;
                loadData();
            }
        });

        // Created after the listeners but before initData, because initData clears mData and
        // notifies the adapter.
        mData = new ArrayList<>();
        adapter = new OrdersAdapter(mData, OrdersAdapter.TYPE_ORDER_PERSONAL);
        // Details opens for any row. Rows with is_launch 1 offer send plus two share buttons (type
        // 0 and type 1), while other rows offer back, send and a share that uses type 0.
        adapter.setOnItemViewClickListener(new OrdersAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position, OrdersAdapter adapter, View view) {
                if (view.getId() == R.id.ll_click_details) {
                    OrderDetailsActivity.startActivity(PersonalOrderActivity.this,
                            String.valueOf(mData.get(position).getId()),
                            String.valueOf(mData.get(position).getReceive_user_id()),
                            0, mData.get(position).getIs_deliver(), -1);
                }
                if (mData.get(position).getIs_launch() == 1) {
                    if (view.getId() == R.id.tv_sendGood) {
                        AddTraceabilityCodeActivity.startActivity(PersonalOrderActivity.this, String.valueOf(mData.get(position).getId()), String.valueOf(mData.get(position).getReceive_user_id()), mData.get(position).getTin_number(), 1);
                    }
                    if (view.getId() == R.id.tv_share_upper) {
                        shareSupperOrLower(mData.get(position).getGoods_title(), String.valueOf(mData.get(position).getId()), 0);
                    }
                    if (view.getId() == R.id.tv_share_lower) {
                        shareSupperOrLower(mData.get(position).getGoods_title(), String.valueOf(mData.get(position).getId()), 1);

                    }
                } else {
                    if (view.getId() == R.id.tv_back) {
                        backPosition = position;
                        backDialog.show();
                    }
                    if (view.getId() == R.id.tv_send) {
                        AddTraceabilityCodeActivity.startActivity(PersonalOrderActivity.this, String.valueOf(mData.get(position).getId()), String.valueOf(mData.get(position).getReceive_user_id()), mData.get(position).getTin_number(), 1);
                    }
                    if (view.getId() == R.id.tv_share_other) {
                        shareSupperOrLower(mData.get(position).getGoods_title(), String.valueOf(mData.get(position).getId()), 0);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced 20dp apart, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(this, 20f)));
        recyclerView.setAdapter(adapter);


        // The first page loads before the group list; the two requests do not depend on each
        // other.
        initData();

        loadGroupList();
    }

    /**
     * 功能：初始化数据加载。
     */
    private void initData() {
        // The loading status makes isLoadData true until loadData's callback switches the view to
        // empty, content or error.
        statusView.showLoading();
        pageNumber = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * 功能：加载页面数据。
     */
    private void loadData() {
        // A fresh query is built on each call. The page size of 20 must match the 20 used in the
        // no-more-data check below.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 20);
        // Whether to filter is decided on the trimmed text, but the untrimmed text is what gets
        // sent.
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            map.put("title", etSearch.getText().toString());
        }
        map.put("sort", sort);
        map.put("role", 0);
        // -1 is the "all orders" entry, so no group parameter is sent for it.
        if (selectGroupId != -1) {
            map.put("group_user_id", selectGroupId);
        }
        // The request runs on an IO thread, and the results come back on the main thread so the
        // callbacks can touch views.
        RetrofitManager.getRetrofit("https://app.ordertrace.example/zhuisu/").create(HttpApi.class)
                .getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderBean>(this) {
                    @Override
                    public void onNext(BaseBean<OrderBean> bean) {
                        super.onNext(bean);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clearing the end-of-list flag first lets a refresh after reaching the
                        // end enable load-more again, before the row count decides once more.
                        refreshLayout.resetNoMoreData();
                        if (bean.getCode() == 1) {
                            mData.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Example: on page 3 with 20 + 20 + 15 = 55 rows, 55 < 60, so
                            // load-more stops. If page 3 is full (60 rows), a later empty page 4
                            // gives 60 < 80 and stops it then.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;   // a load-more's page is given back
                        // The status is chosen after the new rows are appended, so an empty first
                        // page shows the empty view.
                        if (mData.size() <= 0) {
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more gives its page back; rows already loaded stay shown.
                        if (pageNumber > 1) pageNumber--;
                        // The error view replaces the list only when nothing is loaded; otherwise
                        // the rows already shown stay visible.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }

    // share_user_id：分享用户的id
    // share_type：0 分享给上级用户，1 分享给下级用户
    // order_id：被分享的订单id
    private void shareSupperOrLower(String title, String order_id, int type) {
        String userId = UserManager.getUserId();
        String typeStr = String.valueOf(type);
        Log.i(TAG, "share_user_id : " + userId + "\norder_id : " + order_id + "\nshare_type ： " + typeStr);
        // Builds a link to the web page's hash route with three query values: the sharing user's
        // id, the share type, and the order id. Example: user 5, type 1, order 42 gives
        // "...#/?share_user_id=5&share_type=1&order_id=42".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://app.ordertrace.example/zhuisu/index.html");
        stringBuffer.append("#/");
        stringBuffer.append("?");
        stringBuffer.append("share_user_id=").append(userId);
        stringBuffer.append("&share_type=").append(typeStr);
        stringBuffer.append("&order_id=").append(order_id);
        String url = stringBuffer.toString();
        // The title is the app name plus the goods title, with the app logo as the thumbnail.
        // WXSceneSession sends the link to a chat rather than to the timeline.
        WXUtils.getInstance().shareUrl(url, AppUtils.getAppName(PersonalOrderActivity.this) + "：" + title, BitmapFactory.decodeResource(getResources(), R.mipmap.logo), "点击领取订单商品", SendMessageToWX.Req.WXSceneSession);
    }


    /**
     * 功能：关闭订单。
     */
    private void closeOrder() {
        // Collects the ids of rows ticked in select mode. If none are ticked, a toast is shown and
        // no request is made.
        List<Integer> mCloseDatas = new ArrayList<>();
        for (OrderBean.ListBean datum : mData) {
            if (datum.isSelect()) {
                mCloseDatas.add(datum.getId());
            }
        }
        if (mCloseDatas.size() <= 0) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请选择订单");
            return;
        }
        // The loading dialog shown here is dismissed in both the success and error callbacks.
        showLoading();
        RetrofitManager.getRetrofit("https://app.ordertrace.example/zhuisu/").create(HttpApi.class)
                .closeOrder(UserManager.getUserSessionId(), mCloseDatas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, bean.getDesc());
                            // On success the whole list reloads from page 1, so the closed orders
                            // show their new state from the server.
                            initData();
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
     * 功能：退回订单。
     */
    public void returnOrder(int position) {
        // position indexes mData both when the request is built and again in the callback, where
        // the row is marked returned locally instead of reloading the list.
        showLoading();
        RetrofitManager.getRetrofit("https://app.ordertrace.example/zhuisu/").create(HttpApi.class)
                .returnOrder(UserManager.getUserSessionId(),
                        String.valueOf(mData.get(position).getId()), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "操作成功");
                            mData.get(position).setIs_return(1);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }


    @BindView(R.id.tv_group_select)
    TextView tvGroupSelect;

    private List<GroupInfoBean> mList;
    private BaseRecyclerViewAdapter selectAdapter;
    private PopupWindow popupWindow;

    /**
     * -1 matches the "all orders" entry that loadGroupList puts first in mList, so it means no
     * group filter.
     */
    private int selectGroupId = -1;

    private void loadGroupList() {
        // Without is_add_group equal to 1, the selector is relabelled and disabled, and mList
        // stays null; the popup cannot open because its trigger is disabled.
        if (MainActivity.is_add_group != 1) {
            tvGroupSelect.setText("排序方式");
            tvGroupSelect.setEnabled(false);
            return;
        }
        // mList is created once and then cleared, because the popup adapter is built on the same
        // list object and must keep seeing it.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        tvGroupSelect.setText("全部订单");

        tvGroupSelect.setEnabled(true);
        mList.clear();
        // The "all orders" entry with id -1 is added locally before the request, so it stays first
        // and remains available even if the request fails.
        GroupInfoBean groupInfoBean = new GroupInfoBean();
        groupInfoBean.setId(-1);
        groupInfoBean.setNick("全部订单");
        mList.add(groupInfoBean);

        RetrofitManager.getRetrofit("https://app.ordertrace.example/zhuisu/").create(HttpApi.class)
                .getGroupList(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<GroupInfoBean>>(this) {
                    @Override
                    public void onNext(BaseBean<List<GroupInfoBean>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            // Groups from the server are appended after the local entry; on a
                            // failed code only that entry remains.
                            mList.addAll(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @OnClick({R.id.iv_add, R.id.iv_scan, R.id.iv_search, R.id.ll_click_select, R.id.ll_click_sort, R.id.rl_click_Closed, R.id.rl_click_Pending, R.id.tv_click_export, R.id.tv_click_select, R.id.tv_click_stop})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // With create type 0, an order can only be created while at least one free order
                // remains. For example, type 0 with 0 free orders opens the balance warning
                // instead; any other type goes straight to creation.
                int createOrderType = APPManager.getCreateOrderType();
                int freeOrderNumber = UserManager.getUserFreeOrderNumber();
                Log.e(TAG, "createOrderType:::" + createOrderType);
                Log.e(TAG, "freeOrderNumber:::" + freeOrderNumber);
                if (createOrderType == 0) {
                    if (freeOrderNumber < 1) {
                        showBalanceWarningDialog();
                        return;
                    }
                }
                CreateOrderActivity.startActivity(PersonalOrderActivity.this);
                break;
            case R.id.iv_scan:
                // Request code 0x10 is matched in onActivityResult to read the scan result.
                ScanUtil.startScan(PersonalOrderActivity.this, 0x10, new HmsScanAnalyzerOptions.Creator().create());
                break;
            case R.id.ll_click_select:
                showGroupPopupWindow();
                break;
            case R.id.ll_click_sort:
                // Sorting is ignored during a load, so the icon rotation and sort cannot drift
                // from what is being loaded.
                if (this.isLoadData()) {
                    return;
                }
                if (ivSort.getRotation() == 0f) {
                    ivSort.setRotation(180f);
                    sort = 1;
                } else {
                    ivSort.setRotation(0f);
                    sort = 0;
                }
                initData();
                break;
            case R.id.iv_search:
                Search();
                break;
            case R.id.tv_click_select:
                // Toggles the adapter's select mode; ticked rows are what closeOrder and
                // exportExcel act on.
                adapter.setSelect(!adapter.isSelect());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_click_stop:
                closeOrder();
                break;
            case R.id.tv_click_export:
                exportExcel();
                break;
            default:
                break;
        }
    }

    private void showGroupPopupWindow() {
        // The popup, its adapter and its click handling are built on the first open and reused;
        // the adapter binds mList directly.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_order_select, null);
            RecyclerView rlvContent = view.findViewById(R.id.rlv_content);

            rlvContent.setLayoutManager(new LinearLayoutManager(this));
            selectAdapter = new BaseRecyclerViewAdapter<GroupInfoBean>(this, mList, R.layout.item_order_select_layout) {
                @Override
                protected void onInitViewHolder(RecyclerViewHolder viewHolder, int position) {

                }

                @Override
                protected void onBindData(RecyclerViewHolder viewHolder, GroupInfoBean groupInfoBean, int position) {
                    viewHolder.setText(R.id.tv_name, groupInfoBean.getNick());
                    // The entry whose id equals selectGroupId is highlighted and shows the check
                    // mark; the last entry hides its divider line.
                    if (selectGroupId == groupInfoBean.getId()) {
                        viewHolder.setTextColor(R.id.tv_name, Color.parseColor("#1075ED"));
                        viewHolder.setVisibility(R.id.iv_check, View.VISIBLE);
                    } else {
                        viewHolder.setTextColor(R.id.tv_name, Color.parseColor("#212732"));
                        viewHolder.setVisibility(R.id.iv_check, View.INVISIBLE);
                    }

                    if (mList.size() - 1 == position) {
                        viewHolder.setVisibility(R.id.view_line, View.GONE);
                    } else {
                        viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
                    }

                }
            };
            selectAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The list reloads only when a different group is picked; tapping the current
                    // one just closes the popup.
                    if (selectGroupId != mList.get(position).getId()) {
                        selectGroupId = mList.get(position).getId();
                        selectAdapter.notifyDataSetChanged();
                        tvGroupSelect.setText(mList.get(position).getNick());
                        initData();
                    }
                    popupWindow.dismiss();
                }
            });

            rlvContent.setAdapter(selectAdapter);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setElevation(24);
            // Closing the popup restores the selector's normal colour and arrow icon, undoing the
            // highlighted style set when it opens.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvGroupSelect.setTextColor(Color.parseColor("#FF505359"));
                    tvGroupSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_xl, 0);
                }
            });
        }

        tvGroupSelect.setTextColor(Color.parseColor("#1075ED"));
        tvGroupSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_sl, 0);


        // Opens the popup just below the selector, 16dp lower.
        popupWindow.showAsDropDown(tvGroupSelect, 0, dip2px(16));
    }

    /**
     * 功能：提示桶余额不足框。
     */
    private void showBalanceWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new BalanceWarningDialog(this, R.layout.dialog_balance_warning_layout);
            warningDialog
                    .setOnDetermineClickListener(new BalanceWarningDialog.OnDetermineClickListener() {
                        @Override
                        public void onDetermineClick() {
                            //跳转充值界面。
                            PurchaseActivity.startActivity(PersonalOrderActivity.this);
                        }
                    });
        }
        warningDialog.show();
    }

    /**
     * 功能：搜索订单。
     */
    private void Search() {
        // Nothing happens during a load. An empty box only shows a warning, because clearing the
        // text already reloads the unfiltered list through the text watcher.
        if (isLoadData()) {
            return;
        }
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入内容");
            return;
        }
        initData();
    }

    /**
     * 功能：判断是否正在加载数据。
     *
     * @return 是否正在加载
     */
    public boolean isLoadData() {
        // A load counts as running while the list refreshes, loads more, or shows the full-screen
        // loading view.
        if (refreshLayout.isLoading() || refreshLayout.isRefreshing() || statusView.getViewStatus() == MultipleStatusView.STATUS_LOADING) {
            return true;
        }
        return false;
    }


    /**
     * 功能：导出Excel。
     */
    private void exportExcel() {

        // Android 11 and later needs all-files access, while Android 6 to 10 checks the storage
        // runtime permissions. When access is missing, the request is started and the export
        // returns, so the user must tap export again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                getPermission();
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getBaseContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                getPermission();
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                return;
            }

        }

        // Each selected id is prefixed with a comma, and substring(1) at the request drops the
        // first one. For example, ids 7 and 9 give ",7,9", which is sent as "7,9".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect()) {
                stringBuffer.append(",");
                stringBuffer.append(mData.get(i).getId());
            }
        }

        // An empty buffer means no row was selected.
        if (StringUtils.isEmpty(stringBuffer.toString())){
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请选择订单");
            return;
        }
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A non-success status brings no file to save.
                if (!response.isSuccessful() || response.body() == null) {
                    // runOnUiThread puts the dismissal and toast on the main thread, whichever
                    // thread the callback runs on.
                    runOnUiThread(() -> {
                        dismissLoading();
                        ToastUtils.show(ToastUtils.TOAST_FAILED, "导出失败");
                    });
                    return;
                }
                //将获取到的response的body，也就是文件保存到本地目录
                Date now = new Date();
                // The file name is KeyWord plus the local time down to the second and the weekday
                // name, so each export gets a new file. No colons: shared storage rejects them.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒E");
                String local_date_time = sdf.format(now);
                // The folder comes from getSavePath and is created when it does not exist yet.
                File saveDir = new File(getSavePath());
                if (!saveDir.exists() && !saveDir.isDirectory()) {
                    saveDir.mkdirs();
                }
                String destFileDir = saveDir.getPath();             //文件保存目录
                final String destFileName = destFileDir + "/" + KeyWord + local_date_time + ".xlsx";  //文件名称
                Log.e(TAG, destFileName);
                File file = new File(destFileName);
                // The streams are closed however the copy ends.
                try (InputStream is = response.body().byteStream();//获取输入流
                     FileOutputStream fos = new FileOutputStream(file);
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    // Copies the response in 1 KB chunks until read returns -1 at the end of the
                    // body.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    //回到主线程分享文件
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // The file is shared only after the copy finishes and the streams are
                            // flushed.
                            WXUtils.getInstance().shareFileToWechat(PersonalOrderActivity.this, file);

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        ToastUtils.show(ToastUtils.TOAST_FAILED, "导出失败");
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request only dismisses the loading dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }
        };
        // The loading dialog shown here is dismissed by each path of the callback.
        showLoading();
        RetrofitManager.getRetrofit("https://app.ordertrace.example/zhuisu/").create(HttpApi.class)
                .downloadExcel(UserManager.getUserSessionId(), stringBuffer.substring(1))
                .enqueue(callback);
    }

    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // On Android 11 and later this opens the system settings page for granting this
                // package all-files access.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + AppUtils.getPackageName(this)));
                startActivity(intent);
            } else {
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getBaseContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x00000100);
            } else {
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 0x10) {
            MediaUtil.getInstance().play("14641.wav");
            HmsScan hmsScanResult = data.getParcelableExtra("SCAN_RESULT");
            // The scanned value only fills the search box; the search runs when the user starts
            // it, since the text watcher reloads only on empty text.
            etSearch.setText(hmsScanResult.originalValue);
        }
    }

    private String getSavePath() {
        String path;
        // Above Android 10 the file goes to the app's own external files folder; older versions
        // use a fixed folder under shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            path = PersonalOrderActivity.this.getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/barcode_manage/orderExcel";
        }
        return path;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personal_order;
    }
}
