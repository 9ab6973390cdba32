/*
 * Shows the user's bills as a list paged twenty at a time, with pull-to-refresh, load-more and a
 * status view for loading, empty and error states. initView wires the listeners, builds the list
 * and adapter, and calls initData, which shows the loading view and calls loadData. The reply
 * appends to mData and decides whether load-more stays on. Refresh and retry both reset pageNumber
 * and clear mData before loading again, so pages are always requested in order from one.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.BillBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.MyBillAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBillActivity extends BaseActivity {

    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    /**
     * One-based number of the page last requested. Load-more raises it first, and a failed or
     * refused reply lowers it back.
     */
    private int pageNumber = 1;
    /**
     * Rows of all loaded pages, which is the list the adapter is built on; every change to it is
     * followed by notifyDataSetChanged.
     */
    private List<BillBean.ListBean> mData;
    private MyBillAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bill;
    }

    @Override
    protected void initView() {
        initTitle("我的账单");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // onNext only appends, so the old rows must be cleared here or the first page
                // would follow them.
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
        statusView.setOnClickListener(v -> {
            // Retry from the error or empty view reloads the first page, as a refresh does.
            if (statusView.getViewStatus() == MultipleStatusView.STATUS_ERROR || statusView.getViewStatus() == MultipleStatusView.STATUS_EMPTY) {
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                // Uses initData, not loadData, so the loading view covers the error or empty view
                // during the request.
                initData();
            }
        });
        mData = new ArrayList<>();
        adapter = new MyBillAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        statusView.showLoading();
        loadData();

    }


    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        // Must match the 20 used below to tell a short, last page.
        map.put("pageSize", 20);
        RetrofitManager.getRetrofit("https://app.tracing-service.example/zhuisu/")
                .create(HttpApi.class)
                .getBillList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BillBean>(this) {

                    @Override
                    public void onNext(BaseBean<BillBean> billBeanBaseBean) {
                        super.onNext(billBeanBaseBean);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // resetNoMoreData turns load-more back on after each reply, so a refresh
                        // after the last page can page again; the check below turns it off when
                        // needed.
                        refreshLayout.resetNoMoreData();
                        if (billBeanBaseBean.getCode() == 1) {
                            mData.addAll(billBeanBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // For page 3 with 47 rows in all, 47 < 60 marks the end. Exactly 60
                            // keeps load-more on until an empty page comes back.
                            if (mData.size() < (pageNumber * 20)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;   // a refused load-more asks for the same page again
                        // Chosen after success or refusal, so a refused first page shows the empty
                        // view rather than the error view.
                        if (mData.size()>0){
                            statusView.showContent();
                        }else {
                            statusView.showEmpty();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time; rows already
                        // loaded stay, the toast tells of the error.
                        if (pageNumber > 1) pageNumber--;
                        if (mData.isEmpty()) statusView.showError();
                    }

                });
    }

}
