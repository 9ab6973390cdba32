package com.syderix.manage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.GroupInfoBean;

import java.util.List;

/**
 * Team members by nickname. Only the team owner (isGroup 1) sees the delete button on each row;
 * tapping it reports the row to the listener.
 */
public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.ViewHolder> {
    private List<GroupInfoBean> mData;
    private int isGroup;
    private OnItemOnClickListener listener;

    public TeamListAdapter(List<GroupInfoBean> mData, int isGroup) {
        this.mData = mData;
        this.isGroup = isGroup;
    }

    public void setOnItemClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getNick());
        holder.tvClickDelete.setVisibility(isGroup == 1 ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvClickDelete;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvClickDelete = view.findViewById(R.id.tv_click_delete);
            tvClickDelete.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.itemClick(position, TeamListAdapter.this, v);
                }
            });
        }
    }

    public interface OnItemOnClickListener {
        void itemClick(int position, TeamListAdapter adapter, View view);
    }
}
