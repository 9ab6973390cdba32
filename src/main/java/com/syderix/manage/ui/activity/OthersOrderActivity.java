/*
 * Lists the user's orders in the "others" role (role 1 in the request) page by page, with keyword
 * and scan search, a sort toggle, returning, sharing an order link to WeChat and Excel export of
 * selected rows. initView wires the listeners and the adapter, then calls initData, which resets
 * pageNumber and mData and calls loadData. The sort toggle, search and the send-goods broadcast go
 * through initData, pull-to-refresh repeats its reset steps inline, and load-more only advances
 * pageNumber. mData is shared by the adapter, the item click handler, returnOrder and exportExcel,
 * which all index it by adapter position. isLoadData guards the user-triggered reloads so a new
 * full reload does not start while a request is still filling the list.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrdersAdapter;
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

public class OthersOrderActivity extends BaseActivity {


    /**
     * Bound fields are assigned by OthersOrderActivity_ViewBinding, so they stay package-visible,
     * and they are usable only after binding, which initView relies on.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;
    @BindView(R.id.cv_tips)
    CardView cvTips;


    /**
     * Launches with no extras; the screen loads everything from the current session.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OthersOrderActivity.class);
        context.startActivity(intent);
    }


    /**
     * One-based page index sent to the server. Load-more increments it before requesting, and the
     * response handlers decrement it again when a later page fails, so after a failure it names
     * the last page that loaded.
     */
    private int pageNumber = 1;

    /**
     * Sent as-is as "sort". The sort toggle switches it between 0 (arrow at 0 degrees) and 1
     * (arrow at 180 degrees).
     */
    private int sort = 0;


    private String[] title = new String[]{"商品名称", "桶数（听数）", "产品日期", "追溯码"};


    /**
     * Backing list handed to OrdersAdapter; each clear or addAll here is followed by
     * notifyDataSetChanged so the list and the adapter stay in step.
     */
    private List<OrderBean.ListBean> mData;
    private OrdersAdapter adapter;
    /**
     * Prefix of exported file names, followed by the formatted timestamp and ".xlsx".
     */
    private String KeyWord = "他人订单";

    @Override
    protected void initView() {
        initTitle("他人订单");
        // A send-goods broadcast reloads from page 1 unless a load is already running, in which
        // case it is dropped rather than queued.
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isLoadData()) {
                    return;
                }
                initData();
            }
        }, Constant.BroadCast.BROADCAST_SEND_GOODS);
        // Releasing Enter runs the same search as the search icon; returning false leaves the key
        // event unconsumed for the EditText.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //键盘监听
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    hideKeyboard(OthersOrderActivity.this);
                    Search();
                }
                return false;
            }
        });

        // Refresh resets to page 1 and empties the list without the full-screen loading state that
        // initData shows. Load-more bumps the page first, and loadData rolls it back if that page
        // fails.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                loadData();
            }
        });

        // Created before initData runs; the adapter receives this list instance, so later clear
        // and addAll calls on mData show after notifyDataSetChanged.
        mData = new ArrayList<>();
        adapter = new OrdersAdapter(mData, OrdersAdapter.TYPE_ORDER_OTHERS);
        // Dispatches on the clicked child's id and reads the row from mData at position. Details
        // gets order id, receiver id, 0, the delivery flag and -1; the send button opens
        // trace-code entry with the tin number and 1.
        adapter.setOnItemViewClickListener(new OrdersAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position, OrdersAdapter adapter, View view) {
                if (view.getId() == R.id.ll_click_details) {
                    OrderDetailsActivity.startActivity(OthersOrderActivity.this,
                            String.valueOf(mData.get(position).getId()),
                            String.valueOf(mData.get(position).getReceive_user_id()),
                            0,
                            mData.get(position).getIs_deliver(),
                            -1);
                }
                if (view.getId() == R.id.tv_back) {
                    returnOrder(position);
                }
                if (view.getId() == R.id.tv_send) {
                    AddTraceabilityCodeActivity.startActivity(OthersOrderActivity.this,
                            String.valueOf(mData.get(position).getId()),
                            String.valueOf(mData.get(position).getReceive_user_id()),
                            mData.get(position).getTin_number(),
                            1);
                }
                if (view.getId() == R.id.tv_share_other) {
                    shareSupper(mData.get(position).getGoods_title(), String.valueOf(mData.get(position).getId()));
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row spacing of 20 dp, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * Full reload: shows the loading state, which makes isLoadData true until the response updates
     * the status view, then resets to page 1, empties the list and fetches.
     */
    private void initData() {
        statusView.showLoading();
        pageNumber = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Fetches page pageNumber with 20 rows. The title filter is added only when the trimmed text
     * is non-empty, but the untrimmed text is sent; for example " milk" is sent with its leading
     * space.
     */
    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 20);
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            map.put("title", etSearch.getText().toString());
        }
        map.put("sort", sort);
        map.put("role", 1);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // handlers may touch views and mData directly.
        RetrofitManager.getRetrofit("https://app.vendor.example/zhuisu/")
                .create(HttpApi.class)
                .getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderBean>(this) {

                    @Override
                    public void onNext(BaseBean<OrderBean> bean) {
                        super.onNext(bean);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clears an earlier no-more flag so a refresh after reaching the end can
                        // load more again; the flag is set again below if this page comes up
                        // short.
                        refreshLayout.resetNoMoreData();
                        // Only code 1 adds rows. Any other code leaves the list as it was, gives a
                        // load-more's page back and just updates the status view.
                        if (bean.getCode() == 1) {
                            mData.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // End detection by count: after page 3 at 20 per page a full set holds
                            // 60 rows, so 45 rows means the last page was short and load-more is
                            // disabled. If the total is exactly 60, page 3 passes this check, and
                            // only the empty page 4 (60 < 80) stops loading.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;
                        // Empty versus content is judged on the accumulated list, not on this
                        // page, so an empty later page keeps earlier rows visible.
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
                        // The error state shows only when nothing is loaded; otherwise the rows
                        // already fetched stay on screen.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }

    /**
     * Builds the share link from the web page address with the current user id, share type 0 and
     * the order id as query parameters. It is titled with the app name and goods title, uses the
     * app logo as thumbnail and goes to a WeChat chat session.
     */
    private void shareSupper(String goodsTitle, String orderId) {
        String shareUserId = UserManager.getUserId();
        String shareType = String.valueOf(0);

        Log.i(TAG, "share_user_id : " + shareUserId + "\norder_id : " + orderId + "\nshare_type ： " + shareType);
        StringBuffer url = new StringBuffer().append("https://app.vendor.example/zhuisu/index.html#/")
                .append("?")
                .append("share_user_id=")
                .append(shareUserId)
                .append("&share_type=")
                .append(shareType)
                .append("&order_id=")
                .append(orderId);
        WXUtils.getInstance().shareUrl(url.toString(),
                AppUtils.getAppName(this) + "：" + goodsTitle,
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo),
                "点击领取订单商品",
                SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Asks the server to return the order at position, sending its id and "0". The loading dialog
     * is dismissed before the base observer runs. On code 1 only the local row is marked returned
     * (is_return 1) and redrawn, with no reload, so position must still point at the same row when
     * the response arrives.
     */
    public void returnOrder(int position) {
        showLoading();
        RetrofitManager.getRetrofit("https://app.vendor.example/zhuisu/")
                .create(HttpApi.class)
                .returnOrder(UserManager.getUserSessionId(), String.valueOf(mData.get(position).getId()), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        OthersOrderActivity.this.dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "操作成功");
                            mData.get(position).setIs_return(1);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        OthersOrderActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsg();
    }

    private void refreshMsg() {
        RetrofitManager.getRetrofit("https://app.vendor.example/zhuisu/")
                .create(HttpApi.class)
                .getUserInfo(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoBean>(this) {

                    @Override
                    public void onNext(BaseBean<UserInfoBean> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            // The card shows only when other_handle_number is above zero; on any
                            // other code its visibility is left as it was.
                            cvTips.setVisibility(bean.getData().getUserExtend().getOther_handle_number() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Reached through the debounced listeners set up by OthersOrderActivity_ViewBinding for these
     * seven ids.
     */
    @OnClick({R.id.iv_search, R.id.iv_scan, R.id.ll_click_sort, R.id.rl_click_Pending, R.id.rl_click_Closed,
            R.id.tv_click_export, R.id.tv_click_select})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search: //点击搜索
                Search();
                break;
            case R.id.iv_scan: //点击扫码
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .create();
                // 16 is the request code that onActivityResult matches to read the scan result.
                ScanUtil.startScan(this, 16, options);
                break;

            case R.id.ll_click_sort://点击排序
                // Ignored while a load runs, so the toggle cannot change sort while a request for
                // the previous order is still filling the list.
                if (isLoadData()) {
                    return;
                }
                // Rotation 0 goes with sort 0 and rotation 180 with sort 1; for example the first
                // tap rotates to 180, sets sort 1 and reloads from page 1.
                if (ivSort.getRotation() == 0) {
                    ivSort.setRotation(180);
                    sort = 1;
                } else {
                    ivSort.setRotation(0);
                    sort = 0;
                }
                initData();
                break;
            case R.id.rl_click_Pending://点击待处理
                PendingOrderActivity.startActivity(this, 1);
                break;
            case R.id.rl_click_Closed://点击已关闭
                ClosedOrderActivity.startActivity(this, 1);
                break;
            case R.id.tv_click_export://导出
                exportExcel();
                break;
            case R.id.tv_click_select://导出全选
                // Flips the adapter's select flag and redraws; exportExcel reads each row's own
                // isSelect flag.
                adapter.setSelect(!adapter.isSelect());
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to run during a load or with blank or whitespace-only text; otherwise it reloads
     * from page 1, and loadData reads the filter from etSearch.
     */
    private void Search() {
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
     * True while load-more, pull-refresh or initData's loading state is active; that state lasts
     * until the response handler switches the status view.
     */
    public boolean isLoadData() {
        if (refreshLayout.isLoading() || refreshLayout.isRefreshing() || statusView.getViewStatus() == MultipleStatusView.STATUS_LOADING) {
            return true;
        }
        return false;
    }


    /**
     * API 30 and above needs all-files access. On 23 to 29 it stops only when both read and write
     * are denied. Without access it starts the request and returns, so the user has to tap export
     * again.
     */
    private void exportExcel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                getPermission();
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                return;
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getBaseContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                getPermission();
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                return;
            }
        }
        // Selected ids are joined as ",id,id"; the leading comma is dropped by substring(1) when
        // sending, so rows 12 and 15 give "12,15".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect()) {
                buffer.append(",");
                buffer.append(mData.get(i).getId());
            }
        }
        // With no selected rows the buffer stays empty; this return also keeps substring(1) below
        // from running on an empty string.
        if (StringUtils.isEmpty(buffer.toString())) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请选择订单");
            return;
        }
        // Each callback branch ends the loading dialog, and UI work is posted through
        // runOnUiThread.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success status brings no file to save.
                if (!response.isSuccessful() || response.body() == null) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        ToastUtils.show(ToastUtils.TOAST_FAILED, "导出失败");
                    });
                    return;
                }
/**
 * 将文件写到本地相应的文件中!
 * */
                Date date = new Date();
                // No colons: shared storage rejects them in file names.
                String str_date = "yyyy年MM月dd日HH时mm分ss秒E";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str_date);
                String local_date_time = simpleDateFormat.format(date);
                // The save folder is created on first use; if mkdirs fails, opening the
                // FileOutputStream throws and the catch below reports the failed export.
                File saveDir = new File(getSavePath());
                if (!saveDir.exists() && !saveDir.isDirectory()) {
                    saveDir.mkdirs();
                }
                // Name is KeyWord plus the formatted time plus ".xlsx", so two exports within the
                // same second write to the same file.
                String name = saveDir.getPath() + "/" + KeyWord + local_date_time + ".xlsx";
                Log.e(TAG, name);
                File file = new File(name);
                // The streams are closed however the copy ends.
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file);
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    /**
                     * 读取到本地文件中去
                     * */
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    // The share starts only after the copy has finished and been flushed inside
                    // the try, so the file handed to WeChat is complete.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            WXUtils.getInstance().shareFileToWechat(OthersOrderActivity.this, file);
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });

            }
        };
        // The dialog shown here is dismissed by every callback branch above.
        showLoading();
        RetrofitManager.getRetrofit("https://app.vendor.example/zhuisu/")
                .create(HttpApi.class)
                .downloadExcel(UserManager.getUserSessionId(), buffer.substring(1))
                .enqueue(callback);

    }


    /**
     * On API 30 and above it opens the all-files-access settings page for this package unless
     * access is already granted. On 23 to 29 it requests read and write at runtime unless both are
     * granted. Below 23 it does nothing. The result is not awaited; exportExcel just returns.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //：获取所有文件访问权限
            if (Environment.isExternalStorageManager()) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + AppUtils.getPackageName(this)));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getBaseContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 256);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled, and 16 matches the scan launch. A sound
        // file goes to MediaUtil, then the raw scanned value fills the search box; the list
        // reloads only when the user searches.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 16) {
                //接收Scan Kit返回的扫描结果
                MediaUtil.getInstance().play("14641.wav");
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                etSearch.setText(hmsScan.originalValue);
            }
        }
    }





    /**
     * Above API 29 it uses the app-specific external files folder, which needs no storage
     * permission; up to 29 it uses a fixed folder under the shared storage root.
     */
    private String getSavePath() {
        String path = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            path = getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/barcode_manage/orderExcel";
        }
        return path;
    }

    @Override
    protected int getLayoutID() {
        // Layout inflated by the base activity; it must contain every id that the view binding
        // looks up.
        return R.layout.activity_others_order;
    }
}
