/*
 * Binds logistics companies to RecyclerView rows, one name per row, for a picker. A tap on a row
 * passes its position and this adapter to an optional listener. The adapter keeps a reference to
 * the list it is given rather than a copy, so the rows and getData always refer to the same
 * entries.
 */
package com.syderix.manage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.LogisticsBean;

import java.util.List;

/**
 * Logistics company names for the picker sheet; a row tap reports its position to the listener,
 * which reads the company back through getData().
 */
public class SwitchLogisticsAdapter extends RecyclerView.Adapter<SwitchLogisticsAdapter.ViewHolder> {
    private List<LogisticsBean> mData;
    private OnItemClickListener listener;

    public SwitchLogisticsAdapter(List<LogisticsBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the held list itself, so getData().get(position) in the listener gives the same
     * company the tapped row shows.
     */
    public List<LogisticsBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because its size is read here without a check.
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_logistics_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getLogistics_name());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        /**
         * The click listener is set once for each holder, not on each bind, so the position is
         * read when the tap happens.
         */
        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap reporting NO_POSITION, such as on a row that is being removed, is ignored,
                // as is any tap while no listener is set.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.itemClick(position, SwitchLogisticsAdapter.this);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position, SwitchLogisticsAdapter adapter);
    }
}
