/*
 * Shows one row per invite entry, with the invited user's nickname and an order-count label. The
 * label is a fixed prefix joined to the entry's order number, so 3 gives "订单数+3". Rows have no
 * click handling; each bind reads the caller's list directly.
 */
package com.syderix.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.InviteBean;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ViewHolder> {
    private List<InviteBean.ListBean> mData;

    public InviteAdapter(List<InviteBean.ListBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getBy_user_nick());
        holder.tvOrderNumber.setText("订单数+"+mData.get(position).getOrder_number());
    }

    /**
     * Looks up its two text views once per inflated row; later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private TextView tvName, tvOrderNumber;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvOrderNumber = view.findViewById(R.id.tv_orderNumber);
        }
    }
}
