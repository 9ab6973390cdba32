/*
 * Lists code entries, each labelled with a fixed prefix and its one-based index (position 0 shows
 * "桶码01"), followed by its content. A clear button appears only on entries flagged isUpdate whose
 * content is not empty. Tapping it replaces that entry in the caller's list with an empty
 * CodeBean, redraws every row, then notifies the listener with the same position.
 */
package com.syderix.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.CodeBean;
import com.syderix.manage.utils.StringUtils;

import java.util.List;

public class AddTraceabilityAdapter extends RecyclerView.Adapter<AddTraceabilityAdapter.ViewHolder> {
    private List<CodeBean> mData;
    private int thisFocusPosition=-1;

    public AddTraceabilityAdapter(List<CodeBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_traceability_code_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept on the holder so the clear button's listener, set up once, acts on whichever row is
        // currently bound.
        holder.position = position;
        holder.tvCodeNumber.setText("桶码" + "0" + (position + 1));
        holder.tvCode.setText(mData.get(position).getContent());
        // Cleared entries hold empty content, so after the redraw the button hides for them.
        holder.tvClickEmpty.setVisibility(mData.get(position).isUpdate() &&!StringUtils.isEmpty(mData.get(position).getContent()) ? View.VISIBLE : View.GONE);
        // no divider under the last item
        holder.viewLine.setVisibility(mData.size() -1 == position?View.GONE:View.VISIBLE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCodeNumber, tvCode, tvClickEmpty;
        private View viewLine;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvCodeNumber = view.findViewById(R.id.tv_codeNumber);
            tvCode = view.findViewById(R.id.tv_code);
            tvClickEmpty = view.findViewById(R.id.tv_Click_empty);
            viewLine = view.findViewById(R.id.view_line);
            tvClickEmpty.setOnClickListener(v->{
                // The list is changed and redrawn before the listener runs, so the callback
                // already sees the empty entry at that position.
                mData.set(position,new CodeBean(""));
                notifyDataSetChanged();
                if (listener != null) {
                    listener.itemEmptyClick(position, AddTraceabilityAdapter.this,v);
                }
            });
        }
    }


    private OnItemViewClickListener listener;

    /**
     * Called only after a clear, with the cleared position, this adapter and the tapped button.
     */
    public interface OnItemViewClickListener {
        void itemEmptyClick(int position, AddTraceabilityAdapter adapter, View view);
    }
}
