/*
 * Generic single-layout RecyclerView adapter. Each holder inflates the one item layout, gets a
 * whole-row click listener and is passed to onInitViewHolder once. onBindData then fills it for
 * each position from the backing list. RecyclerViewHolder caches child views by id, so repeated
 * setters skip most findViewById calls.
 */
package com.syderix.manage.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的通用列表适配器。
 * <p>
 * The list given to the constructor (or to setData) is kept and used as the live backing list,
 * so later changes to it show after a notify; null becomes an empty list. The data helpers
 * notify a full refresh, so position-dependent rows (e.g. the last row's divider) are rebound.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.RecyclerViewHolder> {

    private final Context mContext;
    private final int mLayoutId;
    private List<T> mDataList;
    /**
     * Null means row clicks are ignored; it is read at click time, so it can be set or replaced
     * after holders exist.
     */
    private OnItemClickListener mItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> data, int itemLayoutId) {
        mContext = context;
        mDataList = data == null ? new ArrayList<T>() : data;
        mLayoutId = itemLayoutId;
    }

    /**
     * 填充一行的数据
     */
    protected abstract void onBindData(RecyclerViewHolder holder, T item, int position);

    /**
     * 每创建一个 ViewHolder 调用一次，用于设置点击事件等（点击时用 holder.getAdapterPosition() 取位置）
     */
    protected abstract void onInitViewHolder(RecyclerViewHolder holder, int viewType);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at creation because a
                // holder is reused for different rows; NO_POSITION, e.g. while the row is being
                // removed, is ignored.
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, view, position);
                }
            }
        });
        // Runs after the row listener is set, so a subclass that sets its own listener on
        // holder.itemView replaces the row click.
        onInitViewHolder(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException if the backing list was shortened outside the adapter
        // without a notify call.
        onBindData(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public List<T> getData() {
        return mDataList;
    }

    public void setData(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mDataList.add(item);
        notifyDataSetChanged();
    }

    public void addData(int index, T item) {
        // The index must be in 0..size, as List.add requires; e.g. addData(0, x) on three items
        // puts x first and shifts the others to 1..3.
        mDataList.add(index, item);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // Always removes by index through the int overload, so with T = Integer removeData(2)
        // drops the third row, not the value 2.
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 整行点击
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * The adapter is this adapter, the view is the clicked row's item view, and the position
         * is the adapter position at click time.
         */
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views found once are reused on every later call; an id missing from the row is stored as
         * null and searched again on the next call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        private RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast to whatever type the caller assigns to; a wrong type fails with
            // ClassCastException at that assignment.
            return (V) view;
        }

        /**
         * Setters return the holder, so calls chain, e.g. holder.setText(id, s).setTextColor(id,
         * c).
         */
        public RecyclerViewHolder setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }

        public RecyclerViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        public RecyclerViewHolder setTextColor(int viewId, int color) {
            TextView textView = getView(viewId);
            textView.setTextColor(color);
            return this;
        }

        public RecyclerViewHolder setClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
