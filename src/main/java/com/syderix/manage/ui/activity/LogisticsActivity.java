/*
 * Shows the tracking history of one shipment. Carrier name, tracking number and carrier code come
 * in as intent extras, and if any is empty the screen closes at once. Otherwise it shows name and
 * number, lets the user copy the number, and asks the backend for the trace. Each trace entry in
 * the reply becomes a TraceBean in traceList, the list the adapter displays.
 */
package com.syderix.manage.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.LogisticsInfoBean;
import com.syderix.manage.bean.TraceBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.TraceListAdapter;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.tv_logisticsNumber)
    TextView tvLogisticsNumber;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    private TraceListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows appear by appending to it and
     * calling notifyDataSetChanged.
     */
    private List<TraceBean> traceList = new ArrayList<>();
    private String logistics, logistics_name, logistics_code;

    /**
     * initView requires all three extras; null or an empty string for any of them makes the screen
     * close with an error toast.
     */
    public static void startActivity(Context context, String logistics, String logistics_name, String logistics_code) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra("logistics", logistics);
        intent.putExtra("logistics_name", logistics_name);
        intent.putExtra("logistics_code", logistics_code);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitle("物流信息");

        logistics = getIntent().getStringExtra("logistics");
        logistics_name = getIntent().getStringExtra("logistics_name");
        logistics_code = getIntent().getStringExtra("logistics_code");

        Log.e(TAG, "logistics:" + logistics + "logistics_name:" + logistics_name + "logistics_code:" + logistics_code);

        // The return after finish stops initView, so for bad input no adapter is set and no
        // request is sent.
        if (StringUtils.isEmpty(logistics) || StringUtils.isEmpty(logistics_name) || StringUtils.isEmpty(logistics_code)) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "数据错误！");
            finish();
            return;
        }

        // The tab between name and number is what the copy handler counts on to split them.
        tvLogisticsNumber.setText(logistics_name + "\t" + logistics);

        adapter = new TraceListAdapter(this, traceList);
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);

        tvCopy.setOnClickListener(view -> {
            // For name "ABC" and number "123" the label is "ABC\t123" with length 7, and
            // subSequence(4, 7) yields "123".
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // skip the name and the tab separator, copy only the number
            ClipData mClipData = ClipData.newPlainText(null, tvLogisticsNumber.getText().subSequence(logistics_name.length() + 1, tvLogisticsNumber.getText().length()));
            cm.setPrimaryClip(mClipData);
            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "已复制");
        });

        initData();
    }

    private void initData() {
        // Sends the session id with the number and carrier code. Results arrive on the main
        // thread, where the list and adapter may be touched.
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .getLogistics(UserManager.getUserSessionId(), logistics, logistics_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<LogisticsInfoBean>>(this) {
                    @Override
                    public void onNext(BaseBean<List<LogisticsInfoBean>> listBaseBean) {
                        super.onNext(listBaseBean);
                        if (listBaseBean.getCode() == 1) {
                            // Flattens the reply: every content line of a record becomes one row
                            // stamped with that record's start time, so records holding 2 and 3
                            // lines give 5 rows.
                            for (LogisticsInfoBean infoBean : listBaseBean.getData())
                                for (LogisticsInfoBean.Content content : infoBean.getList()) {
                                    traceList.add(new TraceBean(infoBean.getStartTime(), content.getContent()));
                                }
                        }
                        // Runs on every reply, even when the code is not 1 and nothing was added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_logistics;
    }
}
