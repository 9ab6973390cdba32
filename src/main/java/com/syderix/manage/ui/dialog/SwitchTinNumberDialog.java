/*
 * Bottom sheet offering the numbers 1 to Constant.APP.ORDER_BUCKET_MAX_NUMBER and reporting the
 * tapped one as an int through OnItemDialogClickListener. The numbers are kept as strings for the
 * adapter and parsed back on click. recyclerView comes from SwitchTinNumberDialog_ViewBinding and
 * must be bound before initView runs, since initView calls it straight away.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.base.BaseRecyclerViewAdapter;
import com.syderix.manage.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class SwitchTinNumberDialog extends BaseDialog {

    @BindView(R.id.rlv_content)
    RecyclerView recyclerView;
    private OnItemDialogClickListener listener;

    public SwitchTinNumberDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_switch_tin_number_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        setLayoutWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimType(AnimInType.BOTTOM);
        setDimAmount(0.5f);

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<String>(
                getBaseContext(), initData(), R.layout.item_tin_number_layout
        ) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.rb1, item);
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int viewType) {
                // The handler is attached once per holder and reads the row's current adapter
                // position at click time, so a recycled holder reports the number it now shows;
                // with a maximum of 3 the list is "1","2","3" and tapping position 2 parses "3" to
                // 3.
                holder.setClickListener(R.id.rb1, view -> {
                    String s = getData().get(holder.getAdapterPosition());
                    int number = Integer.parseInt(s);
                    // The dialog stays open after a pick.
                    if (listener != null) {
                        listener.onItemClick(number);
                    }
                });
            }
        });

        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    private List<String> initData() {
        List<String> listData = new ArrayList<>();
        // A maximum below 1 gives an empty list.
        for (int i = 1; i <= Constant.APP.ORDER_BUCKET_MAX_NUMBER; i++) {
            listData.add(String.valueOf(i));
        }
        return listData;
    }


    public void setItemDialogClickListener(OnItemDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemDialogClickListener {
        void onItemClick(int number);
    }
}
