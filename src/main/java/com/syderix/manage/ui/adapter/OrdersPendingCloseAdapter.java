/*
 * Shows order beans as rows in one of two modes and sends clicks on a row's details area or share
 * button to one listener with the position, adapter and clicked view. In pending mode a row shows
 * its button area with uploaded and rebate counts. Every other type hides that area and shows a
 * coloured state label instead. The caller's list is kept as given, so cleanData empties it for
 * the caller too.
 */
package com.syderix.manage.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.OrderBean;

import java.util.List;

public class OrdersPendingCloseAdapter extends RecyclerView.Adapter<OrdersPendingCloseAdapter.ViewHolder> {

    private List<OrderBean.ListBean> mData;

    /**
     * The two types are 16 and 17; onBindViewHolder treats any value other than TYPE_ORDER_PENDING
     * the same way as TYPE_ORDER_CLOSE through its default branch.
     */
    public static final int TYPE_ORDER_PENDING = 16;     //待处理

    public static final int TYPE_ORDER_CLOSE = 17;   //已结案

    private int adapterType = TYPE_ORDER_PENDING;

    public OrdersPendingCloseAdapter(List<OrderBean.ListBean> mData, int adapterType) {
        this.mData = mData;
        this.adapterType = adapterType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears the caller's own list object, then redraws the now-empty list.
     */
    public void cleanData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener){
        this.listener = listener;
    }

    private OnItemViewClickListener listener;

    public interface OnItemViewClickListener{
        void itemClick(int position, com.syderix.manage.ui.adapter.OrdersPendingCloseAdapter adapter, View view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_pending_close_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Stored for the click handlers, which were attached once in ViewHolder and read this
        // field when tapped.
        holder.position = position;
        holder.tvTitle.setText(mData.get(position).getGoods_title());

        holder.tvNumber.setText("数量：" + mData.get(position).getTin_number());
        holder.tvName.setText("创建订单者：" + mData.get(position).getOrder_user_name());
        holder.tvTime.setText("创建时间：" + mData.get(position).getCreate_time());

        // The share button is styled before the mode switch, so it follows the same rule in both
        // modes: enabled for is_share 0 or 1 and disabled otherwise.
        int shareLower = mData.get(position).getIs_share();
        holder.tvShare.setBackgroundResource(R.drawable.shape_round_8_476384);
        holder.tvShare.setEnabled(false);
        if(shareLower==0||shareLower==1){
            holder.tvShare.setBackgroundResource(R.drawable.shape_order_btn_bg);
            holder.tvShare.setEnabled(true);
        }

        switch (adapterType){
            // 待处理
            case TYPE_ORDER_PENDING:
                // Both the label and the button area have their visibility set in each branch, so
                // a reused holder never shows both or neither.
                holder.tvStatus.setVisibility(View.GONE);
                holder.llButton.setVisibility(View.VISIBLE);
                holder.tvUploadNumber.setText("已上传：" + mData.get(position).getOk_upload_number());
                holder.tvCashBackNumber.setText("已返现：" + mData.get(position).getNo_rebate_number());
                break;

            // States 0 to 3 give a green label and state 4 a grey one. Any other state leaves the
            // text and colour from the holder's previous row.
            default:
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.llButton.setVisibility(View.GONE);
                switch (mData.get(position).getState()){
                    case 0:
                        holder.tvStatus.setText("●\t创建成功");
                        holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                        break;
                    case 1:
                        holder.tvStatus.setText("●\t发货成功");
                        holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                        break;
                    case 2:
                        holder.tvStatus.setText("●\t已传内码");
                        holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                        break;
                    case 3:
                        holder.tvStatus.setText("●\t订单完结");
                        holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                        break;
                    case 4:
                        holder.tvStatus.setText("●\t已作废");
                        holder.tvStatus.setTextColor(Color.parseColor("#8D959E"));
                        break;
                }
                break;
        }
    }

    /**
     * Finds each view once and attaches the details and share click handlers; both report the
     * position stored by the latest bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvStatus;
        private TextView tvNumber;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvShare;
        private LinearLayout llButton;
        private TextView tvUploadNumber;
        private TextView tvCashBackNumber;

        private int position;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            view.findViewById(R.id.ll_click_details).setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersPendingCloseAdapter.this, v);
                }
            });
            tvNumber = view.findViewById(R.id.tv_number);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvShare = view.findViewById(R.id.tv_share);

            tvShare.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersPendingCloseAdapter.this, tvShare);
                }
            });

            llButton = view.findViewById(R.id.ll_button);
            tvUploadNumber = view.findViewById(R.id.tv_upload_number);
            tvCashBackNumber = view.findViewById(R.id.tv_cashBack_number);
        }
    }
}
