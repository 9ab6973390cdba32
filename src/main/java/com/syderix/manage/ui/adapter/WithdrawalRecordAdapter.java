/*
 * Lists withdrawal requests; each row shows the requested amount and a coloured status word
 * derived from the record's numeric state.
 */
package com.syderix.manage.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.WithdrawalBean;

import java.util.List;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.ViewHolder> {

    private List<WithdrawalBean.ListBean> mData;

    public WithdrawalRecordAdapter(List<WithdrawalBean.ListBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawal_record_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The price is appended as is after the "+" sign, so its own string form decides the
        // formatting.
        holder.tvContent.setText("申请提现金额 +" + mData.get(position).getPrice());
        // State 1 shows success in green and 0 shows pending in blue. Any other value, including
        // negative or unknown codes, falls through to failure in red.
        if (mData.get(position).getState() == 1) {
            holder.tvStatus.setText("成功");
            holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
        }else if (mData.get(position).getState() == 0) {
            holder.tvStatus.setText("申请中");
            holder.tvStatus.setTextColor(Color.parseColor("#1075ED"));
        }else {
            holder.tvStatus.setText("失败");
            holder.tvStatus.setTextColor(Color.parseColor("#FA4542"));
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
