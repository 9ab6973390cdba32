/*
 * Shows a paged list of pending orders from the order-list request, 20 rows per page, with title
 * search, a sort toggle, a two-option filter popup and a scan button that fills the search box.
 * initView wires the listeners and an adapter over mData, then initData resets to page 1 and calls
 * loadData. loadData's observer appends rows, ends the refresh and load-more spinners, and picks
 * the empty, content or error state. Each request reads pageNumber, sort, is_handle, role and the
 * search text from shared fields, so the sort and filter controls first change their field and
 * then call initData. isLoadData stops search and sort from starting a reload while one is
 * running.
 */
package com.syderix.manage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.bean.GroupInfoBean;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.OrdersPendingCloseAdapter;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.ui.view.recycleViewDecoration.LinearSpacingItemDecoration;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.MediaUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.syderix.manage.wxapi.WXUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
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
 * @description: 待处理订单
 */
public class PendingOrderActivity extends BaseActivity {


    /**
     * Puts the role into the intent; initView reads it back with a default of -1, and loadData
     * sends it with every request.
     */
    public static void startActivity(Context context, int role) {
        Intent intent = new Intent(context, PendingOrderActivity.class);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    //扫码标志
    private static final int REQUEST_CODE_SCAN = 16;

    /**
     * Shows the chosen filter's nick; its text colour and trailing icon also mark whether the
     * filter popup is open.
     */
    @BindView(R.id.tv_group_select)
    TextView tvGroupSelect;

    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rlv_layout)
    RecyclerView recyclerView;

    /**
     * Wraps mData itself, so every change to mData must be followed by a notify call on this
     * adapter.
     */
    private OrdersPendingCloseAdapter adapter;

    /**
     * Rows of all pages loaded so far; page-1 reloads clear it and loadData appends to it.
     */
    private List<OrderBean.ListBean> mData;

    @BindView(R.id.msv_layout)
    MultipleStatusView statusView;


    @BindView(R.id.et_search)
    EditText etSearch;


    @BindView(R.id.iv_sort)
    ImageView ivSort;


    /**
     * Page sent with the next request, starting at 1; load-more increments it before loading, and
     * failed loads step it back.
     */
    private int pageNumber = 1;

    /**
     * Kept in step with the sort icon: rotation 0 goes with 0, rotation 180 with 1.
     */
    private int sort = 0; //0 正序 1 逆序

    /**
     * Stays -1 until initView reads the launch extra.
     */
    private int role = -1;

    /**
     * Uses the same values as the ids built in initSelectData; the popup highlights the row whose
     * id equals it.
     */
    private int is_handle = 0;  // 0：待返利订单 1：全部返利订单

    /**
     * Built on the first open and reused after that.
     */
    private PopupWindow popupWindow;

    private List<GroupInfoBean> mList;

    private BaseRecyclerViewAdapter selectAdapter;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_pending_order;
    }

    @Override
    protected void initView() {

        initTitle("待处理订单");
        role = getIntent().getIntExtra("role", -1);


        // Acts only on Enter's key-up, so one press searches once; returning false lets the
        // EditText still handle the key.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    // 隐藏键盘
                    hideKeyboard(PendingOrderActivity.this);
                    // 搜索功能
                    Search();
                }
                return false;
            }
        });



        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the box reloads the unfiltered list at once, unless a load is running.
                // Non-empty text does nothing until Enter is pressed.
                if (StringUtils.isEmpty(charSequence.toString()) && !isLoadData()) {
                    initData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // Pull-to-refresh restarts from page 1 without the full-screen loading state; load-more
        // asks for the next page and keeps the rows already shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshLayout) {
            pageNumber =1;
            // Clearing and notifying before the request keeps the adapter in step with the empty
            // list while the response is pending.
            mData.clear();
            adapter.notifyDataSetChanged();
            loadData();
          }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
              pageNumber ++;
            loadData();
          }
        });

        mData = new ArrayList<>();

        adapter = new OrdersPendingCloseAdapter(mData,OrdersPendingCloseAdapter.TYPE_ORDER_PENDING);
        adapter.setOnItemViewClickListener(new OrdersPendingCloseAdapter.OnItemViewClickListener() {
          @Override
          public void itemClick(int position, OrdersPendingCloseAdapter adapter, View view) {

            // The two ids are checked separately; position indexes mData, so it must match the
            // adapter's current data.
            if(view.getId() == R.id.ll_click_details){

              PendingCloseDetailsActivity.startActivity(PendingOrderActivity.this,String.valueOf(mData.get(position).getId()),
                      String.valueOf(mData.get(position).getReceive_user_id()));

            }

            if(view.getId() == R.id.tv_share){

              shareSupper(mData.get(position).getGoods_title(),String.valueOf(mData.get(position).getId()));
            }

          }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 20 dp of spacing between rows.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayMetricsUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);

        // initData needs mData and the adapter, so it runs only after both exist.
        initData();

        // mList is read only when the filter popup opens, which happens after initView has
        // finished.
        initSelectData();

    }



    /**
     * Builds the two filter choices in popup order; each id is the is_handle value it selects, 1
     * for all orders and 0 for pending ones.
     */
    private void initSelectData() {
        mList = new ArrayList<>();

        GroupInfoBean parent = new GroupInfoBean();
        parent.setId(1);
        parent.setNick("全部返利订单");
        GroupInfoBean child = new GroupInfoBean();
        child.setId(0);
        child.setNick("待返利订单");
        mList.add(parent);
        mList.add(child);
    }

    /**
     * Ignores Enter while a load or refresh runs and warns on blank text; otherwise it reloads
     * from page 1, and loadData reads the search text itself.
     */
    private void Search() {

        if (isLoadData()) {
            return;
        }

        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入内容");
            return;
        }
        initData();
    }


    /**
     * Shows the full-screen loading state, which isLoadData reports as busy until onNext or
     * onError replaces it. Because mData is empty here, onError always ends this state with the
     * error view.
     */
    private void initData(){

        statusView.showLoading();
        pageNumber = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Builds each request from the current fields, so whatever pageNumber, sort, is_handle, role
     * and search text hold at call time goes into it.
     */
    private void loadData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserManager.getUserSessionId());
        map.put("pageNumber",pageNumber);
        map.put("pageSize", 20);
        // The title is added only when the trimmed text is non-empty, but the untrimmed text is
        // what gets sent; for example, " shoe" sends " shoe".
        if (!StringUtils.isEmpty(etSearch.getText().toString().trim())) {
            map.put("title", etSearch.getText().toString());
        }

        map.put("is_handle",is_handle);
        map.put("sort", sort);
        map.put("role", role);


        // The request runs on the io scheduler and results come back on the main thread, where
        // views and mData are touched.
        RetrofitManager.getRetrofit("https://app.orders.example/zhuisu/").create(HttpApi.class).getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderBean>(this){
                    @Override
                    public void onNext(BaseBean<OrderBean> tBaseBean) {
                        super.onNext(tBaseBean);

                        // Ends both spinners whichever action started the request; resetNoMoreData
                        // clears any earlier no-more flag before it is decided again below.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.resetNoMoreData();

                        // Only code 1 adds rows. Any other code leaves the list unchanged, gives a
                        // load-more's page back and falls through to the empty/content check.
                        if(tBaseBean.getCode() == 1){

                            mData.addAll(tBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();

                            // Fewer rows than pageNumber*20 means the last page came back short.
                            // For example, page 2 with 35 rows in total gives 35 < 40, so
                            // load-more is turned off.
                            if(mData.size() < pageNumber * 20){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageNumber > 1) pageNumber--;

                        // Decided from the whole list, so a short or failed later page still shows
                        // content when earlier rows exist.
                        if(mData.size() <= 0){
                            statusView.showEmpty();
                        }

                        else{
                            statusView.showContent();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more gives its page back; rows already loaded stay shown.
                        if (pageNumber > 1) pageNumber--;
                        // Rows already shown keep the content view; only an empty list switches to
                        // the error state.
                        if (mData.isEmpty()) statusView.showError();
                    }
                });
    }

    /**
     *  分享订单
     * @param goodsTitle
     * @param orderID
     */
    private void shareSupper(String goodsTitle, String orderID  ) {

        // The sharer's user id and a fixed share_type of 0 go into the link together with the
        // order id.
        String share_user_id = UserManager.getUserId();
        String shareType = String.valueOf(0);
        Log.i(TAG, "share_user_id : "+share_user_id +"\norder_id : "+orderID + "\nshare_type ： "+shareType  );

        StringBuffer stringBuffer = new StringBuffer();




        // The query string follows the page's hash route, so the parameters are appended after
        // "#/".
        stringBuffer.append( "https://app.orders.example/zhuisu/" + "index.html#/"   +"?"
                + "share_user_id=" +share_user_id +"&"
                + "share_type=" +shareType +"&"
                + "order_id=" +orderID) ;



       // The title is the app name plus the goods title, the thumbnail is the logo bitmap, and
       // WXSceneSession picks the session scene for the share.
       WXUtils.getInstance().shareUrl(stringBuffer.toString(), AppUtils.getAppName(this) + "：" + goodsTitle, BitmapFactory.decodeResource(getResources(), R.mipmap.logo), "点击领取订单商品", SendMessageToWX.Req.WXSceneSession);

    }




    /**
     * The popup, its list and its adapter are built only on the first call; later calls reuse
     * them, restyle the trigger and show the popup again.
     */
    private void showSelectPopupWindow(){
        if(popupWindow == null){

          @SuppressLint("InflateParams") View inflate = getLayoutInflater().inflate(R.layout.layout_order_select, null);
          RecyclerView contentRecyclerView = inflate.findViewById(R.id.rlv_content);
          contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
          selectAdapter = new BaseRecyclerViewAdapter<GroupInfoBean>(this, mList, R.layout.item_order_select_layout) {
            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int viewType) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onBindData(RecyclerViewHolder holder, GroupInfoBean groupInfo, int position) {
              holder.setText(R.id.tv_name, groupInfo.getNick());
              // The checkmark is kept in the layout as INVISIBLE rather than GONE, so rows keep
              // the same width whether checked or not.
              if (is_handle == groupInfo.getId()) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#1075ED"));
                holder.setVisibility(R.id.iv_check, View.VISIBLE);
              } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#212732"));
                holder.setVisibility(R.id.iv_check, View.INVISIBLE);
              }


              // Hides the divider under the last row only.
              if (mList.size() - 1 == position) {
                holder.setVisibility(R.id.view_line, View.GONE);
              } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
              }


            }
          };

          selectAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
              // Picking the option that is already active only closes the popup. Picking a
              // different one updates is_handle, the checkmarks and the label, then reloads from
              // page 1.
              if (is_handle != mList.get(position).getId()) {
                is_handle = mList.get(position).getId();
                selectAdapter.notifyDataSetChanged();
                tvGroupSelect.setText(mList.get(position).getNick());

                initData();

              }

              popupWindow.dismiss();

            }
          });

          contentRecyclerView.setAdapter(selectAdapter);

          // Created focusable (last argument true); dismissing it runs the listener that restores
          // the trigger's grey colour and down icon.
          popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
          popupWindow.setElevation(24);
          popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              tvGroupSelect.setTextColor(Color.parseColor("#FF505359"));
              tvGroupSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_xl, 0);
            }
          });
        }

        // Open-state styling, which the dismiss listener undoes.
        tvGroupSelect.setTextColor(Color.parseColor("#1075ED"));

        tvGroupSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_sl, 0);
        popupWindow.showAsDropDown(tvGroupSelect, 0, dip2px(16));

    }


    @OnClick({R.id.ll_click_sort,R.id.ll_click_select,R.id.iv_scan})
    public void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.ll_click_select:{
                showSelectPopupWindow();
            }
            break;
            case R.id.ll_click_sort:

                // Ignored while loading, so the icon rotation and sort value never change without
                // a matching reload.
                if (isLoadData()) {
                    return;
                }

                // The icon's rotation holds the toggle state: 0 becomes 180 with sort 1, and any
                // other rotation goes back to 0 with sort 0.
                if (ivSort.getRotation() == 0) {
                    ivSort.setRotation(180);
                    sort = 1;
                } else {
                    ivSort.setRotation(0);
                    sort = 0;
                }
                initData();
                break;

            case R.id.iv_scan:
                // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN.
                ScanUtil.startScan(this, REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator().create());

                break;
            default:
                break;
        }
    }

    /**
     * 判断是否在加载数据或刷新数据
     *
     * @return true 是
     */
    public boolean isLoadData() {
        // Busy if either spinner is active, or if the status view is still in the loading state
        // that initData set.
        if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
            return true;
        }
        // 1：加载中
        return statusView.getViewStatus() == MultipleStatusView.STATUS_LOADING;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans or results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == REQUEST_CODE_SCAN) {
                MediaUtil.getInstance().play("14641.wav");
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                // Replaces the search text. Only an empty value reloads, through the text watcher;
                // a non-empty scan waits for Enter before searching.
                etSearch.setText( hmsScan.originalValue);
            }
        }
    }
}
