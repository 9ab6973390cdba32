/*
 * Shows the server's notices as a list paged twenty at a time, with pull-to-refresh, load-more and
 * a status view for loading, empty and error. initView wires the listeners, builds the list and
 * adapter, and starts the first load. loadData sends the session id and pageNumber, appends the
 * reply's rows to mData and decides whether load-more stays on. pageNumber and mData are the state
 * all callbacks share, and refresh and retry reset both before loading. Tapping a row sends a read
 * request and may open an order screen.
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
import com.syderix.manage.bean.MessageNoticeBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.MessageNoticeAdapter;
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

/**
 * 消息通知
 *
 */
public class MessageNoticeActivity extends BaseActivity {

    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    /**
     * One-based number of the page last requested. Load-more raises it before the request, and a
     * failed or refused reply lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Rows of every page loaded so far, in page order. The adapter is built on this list, so each
     * change to it is followed by notifyDataSetChanged.
     */
    private List<MessageNoticeBean.ListBean> mData;
    private MessageNoticeAdapter<MessageNoticeBean.ListBean> adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_notice;
    }

    @Override
    protected void initView() {
        initTitle("消息通知");
        // These listeners read mData and adapter only when they fire, so they rely on both being
        // assigned further down in this method.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list must be cleared before the request because onNext only appends; without
                // this the first page would land after the old rows.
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
                // Calls initData rather than loadData so the loading view replaces the error or
                // empty view while the request runs.
                initData();
            }
        });
        mData = new ArrayList<>();
        adapter = new MessageNoticeAdapter<>(mData);
        adapter.setOnItemClickListener(new MessageNoticeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, MessageNoticeAdapter adapter) {
                // Marks the tapped item read on the server. The reply replaces the element at this
                // same index in mData, if it still holds this item.
                updateRead(position);
                // Jump type 1 opens the personal order screen and 2 the receive order screen; any
                // other value stays here. The read request runs in the background, so navigation
                // does not wait for its reply.
                if (mData.get(position).getJump_type()==1){
                    PersonalOrderActivity.startActivity(MessageNoticeActivity.this);
                }else if (mData.get(position).getJump_type()==2){
                    ReceiveOrderActivity.startActivity(MessageNoticeActivity.this);
                }
            }
        });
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
        // This page size must match the 20 used below to detect the last page.
        map.put("pageSize", 20);
        // The request runs on an io thread and its reply is handled on the main thread, so the
        // callbacks may touch views and mData directly.
        RetrofitManager.getRetrofit("https://app.tracing-service.example/zhuisu/")
                .create(HttpApi.class)
                .getNoticeMsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageNoticeBean>(this) {

                    @Override
                    public void onNext(BaseBean<MessageNoticeBean> noticeBeanBaseBean) {
                        super.onNext(noticeBeanBaseBean);
                        // Ends whichever animation started this request. resetNoMoreData turns
                        // load-more back on so a refresh after the last page can page again, and
                        // the check below may switch it off once more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();
                        if (noticeBeanBaseBean.getCode() == 1) {
                            mData.addAll(noticeBeanBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Fewer rows than pages times 20 means the latest page was short. For
                            // example, page 2 bringing 13 rows gives 33 < 40, which ends
                            // load-more. A full page keeps it on, so exactly 40 rows needs one
                            // more empty request (40 < 60).
                            if (mData.size() < (pageNumber * 20)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;   // a refused load-more asks for the same page again
                        // Runs after both success and refusal, so a refused first page shows the
                        // empty view, not the error view.
                        if (mData.size() > 0) {
                            statusView.showContent();
                        } else {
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


    /**
     * Sends the session id and the row's id as a string. The position is captured now and checked
     * again when the reply arrives.
     */
    private void updateRead(int position) {
        RetrofitManager.getRetrofit("https://app.tracing-service.example/zhuisu/")
                .create(HttpApi.class)
                .readNoticeMsg(UserManager.getUserSessionId(),String.valueOf(mData.get(position).getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageNoticeBean.ListBean>(this) {

                    @Override
                    public void onNext(BaseBean<MessageNoticeBean.ListBean> noticeBeanBaseBean) {
                        super.onNext(noticeBeanBaseBean);
                        // A refresh may have reloaded the list meanwhile: only the same notice,
                        // still at this index, is replaced.
                        if (noticeBeanBaseBean.getCode() == 1 && position < mData.size() && mData.get(position).getId() == noticeBeanBaseBean.getData().getId()) {
                            mData.set(position,noticeBeanBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure of the read request switches the screen to the error view,
                        // even with rows shown; tapping that view reloads from page one.
                        statusView.showError();
                    }

                });
    }

}
