/*
 * Shows recharge amounts as selectable chips and passes taps to one registered listener.
 * onBindViewHolder styles the row whose index equals selectPosition as selected and every other
 * row as unselected. Each ViewHolder remembers its bound position so the click callback can report
 * it; the adapter never changes the selection itself.
 */
package com.syderix.manage.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    private List<RechargeBean> mData;
    /**
     * -1 matches no adapter position, so every row starts unselected.
     */
    private int selectPosition = -1;

    public RechargeAdapter(List<RechargeBean> mData) {
        this.mData = mData;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their old look until the adapter rebinds
     * them.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    // 声明一个回调接口成员变量
    private OnItemOnClickListener listener;

    /**
     * 定义一个item点击回调的接口
     */
    public interface OnItemOnClickListener {
        /**
         * Receives the bound row index, this adapter and the tapped text view, so the handler can
         * update the selection and refresh the rows.
         */
        void itemClick(int position, RechargeAdapter adapter, View view);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (selectPosition == position) {
            holder.tvContent.setBackgroundResource(R.drawable.shape_purchase_item_true);
            holder.tvContent.setTextColor(Color.parseColor("#1075ED"));
        } else {
            holder.tvContent.setBackgroundResource(R.drawable.shape_purchase_item_false);
            holder.tvContent.setTextColor(Color.parseColor("#505359"));
        }
        // The price is shown through its double value, so an amount of 50 displays as "50.0".
        holder.tvContent.setText(String.valueOf(mData.get(position).getPrice().doubleValue()));
        // Lets the click listener in the holder report the row this holder currently shows; each
        // rebind overwrites it.
        holder.position = position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, taps are ignored.
                    if (listener != null) {
                        listener.itemClick(position, RechargeAdapter.this, view);
                    }
                }
            });
        }
    }
}
