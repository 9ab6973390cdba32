/*
 * Binds a list of help entries to RecyclerView rows, one title per row, and reports row taps to an
 * optional listener. The adapter keeps a reference to the list it is given rather than a copy, so
 * getItemCount follows the list's current size. Any change to that list needs a notify call from
 * its owner before the rows update.
 */
package com.syderix.manage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.HelpBean;

import java.util.List;

/**
 * Help-centre titles; a row tap reports its position to the listener.
 */
public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ViewHolder> {
    private List<HelpBean.ListBean> mData;
    private OnItemClickListener listener;

    public HelpListAdapter(List<HelpBean.ListBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because its size is read here without a check.
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        /**
         * The click listener is set once for each holder, not on each bind, so the position is
         * read when the tap happens.
         */
        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap reporting NO_POSITION, such as on a row that is being removed, is ignored,
                // as is any tap while no listener is set.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.itemClick(position, HelpListAdapter.this);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position, HelpListAdapter adapter);
    }
}
