/*
 * Shows one order's header and the code records that are already uploaded, and starts the upload
 * flow. initView reads orderId and receive_user_id from the intent and builds the list on mData.
 * It registers a receiver for the upload-code broadcast that reruns initData. initData fetches the
 * order details and passes them to refreshView. refreshView fills the header, keeps only rows with
 * is_up equal to 1, and binds the upload button. That button asks for camera and storage
 * permissions and then opens AddCodeActivity with the whole record list as JSON. Tapping an image
 * or video in a row opens a viewer for that media.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.permission.Permission;
import com.syderix.manage.permission.UsesPermission;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrderCodeAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 上传桶码页面
 */
public class UploadCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_commit_number)
    TextView tvCommitNumber;
    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;
    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    /**
     * This field is package-visible and is read from inside the permission callback as
     * UploadCodeActivity.this.orderId.
     */
    String orderId;
    private String receive_user_id;
    
    /**
     * This list holds only the records whose is_up is 1. It is the same list object given to the
     * adapter.
     */
    private List<OrderDetailsBean.OrderRetrospectBean> mData;
    private OrderCodeAdapter adapter;

    public static void startActivity(Context context,String orderId,String receive_user_id){
        Intent intent = new Intent(context,UploadCodeActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("receive_user_id",receive_user_id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_upload_code;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        initTitle("上传桶码");

        orderId = getIntent().getStringExtra("orderId");
        receive_user_id = getIntent().getStringExtra("receive_user_id");

        mData = new ArrayList<>();
        adapter = new OrderCodeAdapter(mData,OrderCodeAdapter.TYPE_ORDER_UPLOAD);
        adapter.setOnItemViewClickListener(new OrderCodeAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position, OrderCodeAdapter adapter, View view) {
                if (view.getId() == R.id.tv_upload){

                }else if (view.getId() == R.id.iv_image1){
                    // Each image view opens the viewer with its own image field from the row at
                    // the clicked position.
                    ImagePhotoActivity.startActivity(UploadCodeActivity.this,
                            mData.get(position).getImage_one());
                }else if (view.getId() == R.id.iv_image2){
                    ImagePhotoActivity.startActivity(UploadCodeActivity.this,
                            mData.get(position).getImage_two());
                }else if (view.getId() == R.id.cv_click_video){
                    // The stored video path goes through ImgUtils.getImageUri before playback. The
                    // second argument is passed as an empty string.
                    VideoPlayerActivity.startActivity(UploadCodeActivity.this,
                            ImgUtils.getImageUri(mData.get(position).getVideo()),"");
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 20 dp item gap is converted to pixels for this display before it is handed to the
        // decoration.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration
                (DisplayMetricsUtil.dip2px(this, 20.0F)));
        recyclerView.setAdapter(adapter);

        //订单更新
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Every broadcast with the upload-code action reloads the entire order. This is
                // how the header count and the list refresh after codes are added on another
                // screen.
                initData();
            }
        }, Constant.BroadCast.BROADCAST_UPLOAD_CODE);

        initData();
    }

    /**
     * The request sends the session id, orderId, the fixed value "1" and receive_user_id. The
     * status view shows loading while it runs and shows an error view if it fails.
     */
    private void initData(){
        statusView.showLoading();
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).getOrderDetails(UserManager.getUserSessionId(),
                orderId,"1",receive_user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDetailsBean>(this)  {

                    @Override
                    public void onNext(BaseBean<OrderDetailsBean> bean) {
                        // The content view is shown before the code is checked. A response code
                        // other than 1 therefore shows content without calling refreshView.
                        statusView.showContent();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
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
     * This can run many times, once per load or broadcast, so every step must be repeatable.
     */
    private void refreshView(OrderDetailsBean bean){
        tvTitle.setText(bean.getGoods_title());
        tvNumber.setText(String.valueOf(bean.getTin_number()));
        tvTime.setText(bean.getCreate_time());
        // For example, an ok_upload_number of 3 shows as "已提交：3".
        tvCommitNumber.setText("已提交：" + bean.getOk_upload_number());


        // The list is cleared first so that repeated reloads replace the rows instead of appending
        // duplicates.
        mData.clear();
        for (OrderDetailsBean.OrderRetrospectBean orderRetrospectBean:bean.getOrderRetrospect()){
            // For example, an order with 5 records of which 2 have is_up equal to 1 shows 2 rows.
            if (orderRetrospectBean.getIs_up() == 1){
                mData.add(orderRetrospectBean);
            }
        }
        adapter.notifyDataSetChanged();

        // The listener is replaced on every refresh, so it always captures the most recently
        // loaded bean.
        findViewById(R.id.tv_click_upload).setOnClickListener(view -> {
            new UsesPermission(UploadCodeActivity.this, new String[]{
                    Permission.CAMERA,
                    Permission.WRITE_EXTERNAL_STORAGE,
                    Permission.READ_EXTERNAL_STORAGE
            }) {
                @Override
                protected void onTrue(ArrayList<String> granted) {
                    Log.e(UploadCodeActivity.this.TAG,"onTrue");
                    Gson gson = new Gson();
                    // The JSON is built from every record in the response, including those left
                    // out of mData, and not from the filtered list.
                    String json = gson.toJson(bean.getOrderRetrospect());
                    Log.e(UploadCodeActivity.this.TAG, "=========>"+json);

                    AddCodeActivity.startActivity(UploadCodeActivity.this,UploadCodeActivity.this.orderId,
                            json);
                }

                @Override
                protected void onFalse(ArrayList<String> granted, ArrayList<String> denied,
                                       ArrayList<String> rationale) {
                    // When permissions are refused, only a warning toast is shown and
                    // AddCodeActivity is not opened.
                    ToastUtils.show(ToastUtils.TOAST_WARNING,"请先允许权限！");
                }

                @Override
                protected void onComplete(ArrayList<String> granted, ArrayList<String> denied,
                                          ArrayList<String> rationale, ArrayList<String> forbidden,
                                          ArrayList<String> unknown) {
                    Log.e(UploadCodeActivity.this.TAG,"onComplete");
                }
            };
        });
    }
}
