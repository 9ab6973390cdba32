/*
 * Bottom sheet listing logistics entries fetched from the server: initView sets up a RecyclerView
 * over an empty list, then initData requests the list and appends it on success. The adapter and
 * mData share one list, so the response callback fills the same list the adapter displays and only
 * has to notify it. The item listener is handed to the adapter once inside initView, so
 * setListener takes effect only when called before that.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.bean.LogisticsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.SwitchLogisticsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SwitchLogisticsDialog extends BaseDialog {


    private RecyclerView recyclerView;
    private List<LogisticsBean> mData;
    private SwitchLogisticsAdapter adapter;
    private SwitchLogisticsAdapter.OnItemClickListener listener;

    public SwitchLogisticsDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_switch_logistics_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        setLayoutWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimType(AnimInType.BOTTOM);
        setDimAmount(0.5f);
        recyclerView = findViewById(R.id.rlv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mData = new ArrayList<>();
        adapter = new SwitchLogisticsAdapter(mData);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
        initData();
    }


    private void initData() {
        // Sends the current user session id, and results are observed on the Android main thread
        // because the callback updates the adapter; getBaseContext() must be a BaseActivity, or
        // the cast in subscribe throws ClassCastException before the request is subscribed.
        RetrofitManager
                .getRetrofit("https://app.company.example/zhuisu/")
                .create(HttpApi.class)
                .getLogisticsList(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<LogisticsBean>>((BaseActivity) getBaseContext()) {
                    @Override
                    public void onNext(BaseBean<List<LogisticsBean>> listBaseBean) {
                        super.onNext(listBaseBean);
                        // Only code 1 adds rows; any other code leaves the list as it was after
                        // super.onNext. Rows are appended to what is already there, not replaced.
                        if (listBaseBean.getCode() == 1) {
                            mData.addAll(listBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only passed on to BaseObserver, and the list stays as it was.
                        super.onError(e);
                    }
                });
    }


    public void setListener(SwitchLogisticsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
