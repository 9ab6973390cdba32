/*
 * Shows one order's details and the actions allowed on it. startActivity packs the order id,
 * receiver id, shareType, the two permission flags and a jumpType taken from the caller's class
 * into the Intent. initView reads them back, closes the screen when shareType or orderId is
 * missing, sets up three lists and then calls initData. initData fetches the order off the main
 * thread and, on a response code of 1, hands the data to refreshView. refreshView fills the text
 * views, picks the action button from shareType and the flags, merges the logistics and box code
 * entries, pads the traceability codes and loads two images.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.bean.CodeBean;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.AddTraceabilityAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    /**
     * A value of -1 marks a missing extra and closes the screen in initView; the value is also
     * sent as a string in the details request.
     */
    private int shareType;//0 显示发货按钮 其他 显示上传图片/视频按钮
    private String orderId;
    /**
     * Not validated in initView; it is forwarded as-is to the request and to both follow-on
     * screens.
     */
    private String receive_user_id;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_Click)
    TextView tvClick;
    @BindView(R.id.tv_notBoxCode)
    TextView tvNotBoxCode;
    @BindView(R.id.rlv_boxCode)
    RecyclerView rlvBoxCode;
    @BindView(R.id.tv_notLogistics)
    TextView tvNotLogistics;
    @BindView(R.id.rlv_logistics)
    RecyclerView rlvLogistics;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_image1)
    ImageView ivImage1;
    @BindView(R.id.iv_image2)
    ImageView ivImage2;
    @BindView(R.id.ll_kh)
    LinearLayout llKH;
    @BindView(R.id.tv_kh_name)
    TextView tvKHName;
    @BindView(R.id.tv_kh_phone)
    TextView tvKHPhone;
    @BindView(R.id.tv_kh_address)
    TextView tvKHAddress;
    /**
     * Shares list with refreshView, which appends one CodeBean per tin.
     */
    private AddTraceabilityAdapter adapter;
    private List<CodeBean> list;
    /**
     * Both adapters start with null data and are filled only in refreshView.
     */
    private BaseRecyclerViewAdapter<OrderDetailsBean.BoxCodeBean> boxCodeAdapter;
    private BaseRecyclerViewAdapter<OrderDetailsBean.OrderLogisticBean> logisticAdapter;
    /**
     * A value of 0 allows the action button to be shown; when the extra is absent the default of 1
     * keeps the button hidden.
     */
    private int is_deliver;
    private int is_up;

    /**
     * Every argument is carried as an Intent extra and read back by initView under the same keys.
     */
    public static void startActivity(Context context, String orderId,String receive_user_id, int shareType, int is_deliver, int is_up) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("is_deliver", is_deliver);
        intent.putExtra("is_up", is_up);
        intent.putExtra("receive_user_id", receive_user_id);
        // jumpType is 0, 1 or 2 depending on the caller's class; other callers put no extra, so
        // the later read in refreshView yields -1.
        if (context instanceof PersonalOrderActivity){
            intent.putExtra("jumpType", 0);
        }else if (context instanceof OthersOrderActivity){
            intent.putExtra("jumpType", 1);
        }else if (context instanceof ReceiveOrderActivity){
            intent.putExtra("jumpType", 2);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        initTitle("订单详情");
        // -1 is the sentinel that the check below treats as a missing type.
        shareType = getIntent().getIntExtra("shareType", -1);
        orderId = getIntent().getStringExtra("orderId");
        receive_user_id = getIntent().getStringExtra("receive_user_id");
        // The default of 1 means a missing flag behaves as not allowed.
        is_deliver = getIntent().getIntExtra("is_deliver", 1);
        is_up = getIntent().getIntExtra("is_up", 1);
        // The return is required because finish() does not stop this method; without it the
        // adapters would be built and the request sent for a closing screen.
        if (shareType == -1 || StringUtils.isEmpty(orderId)) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "信息错误！");
            finish();
            return;
        }
        // Shares its row layout with the logistics list but hides that layout's click text, so box
        // code rows are display only.
        boxCodeAdapter = new BaseRecyclerViewAdapter<OrderDetailsBean.BoxCodeBean>(this, null, R.layout.item_order_boxcode_logistic_layout) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, OrderDetailsBean.BoxCodeBean item, int position) {
                holder.setText(R.id.tv_codeNumber, item.getBox_code());
                holder.setVisibility(R.id.tv_Click_logistic, View.GONE);
                // The divider is hidden on the last row only; with 3 items, position 2 equals 3 -
                // 1, so that row has no line.
                holder.setVisibility(R.id.view_line, position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int type) {

            }
        };
        rlvBoxCode.setLayoutManager(new LinearLayoutManager(this));
        rlvBoxCode.setAdapter(boxCodeAdapter);
        logisticAdapter = new BaseRecyclerViewAdapter<OrderDetailsBean.OrderLogisticBean>(this, null, R.layout.item_order_boxcode_logistic_layout) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, OrderDetailsBean.OrderLogisticBean item, int position) {
                holder.setText(R.id.tv_codeNumber, item.getLogistics());
                holder.setText(R.id.tv_Click_logistic, "查物流");
                holder.setVisibility(R.id.tv_Click_logistic, View.VISIBLE);
                holder.setVisibility(R.id.view_line, position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int type) {
                // The listener is set once per holder, so the row's item is looked up at click
                // time through getAdapterPosition, because a holder is reused for other rows.
                holder.setClickListener(R.id.tv_Click_logistic, v -> {
                    LogisticsActivity.startActivity(OrderDetailsActivity.this, getData().get(holder.getAdapterPosition()).getLogistics(), getData().get(holder.getAdapterPosition()).getLogistics_name(), getData().get(holder.getAdapterPosition()).getLogistics_code());
                });
            }
        };
        rlvLogistics.setLayoutManager(new LinearLayoutManager(this));
        rlvLogistics.setAdapter(logisticAdapter);
        // Starts empty; refreshView later fills it with one entry per tin.
        list = new ArrayList<>();
        adapter = new AddTraceabilityAdapter(list);
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);
        // Called last so that all three adapters exist before any response can reach refreshView.
        initData();
    }

    private void initData() {
        // Loading stays visible until onNext switches to content or onError to the error state.
        statusView.showLoading();
        // The request runs on the io scheduler and the results arrive on the main thread, so the
        // callbacks can touch views.
        RetrofitManager.getRetrofit("https://app.service.example/zhuisu/").create(HttpApi.class)
                .getOrderDetails(UserManager.getUserSessionId(), orderId, String.valueOf(shareType),receive_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDetailsBean>(this) {
                    @Override
                    public void onNext(BaseBean<OrderDetailsBean> baseBean) {
                        // Content is shown for any response, but only a code of 1 fills the views;
                        // otherwise they keep the layout's defaults.
                        statusView.showContent();
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 1) {
                            refreshView(baseBean.getData());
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
     * Assumes it runs once per screen; the box code, logistics and traceability data are appended
     * to what the adapters already hold.
     */
    private void refreshView(OrderDetailsBean data) {
        tvName.setText(data.getGoods_title());
        // An empty time leaves the layout's text in place instead of clearing it.
        if (!StringUtils.isEmpty(data.getGoods_time())) {
            tvTime.setText(data.getGoods_time());
        }
        tvCount.setText(String.valueOf(data.getTin_number()));
        // The price is shown through doubleValue, so a value of 12.50 is displayed as 12.5.
        tvMoney.setText(String.valueOf(data.getRebate_price().doubleValue()));
        // In both branches the button starts hidden and its text and target are set; only the
        // matching flag makes it visible.
        if (shareType == 0) {
            //我要发货
            tvClick.setVisibility(View.GONE);
            tvClick.setText("发货");
            // jumpType is read from the launching Intent at click time and is -1 when the caller
            // was not one of the three order lists.
            tvClick.setOnClickListener(v -> AddTraceabilityCodeActivity.startActivity(this, String.valueOf(data.getId()), receive_user_id, data.getTin_number(),getIntent().getIntExtra("jumpType", -1)));
            if (is_deliver == 0) {
                tvClick.setVisibility(View.VISIBLE);
            }
        } else {
            tvClick.setVisibility(View.GONE);
            tvClick.setText("上传图片/视频");
            tvClick.setOnClickListener(v -> UploadCodeActivity.startActivity(this, String.valueOf(data.getId()), receive_user_id));
            // Upload needs both is_up of 0 and an order marked with is_retrospect 1; either
            // condition alone leaves the button hidden.
            if (is_up == 0 && data.getIs_retrospect() == 1) {
                tvClick.setVisibility(View.VISIBLE);
            }
        }
        List<OrderDetailsBean.OrderLogisticBean> orderLogistics = data.getOrderLogistics();
        // A null list is treated the same as an empty one and shows the empty-logistics text.
        if (orderLogistics != null && orderLogistics.size() > 0) {
            tvNotLogistics.setVisibility(View.GONE);
            rlvLogistics.setVisibility(View.VISIBLE);
            logisticAdapter.setData(orderLogistics);
        } else {
            tvNotLogistics.setVisibility(View.VISIBLE);
            rlvLogistics.setVisibility(View.GONE);
        }
        // A top-level logistics number is wrapped as a list item and inserted at position 0; with
        // 2 list entries the view shows 3 rows, the top-level one first, and it also reveals the
        // list when that was empty.
        if (!StringUtils.isEmpty(data.getLogistics())) {
            OrderDetailsBean.OrderLogisticBean bean = new OrderDetailsBean.OrderLogisticBean();
            bean.setLogistics(data.getLogistics());
            bean.setLogistics_code(data.getLogistics_code());
            bean.setLogistics_name(data.getLogistics_name());
            tvNotLogistics.setVisibility(View.GONE);
            rlvLogistics.setVisibility(View.VISIBLE);
            logisticAdapter.addData(0, bean);
        }
        List<OrderDetailsBean.BoxCodeBean> boxCodes = data.getBoxCodes();
        if (boxCodes != null && boxCodes.size() > 0) {
            tvNotBoxCode.setVisibility(View.GONE);
            rlvBoxCode.setVisibility(View.VISIBLE);
            boxCodeAdapter.setData(boxCodes);
        } else {
            tvNotBoxCode.setVisibility(View.VISIBLE);
            rlvBoxCode.setVisibility(View.GONE);
        }
        // Same merge for a top-level box code: it is inserted first and overrides the empty-state
        // text.
        if (!StringUtils.isEmpty(data.getBox_code())) {
            OrderDetailsBean.BoxCodeBean bean = new OrderDetailsBean.BoxCodeBean();
            bean.setBox_code(data.getBox_code());
            tvNotBoxCode.setVisibility(View.GONE);
            rlvBoxCode.setVisibility(View.VISIBLE);
            boxCodeAdapter.addData(0, bean);
        }
        // The list is padded or cut to tin_number; with 3 tins and 1 retrospect entry it becomes
        // [code of entry 0, "", ""], and extra entries past 3 are ignored.
        int tin_number = data.getTin_number();
        for (int i = 0; i < tin_number; i++) {
            if (i < data.getOrderRetrospect().size()) {
                list.add(new CodeBean(data.getOrderRetrospect().get(i).getCode()));
            } else {
                list.add(new CodeBean(""));
            }
        }
        // An empty text leaves the layout's default content.
        if (!StringUtils.isEmpty(data.getUser_content())) {
            tvContent.setText(data.getUser_content());
        }
        // Each image is centre cropped with 8dp rounded corners and a placeholder, loaded with the
        // application context, and opens full size when tapped; an empty path leaves the view
        // unset and not clickable.
        if (!StringUtils.isEmpty(data.getBucket_image())) {
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                    .placeholder(R.mipmap.ic_placeholder);
            Glide.with(BaseApplication.getInstance())
                    .load(ImgUtils.getImageUri(data.getBucket_image()))
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivImage1);
            ivImage1.setOnClickListener(v -> ImagePhotoActivity.startActivity(this, data.getBucket_image()));
        }
        // Same handling for the second image, using the inner code path.
        if (!StringUtils.isEmpty(data.getInner_code_image())) {
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                    .placeholder(R.mipmap.ic_placeholder);
            Glide.with(BaseApplication.getInstance())
                    .load(ImgUtils.getImageUri(data.getInner_code_image()))
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivImage2);
            ivImage2.setOnClickListener(v -> ImagePhotoActivity.startActivity(this, data.getInner_code_image()));
        }
        // The customer block is always hidden here; its three text views are bound but never
        // filled.
        llKH.setVisibility(View.GONE);
    }
}
