/*
 * Shows the details of one order. It reads an order id and a receiving user id from the launching
 * intent, fetches the order from the server, and fills the header text, a box-code list and a list
 * of retrospect rows. Tapping a row's rebate button, or one of its media views when viewing is not
 * allowed, stores the row index in clickPosition and opens a rebate dialog. Confirming the dialog
 * posts a rebate request for that row. On success the whole order is reloaded through initData,
 * which clears and refills the shared mData list.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrderCodeAdapter;
import com.syderix.manage.ui.dialog.RebateDialog;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PendingCloseDetailsActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_commit_number)
    TextView tvCommitNumber;
    @BindView(R.id.tv_notBoxCode)
    TextView tvNotBoxCode;
    @BindView(R.id.rlv_boxCode)
    RecyclerView rlvBoxCode;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;


    private BaseRecyclerViewAdapter<OrderDetailsBean.BoxCodeBean> boxCodeAdapter;
    private String orderId;
    private String receive_user_id;
    private OrderCodeAdapter adapter;
    private List<OrderDetailsBean.OrderRetrospectBean> mData;
    private RebateDialog rebateDialog;
    /**
     * Index of the row the rebate dialog was opened for. It stays -1 until a row is tapped, and
     * every path that shows the dialog sets it first, so the confirm listener always reads a real
     * row index.
     */
    private int clickPosition = -1;

    /**
     * Puts both ids into the intent under the keys "orderId" and "receive_user_id", which initView
     * reads back by the same names.
     */
    public static void startActivity(Context context, String orderId, String receive_user_id) {
        Intent intent = new Intent(context, PendingCloseDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("receive_user_id", receive_user_id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pending_close_details;
    }

    @Override
    protected void initView() {


        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        initTitle("订单详情");

        rebateDialog = new RebateDialog(this);
        // Closes the dialog first, then sends the rebate for the row stored when the dialog was
        // shown.
        rebateDialog.setOnDetermineClickListener(new RebateDialog.OnDetermineClickListener() {
            @Override
            public void onDetermineClick() {
                rebateDialog.dismiss();
                rebateOrder(clickPosition);
            }
        });

        // Both ids must be read before initData runs at the end of initView, because the details
        // request sends them.
        orderId = getIntent().getStringExtra("orderId");
        receive_user_id = getIntent().getStringExtra("receive_user_id");

        // Starts with no rows; refreshView supplies them after each load.
        boxCodeAdapter = new BaseRecyclerViewAdapter<OrderDetailsBean.BoxCodeBean>(this, null, R.layout.item_order_boxcode_logistic_layout) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, OrderDetailsBean.BoxCodeBean model, int position) {

                viewHolder.setText(R.id.tv_codeNumber, model.getBox_code());

                viewHolder.setVisibility(R.id.tv_Click_logistic,View.GONE);
                // Hides the divider only under the last row. With three codes, positions 0 and 1
                // show view_line and position 2 hides it.
                viewHolder.setVisibility(R.id.view_line,position == getItemCount() - 1 ? View.GONE:View.VISIBLE);

            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int position) {

            }
        };
        rlvBoxCode.setLayoutManager(new LinearLayoutManager(this));
        rlvBoxCode.setAdapter(boxCodeAdapter);

        mData = new ArrayList();
        // The adapter holds the same list object as mData. The list is only ever cleared and
        // refilled, never replaced, so notifyDataSetChanged keeps reflecting it.
        adapter = new OrderCodeAdapter(mData,0);
        adapter.setOnItemViewClickListener(new OrderCodeAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position, OrderCodeAdapter adapter, View view) {

                if (view.getId() == R.id.tv_rebate) {
                    //返利
                    clickPosition = position;
                    rebateDialog.show();

                } else if (view.getId() == R.id.tv_complaint) {
                    //投诉
                    ComplaintActivity.startActivity(PendingCloseDetailsActivity.this, String.valueOf(mData.get(position).getOrder_id()), String.valueOf(mData.get(position).getId()));

                } else if (view.getId() == R.id.iv_image1) {
                    // Media taps on a row whose is_up is 0 do nothing.
                    if (mData.get(position).getIs_up() == 0)
                        return;
                    // Opens the photo only when the adapter flag is true and the row's is_rebate
                    // is above 0. Otherwise the tap works like the rebate button.
                    if (adapter.getIs_rebate() && mData.get(position).getIs_rebate() > 0) {
                        InternalCodePhotoActivity.startActivity(PendingCloseDetailsActivity.this, ImgUtils.getImageUri(mData.get(position).getImage_one()), mData.get(position).getCode());

                    } else {
                        clickPosition = position;
                        rebateDialog.show();
                    }

                } else if (view.getId() == R.id.iv_image2) {
                    if (mData.get(position).getIs_up() == 0)
                        return;
                    if (adapter.getIs_rebate() && mData.get(position).getIs_rebate() > 0) {
                        InternalCodePhotoActivity.startActivity(PendingCloseDetailsActivity.this, ImgUtils.getImageUri(mData.get(position).getImage_two()), mData.get(position).getCode());

                    } else {
                        clickPosition = position;
                        rebateDialog.show();
                    }

                } else if (view.getId() == R.id.cv_click_video) {
                    if (mData.get(position).getIs_up() == 0)
                        return;
                    if (adapter.getIs_rebate() && mData.get(position).getIs_rebate() > 0) {
                        // Plays the row's video through the same image URI helper, with an empty
                        // string as the second argument.
                        VideoPlayerActivity.startActivity(PendingCloseDetailsActivity.this, ImgUtils.getImageUri(mData.get(position).getVideo()), "");

                    } else {
                        clickPosition = position;
                        rebateDialog.show();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);


        initData();
    }

    /**
     * Sends the session id, the order id and the chosen row's id. The loading overlay is dismissed
     * on both success and error. A response code of 1 shows the server's message and reloads the
     * order. Any other code is left to BaseObserver.onNext.
     */
    private void rebateOrder(int position) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("order_id", orderId);
        map.put("OrderRetrospect_id", String.valueOf(mData.get(position).getId()));

        RetrofitManager.getRetrofit("https://app.example/zhuisu/")
                .create(HttpApi.class)
                .orderRebate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, bean.getDesc());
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
     * Switches the status view to loading, then requests the order with the session id, the order
     * id, "0" and the receiving user id. On error it shows the error state. A code other than 1
     * shows content but leaves the earlier data in place.
     */
    private void initData() {
        statusView.showLoading();
        RetrofitManager.getRetrofit("https://app.example/zhuisu/")
                .create(HttpApi.class)
                .getOrderDetails(UserManager.getUserSessionId(), orderId, "0", receive_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDetailsBean>(this) {
                    @Override
                    public void onNext(BaseBean<OrderDetailsBean> bean) {
                        statusView.showContent();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {

                            // The dialog takes its price from each successful load, so after a
                            // rebate it shows the reloaded value.
                            rebateDialog.setPrice(bean.getData().getRebate_price());

                            // The flag is true only when the order share's is_rebate is 0. For
                            // example, is_rebate 1 makes it false, and then every media tap opens
                            // the rebate dialog.
                            adapter.setIs_rebate(bean.getData().getOrderShare().getIs_rebate() == 0);

                            // Clears the rows before refreshView appends the new ones, so a reload
                            // after a rebate does not duplicate them.
                            mData.clear();
                            refreshView(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        statusView.showError();
                        super.onError(e);
                    }
                });
    }

    /**
     * Writes the header fields, rebuilds the box-code list, and appends the retrospect rows to
     * mData.
     */
    private void refreshView(OrderDetailsBean dataBean) {
        tvTitle.setText(dataBean.getGoods_title());
        tvNumber.setText(String.valueOf(dataBean.getTin_number()));
        tvName.setText(dataBean.getOrder_user_name());
        tvTime.setText(dataBean.getCreate_time());
        tvCommitNumber.setText("已提交：" + dataBean.getOk_upload_number());

        List<OrderDetailsBean.BoxCodeBean> codeBeans = dataBean.getBoxCodes();
        // A non-empty server list is shown and the placeholder is hidden. A null or empty list
        // shows the placeholder instead.
        if (codeBeans != null && codeBeans.size() > 0) {
            tvNotBoxCode.setVisibility(View.GONE);
            rlvBoxCode.setVisibility(View.VISIBLE);
            boxCodeAdapter.setData(codeBeans);
        } else {
            tvNotBoxCode.setVisibility(View.VISIBLE);
            rlvBoxCode.setVisibility(View.GONE);
            // A reload replaces the rows of the last load, so the order's own box code below is
            // not added twice.
            boxCodeAdapter.setData(null);
        }

        // The order's own box code, when it is not empty, goes in at position 0 and forces the
        // list visible even if the server list was empty. For example, an empty list plus code "A"
        // gives a single row "A" with the placeholder hidden.
        if (!StringUtils.isEmpty(dataBean.getBox_code())) {
            OrderDetailsBean.BoxCodeBean codeBean = new OrderDetailsBean.BoxCodeBean();
            codeBean.setBox_code(dataBean.getBox_code());

            tvNotBoxCode.setVisibility(View.GONE);
            rlvBoxCode.setVisibility(View.VISIBLE);
            boxCodeAdapter.addData(0, codeBean);


        }

        mData.addAll(dataBean.getOrderRetrospect());
        // Redraws the whole retrospect list, because mData was replaced in full.
        adapter.notifyDataSetChanged();


    }
}
