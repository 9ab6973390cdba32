/*
 * Lists bill records, each with a title, update time, signed amount and an icon chosen from the
 * title text. Every bind clears the balance column, so recycled rows never keep old text there.
 */
package com.syderix.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.BillBean;

import java.util.List;

public class MyBillAdapter extends RecyclerView.Adapter<MyBillAdapter.ViewHolder> {
    private List<BillBean.ListBean> mData;

    public MyBillAdapter(List<BillBean.ListBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bill_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        holder.tvTime.setText(mData.get(position).getUpdate_time());
        // Type 0 is shown with a "+" prefix and every other type with "-"; a price of 50 shows
        // "+50" for type 0 and "-50" for type 1.
        if (0 == mData.get(position).getType()) {
            holder.tvMoney.setText(String.format("%s","+"+ mData.get(position).getPrice()));
        } else {
            holder.tvMoney.setText(String.format("%s", "-"+mData.get(position).getPrice()));
        }
        // The title checks run in order, so a title containing both "充值" and "购买" gets the first
        // icon; titles with neither fall back to the third icon.
        if(mData.get(position).getTitle().contains("充值")){
            holder.ivIcon.setImageResource(R.mipmap.icon_chongzhi);
        }else if(mData.get(position).getTitle().contains("购买")){
            holder.ivIcon.setImageResource(R.mipmap.icon_koufei);
        }else {
            holder.ivIcon.setImageResource(R.mipmap.icon_fanxian);
        }
        holder.tvBalance.setText("");
    }

    /**
     * Finds all five views once per inflated row so that binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle, tvTime, tvMoney ,tvBalance;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvMoney = view.findViewById(R.id.tv_money);
            tvBalance = view.findViewById(R.id.tv_balance);
        }
    }
}
