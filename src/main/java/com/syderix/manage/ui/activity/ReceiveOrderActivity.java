/*
 * Lists orders received by the current user, 20 per page, with title search, QR scan into the
 * search box, a sort toggle, pull-to-refresh and load-more. The initial load, an emptied search
 * box, a search and a sort toggle all go through initData, which resets to page 1, clears mData
 * and calls loadData; refresh does the same without the loading status view, and load-more only
 * increments pageNumber first. loadData reads the search text and sort at call time and appends
 * the returned page to mData. Row buttons open details, upload or a WeChat share, or ask to return
 * the order through backDialog.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrdersAdapter;
import com.syderix.manage.ui.dialog.BackDialog;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.AppUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiveOrderActivity extends BaseActivity {

    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    private List<OrderBean.ListBean> mData;
    private OrdersAdapter adapter;
    /**
     * One-based page that loadData asks for next; a failed or rejected load-more decrements it
     * again so the same page is retried.
     */
    private int pageNumber = 1;
    /**
     * Sent unchanged as the sort parameter; it flips between 0 and 1 together with ivSort's
     * rotation.
     */
    private int sort = 0;
    private BackDialog backDialog;
    /**
     * Row chosen by the last return tap; it is not reset after a return, and the dialog's confirm
     * does nothing while it is still -1.
     */
    private int backPosition = -1;

    /**
     * 跳转
     */
    public static void startActivity( Context context ) {
        Intent intent = new Intent(context, ReceiveOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitle("接收的订单");

        backDialog = new BackDialog(this);
        backDialog.setContent("是否退货该订单");
        backDialog.setOnDetermineClickListener(() -> {
            if (backPosition == -1) return;
            returnOrder(backPosition);
        });
        //检索框回车监听
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Both key-down and key-up arrive for Enter, so matching only ACTION_UP gives one
                // search per press; returning false lets the key event continue to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard(ReceiveOrderActivity.this);
                    Search();    //搜索
                }
                return false;
            }
        });
        //检索框清空监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Emptying the box reloads the unfiltered list from page 1, unless a load is running.
                if (StringUtils.isEmpty(s.toString()) && !isLoadData()){
                    initData();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        });
        // srl_layout
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout ) {
                // Same reset as initData but without statusView.showLoading, so the refresh header
                // shows progress and isLoadData still reports busy through isRefreshing.
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout ) {
                // The page is advanced before loading; onNext and onError give it back if the load
                // does not succeed.
                pageNumber++;
                loadData();
            }
        });

        mData = new ArrayList<>();
        adapter = new OrdersAdapter(mData, OrdersAdapter.TYPE_ORDER_RECEIVE);
        adapter.setOnItemViewClickListener(new OrdersAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick( int position, OrdersAdapter adapter, View view ) {
                // The checks are separate ifs but each compares the clicked view's id, so a click
                // runs at most one branch.
                if (view.getId() == R.id.ll_click_details || view.getId() == R.id.tv_logistics) {
                    OrderDetailsActivity.startActivity(ReceiveOrderActivity.this, String.valueOf(mData.get(position).getId()),
                            String.valueOf(mData.get(position).getReceive_user_id()), 1, -1,
                            mData.get(position).getIs_up());
                }
                if (view.getId() == R.id.tv_return) {
                    backPosition = position;
                    backDialog.show();
                }
                if (view.getId() == R.id.tv_upload) {   //上传二维码
                    UploadCodeActivity.startActivity(ReceiveOrderActivity.this,
                            String.valueOf(mData.get(position).getId()),
                            String.valueOf(mData.get(position).getReceive_user_id()));
                }
                if (view.getId() == R.id.tv_share){
                    shareSupper(mData.get(position).getGoods_title(),
                            String.valueOf(mData.get(position).getId()));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(
                DisplayMetricsUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // STATUS_LOADING makes isLoadData true, so search, sort and emptied-box reloads are
        // ignored until a response changes the status. Because mData was just cleared, a failure
        // here always ends on the error view.
        statusView.showLoading();
        pageNumber = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * 条件查询
     */
    private void loadData() {
        // Query parameters for one page; title is added only when the trimmed text is non-empty,
        // but the untrimmed text is sent, so "  shoe " goes out with its spaces.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 20);
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
            map.put("title", etSearch.getText().toString());
        map.put("sort", sort);
        RetrofitManager.getRetrofit("https://api.example/trace/").create(HttpApi.class)
                .receiverOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderBean>(ReceiveOrderActivity.this) {
                    @Override
                    public void onNext( BaseBean<OrderBean> bean ) {
                        super.onNext(bean);
                        // Both indicators are finished whichever one started the load, and the
                        // no-more flag is reset so it is set again only from this response.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();
                        if (bean.getCode() == 1) {
                            mData.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Fewer rows than full pages means the server ran out: on page 3 with
                            // 45 rows, 45 < 60 stops load-more. When a page is exactly full, one
                            // more load-more runs and returns nothing, giving 60 < 80.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;   // a load-more's page is given back
                        // Empty or content is chosen from the whole list, not from this page, so
                        // an empty later page keeps earlier rows visible.
                        if (mData.size() <= 0) {
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                        }
                    }

                    @Override
                    public void onError( Throwable e ) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more gives its page back; rows already loaded stay shown.
                        if (pageNumber > 1) pageNumber--;
                        // The error view appears only when nothing is loaded, as after initData or
                        // a refresh cleared the list.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }

    /**
     * 微信分享订单链接
     */
    private void shareSupper(String title, String id){
        // Builds a web link carrying this user's id, share type 1 and the order id, and sends it
        // to a WeChat chat with the app name and goods title as the heading, the app logo as
        // thumbnail and a fixed description.
        String shareId = UserManager.getUserId();  //当前用户
        String shareType = String.valueOf(1);
        Log.i(TAG, "share_user_id : "+shareId+"\n"+
                "order_id : "+id+"\n"+
                "share_type ： "+shareType);

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.example/trace/index.html#/")
                .append("?").append("share_user_id=").append(shareId)
                .append("&").append("share_type=").append(shareType)
                .append("&").append("order_id=").append(id);
        WXUtils.getInstance().shareUrl(buffer.toString(),
                AppUtils.getAppName(this)+"："+title,
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo),
                "点击领取订单商品",
                SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 退货
     */
    public void returnOrder( int position ) {
        // Posts the session id, the order's id and "1"; on code 1 only the local row is marked
        // returned and redrawn, without reloading the list.
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/trace/").create(HttpApi.class)
                .returnOrder(UserManager.getUserSessionId(),
                        String.valueOf(mData.get(position).getId()),
                        "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(ReceiveOrderActivity.this) {
                    @Override
                    public void onNext( BaseBean bean ) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, "操作成功");
                            mData.get(position).setIs_return(1);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError( Throwable e ) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.iv_scan, R.id.iv_search, R.id.ll_click_sort})
    public void onViewClick( View view ) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // Request code 16 is the same value onActivityResult checks to pick up the scan
                // result.
                ScanUtil.startScan(ReceiveOrderActivity.this, 16,
                        new HmsScanAnalyzerOptions.Creator().create());
                break;
            case R.id.iv_search:
                Search();
                break;
            case R.id.ll_click_sort:
                // The sort arrow's rotation is the toggle state: 0 switches to 180 with sort 1,
                // anything else goes back to 0 with sort 0, and the list reloads from page 1.
                if (isLoadData()) return;
                if (ivSort.getRotation() == 0) {
                    ivSort.setRotation(180);
                    sort = 1;
                } else {
                    ivSort.setRotation(0);
                    sort = 0;
                }
                initData();
                break;
        }
    }

    /**
     * 搜索
     */
    private void Search() {
        // Ignored while a load is running; blank or whitespace-only text only warns, since
        // clearing the box already reloads the unfiltered list through the text watcher.
        if (isLoadData()) return;
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入内容");
            return;
        }
        initData();
    }

    /**
     * 判断是否在加载数据
     */
    public boolean isLoadData() {
        // True while load-more, pull-to-refresh or the initData loading view is active; Search,
        // the sort toggle and the text watcher use it to avoid starting a second load.
        if (refreshLayout.isLoading() || refreshLayout.isRefreshing() || statusView.getViewStatus() == MultipleStatusView.STATUS_LOADING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取扫一扫数据接口
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing result intent returns without touching the search box.
        if (resultCode != RESULT_OK || data == null) {
            return;
        } else if (requestCode == 16) {
            // Plays a sound file through MediaUtil as feedback that a code was read.
            MediaUtil.getInstance().play("14641.wav");
            //扫码返回的HmsScan结果
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            // Setting non-empty text fires the text watcher without reloading, so the scanned
            // value only fills the box and the user still has to run the search.
            etSearch.setText(hmsScan.originalValue);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_receive_order;
    }
}
