/*
 * Shows the help list page by page in a RecyclerView, with pull-to-refresh, load-more and a status
 * view for the loading, empty and error states. pageNumber and mData are shared by every path.
 * Refresh and the status-view retry reset both to the first page, and load-more advances the page.
 * loadData appends each reply to mData and rolls the page back when a load fails. Tapping a row
 * opens HelpDetailsActivity with that row's title and content.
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
import com.syderix.manage.bean.HelpBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.HelpListAdapter;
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

//帮助中心
public class HelpListActivity extends BaseActivity {

    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    private HelpListAdapter adapter;
    private List<HelpBean.ListBean> mData;
    /**
     * The page sent as pageNumber, starting at 1: the last page asked for, or after a failed load
     * the one before it.
     */
    private int pageNumber = 1;//分页页数

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HelpListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void initView() {
        initTitle("帮助中心");
        // Refresh empties the list before the request, so the old rows vanish while it loads;
        // unlike initData it does not call showLoading.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // The page advances before the request goes out, so loadData sends the new number.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
                pageNumber++;
                loadData();
            }
        });
        statusView.setOnClickListener(v-> {
            // Retry from the error or empty view reloads the first page, as a refresh does.
            if (statusView.getViewStatus() == MultipleStatusView.STATUS_ERROR || statusView.getViewStatus() == MultipleStatusView.STATUS_EMPTY) {
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        // The list and adapter are made before initData so that the first reply has somewhere to
        // land; the listeners above only use them later, on user action.
        mData = new ArrayList<>();
        adapter = new HelpListAdapter(mData);
        adapter.setOnItemClickListener(new HelpListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, HelpListAdapter listAdapter) {
                // Positions are looked up in mData, the same list the loaders append to and the
                // adapter was built with.
                HelpDetailsActivity.startActivity(HelpListActivity.this, mData.get(position).getTitle(), mData.get(position).getContent());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // Only the first load and the retry show the full-screen loading state; refresh and
        // load-more go straight to loadData.
        statusView.showLoading();
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber", pageNumber);
        // The page size 20 is also used in onNext's end-of-data test, so the two must change
        // together.
        map.put("pageSize", 20);
        RetrofitManager.getRetrofit("https://app.backend.example/zhuisu/").create(HttpApi.class).getHelpList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HelpBean>(HelpListActivity.this) {
                    @Override
                    public void onNext(BaseBean<HelpBean> bean) {
                        super.onNext(bean);
                        // Both pull indicators are stopped whatever the outcome. The no-more-data
                        // mark is cleared first, so a fresh refresh can load more again; it is set
                        // again below if this page came back short.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();
                        if (bean.getCode() == 1) {
                            mData.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // A short page ends paging: e.g. on page 2 with 35 rows in total, 35 <
                            // 40, so load-more is disabled. A full page leaves it on; if the next
                            // page then returns nothing, 40 < 60 disables it then.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;   // a refused load-more asks for the same page again
                        // The empty state is shown whenever no rows are held, whether the server
                        // sent none or refused the first page.
                        if (mData.size() <= 0) {
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more asks for the same page again next time; rows already
                        // loaded stay, the toast tells of the error.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (pageNumber > 1) pageNumber--;
                        // The error view replaces the list only when it is empty, and a tap on it
                        // reloads the first page.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }
}
