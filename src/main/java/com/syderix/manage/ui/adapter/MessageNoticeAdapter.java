/*
 * Lists message notices with a title, creation time and read badge, and reports row taps to an
 * optional listener together with the adapter. Although the class is typed by T, binding casts
 * every element to MessageNoticeBean.ListBean. The caller's list must therefore hold only that
 * type, or binding throws ClassCastException.
 */
package com.syderix.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.MessageNoticeBean;

import java.util.List;

public class MessageNoticeAdapter<T> extends RecyclerView.Adapter<MessageNoticeAdapter<T>.ViewHolder> {
    private List<T> mData;

    public MessageNoticeAdapter(List<T> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recorded on each bind so the whole-row click handler, attached once in the constructor,
        // reports the row currently shown.
        holder.position = position;
        MessageNoticeBean.ListBean listBean = (MessageNoticeBean.ListBean) mData.get(position);
        // Only is_read equal to 1 counts as read and gets grey text on a light background; any
        // other value, such as 0, shows the unread label in blue on its own background.
        if (1 == listBean.getIs_read()) {
            holder.tvRead.setText("已读");
            holder.tvRead.setTextColor(Color.parseColor("#8D959E"));
            holder.tvRead.setBackgroundResource(R.drawable.shape_round_4_edf1f5);
        } else {
            holder.tvRead.setText("未读");
            holder.tvRead.setTextColor(Color.parseColor("#1075ED"));
            holder.tvRead.setBackgroundResource(R.drawable.shape_round_4_eaf4ff);
        }
        holder.tvTime.setText(listBean.getCreate_time());
        holder.tvTitle.setText(listBean.getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime, tvRead;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvRead = view.findViewById(R.id.tv_read);
            // The whole row view is the click target; taps made while no listener is set are
            // ignored.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, MessageNoticeAdapter.this);
                }
            });
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Receives the tapped position and this adapter, so the caller can look up the item in its
         * own list.
         */
        void itemClick(int position, MessageNoticeAdapter adapter);

    }
}
