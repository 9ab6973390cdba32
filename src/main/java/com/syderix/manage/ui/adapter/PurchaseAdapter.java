/*
 * Shows recharge options as tappable tiles and highlights the one whose index matches the stored
 * selection. A tap only reports the position, adapter and tile view to the listener; the selection
 * changes only when the caller sets it. The caller must then refresh the adapter for the highlight
 * to move.
 */
package com.syderix.manage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.RechargeBean;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {

    private List<RechargeBean> mData;

    public PurchaseAdapter(List<RechargeBean> mData) {
        this.mData = mData;
    }

    /**
     * -1 matches no row, so initially no tile is highlighted.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Stores the index only; the caller must notify the adapter so the old and new tiles are
     * redrawn.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnItemOnClickListener listener){
        this.listener = listener;
    }

    private OnItemOnClickListener listener;

    public interface OnItemOnClickListener{
        void itemClick(int position, PurchaseAdapter adapter, View view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_purchase_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both backgrounds are set explicitly so a reused holder loses the highlight of the row it
        // showed before.
        if (selectPosition == position){
            holder.llBg.setBackgroundResource(R.drawable.shape_purchase_item_true);
        } else {
            holder.llBg.setBackgroundResource(R.drawable.shape_purchase_item_false);
        }
        // Only is_give equal to 1 shows the gift label, which reads 赠 followed by give_number and
        // 条; any other value hides it.
        if (mData.get(position).getIs_give() == 1){
            holder.tvGift.setVisibility(View.VISIBLE);
            holder.tvGift.setText("赠"+mData.get(position).getGive_number()+"条");
        } else {
            holder.tvGift.setVisibility(View.GONE);
        }
        holder.tvNumber.setText(String.valueOf(mData.get(position).getBuy_number()));
        // The price goes through doubleValue, so String.valueOf prints a double; a price of 6
        // shows as 6.0元.
        holder.tvMoney.setText(String.valueOf(mData.get(position).getPrice().doubleValue()) + "元");
        holder.position = position;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber;
        private TextView tvMoney;
        private TextView tvGift;
        private LinearLayout llBg;

        private int position;

        public ViewHolder(@NonNull View view) {
            super(view);
            llBg = view.findViewById(R.id.ll_bg);
            tvNumber = view.findViewById(R.id.tv_number);
            tvMoney = view.findViewById(R.id.tv_money);
            tvGift = view.findViewById(R.id.tv_Gift);

            // The click passes the tile view and the position stored by the latest bind; selection
            // is left to the listener.
            llBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.itemClick(position, PurchaseAdapter.this, view);
                    }
                }
            });
        }
    }
}
