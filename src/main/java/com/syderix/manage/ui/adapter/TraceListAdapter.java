/*
 * Draws a vertical timeline with one row per TraceBean. getItemViewType marks index 0 as the
 * newest entry, which gets darker text, a distinct dot and no connector above it. All other rows
 * get grey text, a normal dot and a visible top connector. Separately, the last row hides its
 * lower connector pieces so the line ends at its dot, and bindHolder then fills in the time and
 * station text.
 */
package com.syderix.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.TraceBean;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TraceBean> traceList = new ArrayList<>(1);
    private LayoutInflater inflater;
    private static final int TYPE_TOP = 0;//最新数据类型
    private static final int TYPE_NORMAL = 1;//普通类型

    /**
     * The list is kept by reference, so rows show whatever that list holds when the adapter
     * rebinds.
     */
    public TraceListAdapter(Context context, List<TraceBean> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_logistics_info_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Both branches set every styled property, so a recycled view that last showed the other
        // type never keeps stale colours or visibility.
        if (getItemViewType(position) == TYPE_TOP) {
            mHolder.tvTopLine.setVisibility(View.INVISIBLE);
            mHolder.tvAcceptTime.setTextColor(0xff555555);
            mHolder.tvAcceptStation.setTextColor(0xff555555);
            mHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            mHolder.tvTopLine.setVisibility(View.VISIBLE);
            mHolder.tvAcceptTime.setTextColor(0xff999999);
            mHolder.tvAcceptStation.setTextColor(0xff999999);
            mHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        // This is checked apart from the view type. With a single entry, position 0 is both top
        // and last, so its top line and both lower connectors are hidden and only the dot shows.
        if (traceList.size() - 1 == position) {
            mHolder.viewLine.setVisibility(View.INVISIBLE);
            mHolder.tvBottomLine.setVisibility(View.INVISIBLE);
        } else {
            mHolder.viewLine.setVisibility(View.VISIBLE);
            mHolder.tvBottomLine.setVisibility(View.VISIBLE);
        }
        mHolder.bindHolder(traceList.get(position));
    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        // Only the first position counts as the top. With 5 entries, position 0 is TYPE_TOP and
        // positions 1 to 4 are TYPE_NORMAL.
        if (position == 0) {
            type = TYPE_TOP;
        }
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private TextView tvTopLine;
        private TextView tvDot;
        private TextView tvBottomLine;
        private View viewLine;


        public ViewHolder(View view) {
            super(view);
            tvAcceptTime = view.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = view.findViewById(R.id.tvAcceptStation);
            tvTopLine = view.findViewById(R.id.tvTopLine);
            tvDot = view.findViewById(R.id.tvDot);
            tvBottomLine = view.findViewById(R.id.tvBottomLine);
            viewLine = view.findViewById(R.id.view_line);
        }

        public void bindHolder(TraceBean bean) {
            tvAcceptTime.setText(bean.getAcceptTime());
            tvAcceptStation.setText(bean.getAcceptStation());
        }
    }
}
