/*
 * Shows a list of order beans in a RecyclerView, one inflated row per bean, and sends clicks on a
 * row's details area and its action buttons to one listener. The listener receives the row
 * position, this adapter and the clicked view. The adapter keeps the caller's list object itself,
 * so clearing or editing it affects both sides. A select-mode flag shows or hides each row's
 * checkbox, and ticking a box writes back into that bean's select flag. The type fixed at
 * construction picks which button group a row may show, and per-bean flags decide which buttons
 * are enabled.
 */
package com.syderix.manage.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.utils.StringUtils;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    /**
     * The caller's list is held as given, and every size and row lookup reads it directly; a null
     * list would fail on the first getItemCount.
     */
    private List<OrderBean.ListBean> mData;

    /**
     * Only read in onBindViewHolder, so a change through setSelect shows on rows as they are next
     * bound; setSelect does not call notifyDataSetChanged itself.
     */
    private boolean isSelect = false;

    /**
     * The three types evaluate to 16, 17 and 18. onBindViewHolder handles only the first two, so
     * with TYPE_ORDER_OTHERS every row keeps all three button groups hidden.
     */
    public static final int TYPE_ORDER_PERSONAL = 0x00000010 + 0;     //发货订单（个人订单）

    public static final int TYPE_ORDER_RECEIVE = 0x00000010 + 1;   //接收订单(上级发货)

    public static final int TYPE_ORDER_OTHERS = 0x00000010 + 2;

    private int adapterType = TYPE_ORDER_PERSONAL;

    /**
     * The type is stored once here and is not changed later by any method of this adapter.
     */
    public OrdersAdapter(List<OrderBean.ListBean> mData, int adapterType) {
        this.mData = mData;
        this.adapterType = adapterType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The list is the caller's own object, so this also empties the caller's list before the view
     * is refreshed.
     */
    public void cleanData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Does not refresh the list; the caller has to notify the adapter for the checkboxes to appear
     * or vanish.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener){
        this.listener = listener;
    }

    /**
     * May be null; each click handler in ViewHolder checks it first, so clicks before a listener
     * is set are ignored.
     */
    private OrdersAdapter.OnItemViewClickListener listener;

    /**
     * For the details area the view passed is the clicked container. For the buttons it is the
     * button's own TextView, so an implementation can tell the actions apart by the view or its
     * id.
     */
    public interface OnItemViewClickListener{
        void itemClick(int position, com.syderix.manage.ui.adapter.OrdersAdapter adapter, View view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // This is set before setChecked below, because setChecked triggers the listener attached
        // in ViewHolder, which writes into mData at holder.position. If it were set later, a
        // recycled holder would copy this row's check state into the row it showed before.
        holder.position = position;
        if (isSelect){
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(mData.get(position).isSelect());
        holder.tvTitle.setText(mData.get(position).getGoods_title());
        // States 0 to 3 get a green label, and state 4 gets a grey one. Any other value sets
        // nothing, so the label keeps whatever text and colour the recycled holder last had.
        switch (mData.get(position).getState()){
            case 0:
                holder.tvStatus.setText("●\t创建成功");
                holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                break;
            case 1:
                holder.tvStatus.setText("●\t发货成功");
                holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                break;
            case 2:
                holder.tvStatus.setText("●\t已传内码");
                holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                break;
            case 3:
                holder.tvStatus.setText("●\t订单完结");
                holder.tvStatus.setTextColor(Color.parseColor("#00BA5A"));
                break;
            case 4:
                holder.tvStatus.setText("●\t已作废");
                holder.tvStatus.setTextColor(Color.parseColor("#8D959E"));
                break;
        }
        holder.tvNumber.setText("数量：" + mData.get(position).getTin_number());
        // The code field is hidden only when is_retrospect is 1 and shown for every other value.
        if(mData.get(position).getIs_retrospect()==1){
            holder.tvCode.setVisibility(View.GONE);
        }else{
            holder.tvCode.setVisibility(View.VISIBLE);
        }
        // An empty nickname hides the whole superior line and also clears its text, so no stale
        // name remains in a reused holder.
        if (StringUtils.isEmpty(mData.get(position).getSuperior_user_nick())){
            holder.llSuperior.setVisibility(View.GONE);
            holder.tvSuperiorName.setText("");
        } else {
            holder.llSuperior.setVisibility(View.VISIBLE);
            holder.tvSuperiorName.setText(mData.get(position).getSuperior_user_nick());
        }
        if (StringUtils.isEmpty(mData.get(position).getSubordinate_user_nick())){
            holder.llSubordinate.setVisibility(View.GONE);
            holder.tvSubordinateName.setText("");
        } else {
            holder.llSubordinate.setVisibility(View.VISIBLE);
            holder.tvSubordinateName.setText(mData.get(position).getSubordinate_user_nick());
        }

        if (StringUtils.isEmpty(mData.get(position).getOrder_user_name())){
            holder.tvName.setVisibility(View.GONE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText("创建人：" + mData.get(position).getOrder_user_name());
        }

        holder.tvTime.setText("创建时间：" + mData.get(position).getCreate_time());
        // All three groups are reset to GONE before the switch so a recycled holder never keeps a
        // group shown by its previous row; the switch then shows at most one.
        holder.llOthers.setVisibility(View.GONE);
        holder.llPersonal.setVisibility(View.GONE);
        holder.llReceive.setVisibility(View.GONE);
        switch (adapterType){
            // 发货订单（个人订单）
            case TYPE_ORDER_PERSONAL:
                // is_launch equal to 1 shows the personal group with two share buttons and a send
                // button. Any other value shows the others group with share, back and send.
                if (mData.get(position).getIs_launch() == 1){
                    holder.llPersonal.setVisibility(View.VISIBLE);
                    int shareUpper = mData.get(position).getIs_share();
                    // For is_share 0 both share buttons are enabled, for 1 only upper stays
                    // enabled, and for 2 only lower stays enabled. Any other value disables both.
                    // For example, is_share = 2 leaves tvShareLower active and greys tvShareUpper.
                    if(shareUpper==0||shareUpper==1||shareUpper==2){
                        holder.tvShareUpper.setBackgroundResource(R.drawable.shape_order_btn_bg);
                        holder.tvShareUpper.setEnabled(true);
                        holder.tvShareLower.setBackgroundResource(R.drawable.shape_order_btn_bg);
                        holder.tvShareLower.setEnabled(true);
                        if(shareUpper==1){
                            holder.tvShareLower.setBackgroundResource(R.drawable.shape_round_8_476384);
                            holder.tvShareLower.setEnabled(false);
                        }else if(shareUpper==2){
                            holder.tvShareUpper.setBackgroundResource(R.drawable.shape_round_8_476384);
                            holder.tvShareUpper.setEnabled(false);
                        }
                    }else{
                        holder.tvShareUpper.setBackgroundResource(R.drawable.shape_round_8_476384);
                        holder.tvShareUpper.setEnabled(false);
                        holder.tvShareLower.setBackgroundResource(R.drawable.shape_round_8_476384);
                        holder.tvShareLower.setEnabled(false);
                    }
                    int is_deliver =  mData.get(position).getIs_deliver();
                    // Each button is first given the disabled look and state, then re-enabled if
                    // its flag allows. Both properties are therefore set on every bind, which
                    // matters because holders are reused.
                    holder.tvSendGood.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvSendGood.setEnabled(false);
                    if(is_deliver==0){
                        holder.tvSendGood.setBackgroundResource(R.drawable.shape_order_btn_bg);
                        holder.tvSendGood.setEnabled(true);
                    }
                    // Logs at error level on every bind of a personal row in the launch branch.
                    Log.e("TYPE_ORDER_PERSONAL","is_share:"+shareUpper+"=============is_deliver:"+is_deliver);
                } else {
                    holder.llOthers.setVisibility(View.VISIBLE);

                    int shareUpper = mData.get(position).getIs_share();
                    // In this branch the single share button is enabled for is_share 0 or 1;
                    // is_share 2 or any other value leaves it disabled.
                    holder.tvShareOther.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvShareOther.setEnabled(false);
                    if(shareUpper==0||shareUpper==1){
                        holder.tvShareOther.setBackgroundResource(R.drawable.shape_order_btn_bg);
                        holder.tvShareOther.setEnabled(true);
                    }

                    int is_return =  mData.get(position).getIs_return();
                    // The back button uses two styles. Disabled is a filled background with white
                    // text; enabled (is_return 0) is a framed background with dark text. The text
                    // colour is therefore set on both paths.
                    holder.tvBack.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvBack.setTextColor(Color.WHITE);
                    holder.tvBack.setEnabled(false);
                    if(is_return==0){
                        holder.tvBack.setBackgroundResource(R.drawable.shape_frame_2_round_8_bac0c7);
                        holder.tvBack.setTextColor(Color.parseColor("#52516C"));
                        holder.tvBack.setEnabled(true);
                    }

                    int is_deliver =  mData.get(position).getIs_deliver();
                    holder.tvSend.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvSend.setEnabled(false);
                    if(is_deliver==0){
                        holder.tvSend.setBackgroundResource(R.drawable.shape_order_btn_bg);
                        holder.tvSend.setEnabled(true);
                    }
                    Log.e("TYPE_ORDER_OTHERS","is_return:"+is_return+"=============shareUpper:"+shareUpper+"==============is_deliver:"+is_deliver);
                }

                break;
            // 上级订单
            case TYPE_ORDER_RECEIVE:
                // Receive rows enable sharing for is_share 0 or 2, a different set from the others
                // branch, which allows 0 or 1.
                holder.llReceive.setVisibility(View.VISIBLE);
                int shareLower = mData.get(position).getIs_share();
                holder.tvShare.setBackgroundResource(R.drawable.shape_round_8_476384);
                holder.tvShare.setEnabled(false);
                if(shareLower==0||shareLower==2){
                    holder.tvShare.setBackgroundResource(R.drawable.shape_order_btn_bg);
                    holder.tvShare.setEnabled(true);
                }

                int is_return1 =  mData.get(position).getIs_return();
                holder.tvReturn.setBackgroundResource(R.drawable.shape_round_8_476384);
                holder.tvReturn.setTextColor(Color.WHITE);
                holder.tvReturn.setEnabled(false);
                if(is_return1==0){
                    holder.tvReturn.setBackgroundResource(R.drawable.shape_frame_2_round_8_bac0c7);
                    holder.tvReturn.setTextColor(Color.parseColor("#52516C"));
                    holder.tvReturn.setEnabled(true);
                }

                int is_up =  mData.get(position).getIs_up();      //上传状态，0未上传，1已上传
                int is_retrospect =  mData.get(position).getIs_retrospect();    //0未补传成功，1已补传成功
                holder.tvUpload.setBackgroundResource(R.drawable.shape_round_8_476384);
                holder.tvUpload.setEnabled(false);
                // Upload is enabled only when both conditions hold. For example, is_up 0 with
                // is_retrospect 0 leaves it disabled, and is_up 1 with is_retrospect 1 also leaves
                // it disabled.
                if(is_up==0&&is_retrospect==1){
                    holder.tvUpload.setBackgroundResource(R.drawable.shape_order_btn_bg);
                    holder.tvUpload.setEnabled(true);
                }
                Log.e("TYPE_ORDER_RECEIVE","shareLower:"+shareLower+"=============is_return1:"+is_return1+"==============is_up:"+is_up+"==============is_retrospect:"+is_retrospect);
                break;
        }
    }


    /**
     * Inner class so its click lambdas can reach mData, listener and the adapter instance. Views
     * are looked up and listeners attached once per holder, and each click reads the position
     * field set by the latest bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView tvTitle;
        private TextView tvStatus;
        private TextView tvNMD;
        private TextView tvNumber;
        private TextView tvCode;
        private LinearLayout llSuperior;
        private TextView tvSuperiorName;
        private LinearLayout llSubordinate;
        private TextView tvSubordinateName;
        private TextView tvName;
        private TextView tvTime;

        private LinearLayout llPersonal;
        private TextView tvSendGood;
        private TextView tvShareUpper;
        private TextView tvShareLower;

        private LinearLayout llOthers;
        private TextView tvBack;
        private TextView tvSend;
        private TextView tvShareOther;

        private LinearLayout llReceive;
        private TextView tvReturn;
        private TextView tvLogistics;
        private TextView tvUpload;
        private TextView tvShare;

        /**
         * The row last bound to this holder, written by onBindViewHolder and read by every click
         * and check handler below.
         */
        private int position;

        public ViewHolder(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_select);
            // This fires on user taps and also whenever onBindViewHolder calls setChecked, so it
            // relies on position having been updated first.
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                mData.get(position).setSelect(isChecked);
            });
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            tvNMD = view.findViewById(R.id.tv_nmd);
            view.findViewById(R.id.ll_click_details).setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, v);
                }
            });
            tvNumber = view.findViewById(R.id.tv_number);
            tvCode = view.findViewById(R.id.tv_code);
            llSuperior = view.findViewById(R.id.ll_superior);
            tvSuperiorName = view.findViewById(R.id.tv_superior_name);
            llSubordinate = view.findViewById(R.id.ll_subordinate);
            tvSubordinateName = view.findViewById(R.id.tv_subordinate_name);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);

            //personal
            llPersonal = view.findViewById(R.id.ll_personal);
            tvSendGood = view.findViewById(R.id.tv_sendGood);
            tvShareUpper = view.findViewById(R.id.tv_share_upper);
            tvShareLower = view.findViewById(R.id.tv_share_lower);
            // Each button reports itself as the view, so the listener can tell send, upper share
            // and lower share apart.
            tvSendGood.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvSendGood);
                }
            });
            tvShareUpper.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvShareUpper);
                }
            });
            tvShareLower.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvShareLower);
                }
            });
            // Others
            llOthers = view.findViewById(R.id.ll_others);
            tvBack = view.findViewById(R.id.tv_back);
            tvSend = view.findViewById(R.id.tv_send);
            tvShareOther = view.findViewById(R.id.tv_share_other);

            tvBack.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvBack);
                }
            });
            tvSend.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvSend);
                }
            });
            tvShareOther.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvShareOther);
                }
            });

            //receive
            llReceive = view.findViewById(R.id.ll_receive);
            tvReturn = view.findViewById(R.id.tv_return);
            tvLogistics = view.findViewById(R.id.tv_logistics);
            tvUpload = view.findViewById(R.id.tv_upload);
            tvShare = view.findViewById(R.id.tv_share);

            tvReturn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvReturn);
                }
            });
            // The logistics button is never restyled or disabled in onBindViewHolder, so it stays
            // clickable whenever the receive group is shown.
            tvLogistics.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvLogistics);
                }
            });
            tvUpload.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvUpload);
                }
            });
            tvShare.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClick(position, OrdersAdapter.this, tvShare);
                }
            });
        }
    }
}
