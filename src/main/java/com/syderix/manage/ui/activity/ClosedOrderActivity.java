/*
 * Shows one user role's handled orders in a paged list that can be refreshed, extended page by
 * page and re-sorted. initView wires the refresh layout and adapter, then initData resets paging
 * and calls loadData, which sends pageNumber, sort and role to the order list service and appends
 * the returned rows to mData, the list the adapter displays. Every loading path ends by updating
 * both the refresh layout and the loading, empty, error or content state view. Clicks on a row
 * open its details or share a link to it through WeChat, and the sort control flips the order and
 * reloads from page one.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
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
import com.syderix.manage.ui.adapter.OrdersPendingCloseAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.wxapi.WXUtils;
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

/**
 * 描述: 已关闭订单
 */
public class ClosedOrderActivity extends BaseActivity {
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    private OrdersPendingCloseAdapter adapter;
    private List<OrderBean.ListBean> mData;

    /**
     * pageNumber starts at 1 and names the next page to request; sort is 0 or 1 and flips with the
     * sort icon; role keeps -1 when the intent carries none.
     */
    private int pageNumber = 1;
    private int sort = 0;
    private int role = -1;

    /**
     * The role travels as an int extra under the key "role", which initView reads back with the
     * same -1 default.
     */
    public static void startActivity(Context context, int role) {
        Intent intent = new Intent(context, ClosedOrderActivity.class);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_closed_order;
    }

    @Override
    protected void initView() {
        initTitle("已完成的订单");

        // A missing extra leaves role at -1, and that value is sent to the server as it is.
        role = getIntent().getIntExtra("role", -1);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh drops every loaded row and the adapter is told before the
                // request, so the list empties while page one reloads.
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadData gives it back if the call
                // fails or returns a code other than 1.
                pageNumber++;
                loadData();
            }
        });

        // mData and the adapter are created after the listeners are set but before initData, which
        // needs both; no listener can fire before this point.
        mData = new ArrayList<>();
        // The adapter shares this list object, so each clear or addAll followed by
        // notifyDataSetChanged updates what is shown.
        adapter = new OrdersPendingCloseAdapter(mData, OrdersPendingCloseAdapter.TYPE_ORDER_CLOSE);
        adapter.setOnItemViewClickListener(new OrdersPendingCloseAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position, OrdersPendingCloseAdapter adapter, View view) {
                // Two independent id checks decide what a row click does: the details area opens
                // that order's details, the share view shares it, and other views do nothing.
                if (view.getId() == R.id.ll_click_details) {
                    PendingCloseDetailsActivity.startActivity(ClosedOrderActivity.this, String.valueOf(mData.get(position).getId()), String.valueOf(mData.get(position).getReceive_user_id()));
                }
                if (view.getId() == R.id.tv_share) {
                    shareSupper(mData.get(position).getGoods_title(), String.valueOf(mData.get(position).getId()));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * Used for the first load and for each re-sort: it shows the full-screen loading state, which
     * isLoadData treats as busy until a response switches it.
     */
    private void initData() {
        statusView.showLoading();
        pageNumber = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // The request asks for 20 rows per page and fixes is_handle at 1; the 20 must match the
        // page size used in the end-of-list check below.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 20);
        map.put("is_handle", 1);
        map.put("sort", sort);
        map.put("role", role);
        // The call runs on an io thread and its callbacks on the main thread, because both
        // callbacks change views.
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class).getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderBean>(this) {
                    @Override
                    public void onNext(BaseBean<OrderBean> baseBean) {
                        super.onNext(baseBean);
                        // Both the refresh and the load-more are finished because either may have
                        // started this request; resetNoMoreData clears an earlier end-of-list mark
                        // before it is judged again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();
                        // Only code 1 appends rows. Any other code leaves the list unchanged, gives
                        // a load-more's page back, and still reaches the empty/content switch below.
                        if (baseBean.getCode() == 1) {
                            mData.addAll(baseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // The list is at its end when fewer rows are held than full pages
                            // requested: on page 2, 20 plus 15 rows gives 35, below 2 × 20 = 40,
                            // so loading more stops.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;
                        if (mData.size() <= 0) {
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error state appears only when nothing is loaded; otherwise the
                        // earlier rows stay on screen.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more gives its page back; rows already loaded stay shown.
                        if (pageNumber > 1) pageNumber--;
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }

    private void shareSupper(String title, String ordertId) {
        String userId = UserManager.getUserId();
        // The share type is always 0 here and goes into the link's share_type parameter.
        String shareType = String.valueOf(0);

        Log.i(TAG, "share_user_id : " + userId + "\norder_id : " + ordertId + "\nshare_type ： " + shareType);

        // The link is the web page address plus query parameters share_user_id, share_type and
        // order_id built from the current user and the chosen order.
        StringBuffer url = new StringBuffer();
        url.append("https://app.example/zhuisu/index.html#/")
                .append("?")
                .append("share_user_id=")
                .append(userId)
                .append("&share_type=")
                .append(shareType)
                .append("&order_id=")
                .append(ordertId);

        // The title is the app name, a colon and the goods title, the app logo is the thumbnail,
        // and the link is sent to a WeChat chat session.
        WXUtils.getInstance().shareUrl(url.toString(), AppUtils.getAppName(ClosedOrderActivity.this) + "：" + title, BitmapFactory.decodeResource(getResources(), R.mipmap.logo), "点击领取订单商品", SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick({R.id.ll_click_sort})
    public void onViewClick(View view) {
        // A sort click during any load is ignored, so a reload cannot clear mData while another
        // response is still to be appended.
        if (isLoadData()) return;
        // The icon's rotation holds the sort state: at 0 degrees a click turns it to 180 and sets
        // sort to 1; any other angle resets both to 0.
        if (ivSort.getRotation() == 0.0f) {
            ivSort.setRotation(180.0f);
            sort = 1;
        } else {
            ivSort.setRotation(0.0f);
            sort = 0;
        }
        initData();
    }

    /**
     * Reports busy while a pull-to-refresh or load-more runs, or while the status view still shows
     * the loading state.
     */
    public boolean isLoadData() {
        if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
            return true;
        }
        if (statusView.getViewStatus() == MultipleStatusView.STATUS_LOADING) {
            return true;
        }
        return false;
    }
}
