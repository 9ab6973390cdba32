/*
 * Pages withdrawal records into a list, with one fragment per status filter chosen in the
 * constructor. The "all" type loads as soon as initView runs; the others load the first time
 * setUserVisibleHint reports them visible. Pull-to-refresh and retry restart from page 1, and
 * load-more moves to the next page. loadData asks for 20 rows per page and appends them to mData,
 * the list the adapter shares. The status view switches between loading, content, empty and error.
 */
package com.syderix.manage.ui.fragment;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseFragment;
import com.syderix.manage.bean.WithdrawalBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.WithdrawalRecordAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawalRecordListFragment extends BaseFragment {
    /**
     * Each filter type maps to a state value in loadData: 2 sends "0", 3 sends "1", 4 sends "2".
     * Type 1 sends no state.
     */
    public static final int WITHDRAWAL_TYPE_APPLY_IN = 2;//申请中
    public static final int WITHDRAWAL_TYPE_APPLY_SUCCESS = 3;//申请成功
    public static final int WITHDRAWAL_TYPE_APPLY_FAILED = 4;//申请失败
    public static final int WITHDRAWAL_TYPE_ALL = 1;//全部

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView statusView;
    private RecyclerView recyclerView;
    private WithdrawalRecordAdapter adapter;
    private List<WithdrawalBean.ListBean> mData;
    /**
     * Replaced by the constructor. A type that is none of the three filters sends no state, the
     * same as the "all" type.
     */
    private int type = -1;
    private int pageNumber = 1;
    /**
     * Set when the first load starts and never reset, so later visibility changes do not reload.
     */
    private boolean isLoadData = false;

    public WithdrawalRecordListFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        statusView = (MultipleStatusView) findViewById(R.id.msv_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_layout);
        refreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // The list is cleared before the request, so a refresh shows no rows until
                        // its response arrives.
                        pageNumber = 1;
                        mData.clear();
                        adapter.notifyDataSetChanged();
                        loadData();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // The page advances before the request; onError and a non-1 code move it
                        // back.
                        pageNumber++;
                        loadData();
                    }
                });
        statusView.setOnClickListener((v) -> {
            // Retry from the error or empty view reloads the first page, as a refresh does.
            if (statusView.getViewStatus() == MultipleStatusView.STATUS_ERROR || statusView.getViewStatus() == MultipleStatusView.STATUS_EMPTY) {
                pageNumber = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        // mData and the adapter are created after the listeners are set, which works because the
        // listeners run only on later user actions. The adapter holds this same list, so changes
        // made in place only need a notify.
        mData = new ArrayList<>();
        adapter = new WithdrawalRecordAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 20 dp of spacing, converted to pixels for this screen.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(getActivity(), 20)));
        recyclerView.setAdapter(adapter);
        // Other types wait for setUserVisibleHint. A hint that arrives before initView finds
        // statusView null in initData, so it does not mark the data as loaded.
        if (type == WITHDRAWAL_TYPE_ALL) initData();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_withdrawal_record_list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "================hidden:" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "================isVisibleToUser:" + isVisibleToUser);
        // Loads only on the first visible hint after initView.
        if (isVisibleToUser) {
            if (!isLoadData) {
                initData();
            }
        }
    }

    private void initData() {
        // The guard keeps isLoadData false when views do not exist yet, so a later visible hint
        // can still load.
        if (statusView == null) return;
        statusView.showLoading();
        // Marked before the request, so a failed first load is not retried by visibility; the
        // error view's click handles that.
        isLoadData = true;
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", UserManager.getUserSessionId());
        // Pages start at 1. The size 20 must match the 20 used in the no-more-data check in
        // onNext.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 20);
        if (type == WITHDRAWAL_TYPE_APPLY_IN) {
            params.put("state", "0");//提现中
        } else if (type == WITHDRAWAL_TYPE_APPLY_SUCCESS) {
            params.put("state", "1");//提现成功
        } else if (type == WITHDRAWAL_TYPE_APPLY_FAILED) {
            params.put("state", "2");//打款失败
        }
        RetrofitManager.getRetrofit("https://backend.example/zhuisu/")
                .create(HttpApi.class)
                .withdrawalList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WithdrawalBean>(this) {
                    @Override
                    public void onNext(BaseBean<WithdrawalBean> baseBean) {
                        super.onNext(baseBean);
                        // Both indicators are stopped whichever one started the request. The
                        // no-more flag is cleared, then set again below if it still applies.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();
                        if (baseBean.getCode() == 1) {
                            mData.addAll(baseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // No more data once the total falls short of pageNumber * 20. For
                            // example, page 2 holding 20 + 13 = 33 rows is below 40, so load-more
                            // stops. Exactly 40 still allows one more request.
                            if (mData.size() < pageNumber * 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) {
                            // A refused load-more asks for the same page again next time.
                            pageNumber--;
                        }
                        // The status is chosen by the whole list, not by this page, so an empty
                        // later page keeps earlier rows showing.
                        if (mData.size() <= 0) {
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only stops the indicators; rows already loaded stay on screen.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time; rows already
                        // loaded stay, the toast tells of the error.
                        if (pageNumber > 1) pageNumber--;
                        // The error view replaces the list only when nothing has been loaded, and
                        // tapping it reloads from page 1.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }
}
