/*
 * Binds a list of order code records to RecyclerView rows, each showing the code, two image slots,
 * a video slot and upload, rebate and complaint buttons. The adapter type chosen at construction
 * picks one of two row layouts in onBindViewHolder. The upload mode shows locally chosen files or
 * uploaded server media behind an upload button. Any other type shows rebate and complaint
 * controls, whose states come from each record and from the adapter-wide rebate flag set by
 * setIs_rebate. Images go through Glide with a center crop and rounded corners, and video slots
 * show a still frame from loadVideoScreenshot. Every button and media click is forwarded, with the
 * row position and the clicked view, to the single listener set by setOnItemViewClickListener.
 */
package com.syderix.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.RequestOptionsUtils;
import com.syderix.manage.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * @Describe 订单桶码列表
 */
public class OrderCodeAdapter extends RecyclerView.Adapter<OrderCodeAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list and this adapter share the same items;
     * it must be non-null because getItemCount calls size() on it.
     */
    private List<OrderDetailsBean.OrderRetrospectBean> mData;
    /**
     * Only TYPE_ORDER_UPLOAD selects the upload layout; every other value, including 0, falls
     * through to the rebate and complaint layout.
     */
    private int adapterType;
    public static final int TYPE_ORDER_UPLOAD = 1;
    /**
     * Adapter-wide switch that onBindViewHolder combines with each record's own rebate value;
     * while it is false, every row's rebate button stays disabled and its uploaded media stays
     * locked.
     */
    private boolean is_rebate = false;

    public OrderCodeAdapter(List<OrderDetailsBean.OrderRetrospectBean> data, int type) {
        mData = data;
        adapterType = type;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Empties the shared list itself, so the caller's list is cleared too, and then redraws all
     * rows.
     */
    public void cleanData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Changes no row by itself; rows pick up the new value only when they are bound again, so the
     * caller has to refresh the adapter afterwards.
     */
    public void setIs_rebate(boolean isAll) {
        is_rebate = isAll;
    }

    public boolean getIs_rebate() {
        return is_rebate;
    }

    //自定义回调条目点击事件接口
    public interface OnItemViewClickListener {
        /**
         * position is the row index stored at bind time, and view is the view that was tapped (for
         * the video slot, the card around it); the view is what tells apart the buttons and slots
         * of one row.
         */
        void itemClick(int position, OrderCodeAdapter adapter, View view);
    }

    /**
     * One listener serves all rows; while it is null, clicks are ignored.
     */
    private OnItemViewClickListener listener;

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_code_layout, parent, false);
        return new OrderCodeAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listeners read this stored value, so it must be refreshed on every bind for a
        // recycled holder to report its current row.
        holder.position = position;
        holder.tvCode.setText("桶码：" + mData.get(position).getCode());
        // Every branch sets the visibility and enabled state of each view it uses, because
        // recycled holders keep whatever the previous row left; that includes an image load still
        // on its way for the previous row, which is cancelled here.
        Glide.with(BaseApplication.getInstance()).clear(holder.ivImage1);
        Glide.with(BaseApplication.getInstance()).clear(holder.ivImage2);
        Glide.with(BaseApplication.getInstance()).clear(holder.ivVideo);
        if (adapterType == TYPE_ORDER_UPLOAD) { //用户上传
            holder.tvRebate.setVisibility(View.GONE);
            holder.tvComplaint.setVisibility(View.GONE);
            // Any value other than 0 counts as uploaded.
            int isUp = mData.get(position).getIs_up();//0：未上传；1:已上传
            // The second image slot is shown only when the record has a non-empty image_two value,
            // and this holds in both upload states of this mode.
            if (StringUtils.isEmpty(mData.get(position).getImage_two())) {
                holder.ivImage2.setVisibility(View.GONE);
            } else {
                holder.ivImage2.setVisibility(View.VISIBLE);
            }
            // Not yet uploaded: the slots show files chosen on the device, or the upload prompt
            // icons where none is chosen yet, and the button stays active.
            if (isUp == 0) {
                holder.tvUpload.setBackgroundResource(R.drawable.shape_order_btn_bg);
                holder.tvUpload.setText("确认上传");
                holder.tvUpload.setEnabled(true);
                //未上传
                if (mData.get(position).getImage_one_file() == null) {
                    holder.ivImage1.setImageResource(R.mipmap.ic_upload_img);
                } else {
                    // CenterCrop runs before RoundedCorners, so the 8 dp corners are cut on the
                    // cropped image that actually fills the view; the placeholder shows until the
                    // file is decoded.
                    Glide.with(BaseApplication.getInstance())
                            .asDrawable()
                            .apply(RequestOptionsUtils.noCache())
                            .load(mData.get(position).getImage_one_file())
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                    new CenterCrop(),
                                    new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                    .placeholder(R.mipmap.ic_placeholder))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivImage1);
                }
                if (mData.get(position).getImage_two_file() == null) {
                    holder.ivImage2.setImageResource(R.mipmap.ic_upload_img);
                } else {
                    Glide.with(BaseApplication.getInstance())
                            .asDrawable()
                            .apply(RequestOptionsUtils.noCache())
                            .load(mData.get(position).getImage_two_file())
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                    new CenterCrop(),
                                    new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                    .placeholder(R.mipmap.ic_placeholder))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivImage2);
                }
                // Without a chosen video, the mask and play icon are hidden but keep their space
                // (INVISIBLE), unlike the GONE used for the second image.
                if (mData.get(position).getVideo_file() == null) {
                    holder.ivVideo.setImageResource(R.mipmap.ic_upload_video);
                    holder.videoMask.setVisibility(View.INVISIBLE);
                    holder.ivPlay.setVisibility(View.INVISIBLE);
                } else {
                    holder.videoMask.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    Glide.with(BaseApplication.getInstance())
                            .asDrawable()
                            .apply(RequestOptionsUtils.noCache())
                            .load(mData.get(position).getVideo_file())
                            .into(holder.ivVideo);
                }
            } else {//已上传
                // Already uploaded: the button is greyed and disabled, and all three slots load
                // the server copies through ImgUtils.getImageUri instead of local files.
                holder.tvUpload.setBackgroundResource(R.drawable.shape_round_8_476384);
                holder.tvUpload.setText("已上传");
                holder.tvUpload.setEnabled(false);
                holder.videoMask.setVisibility(View.VISIBLE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                Glide.with(BaseApplication.getInstance())
                        .asDrawable()
                        .apply(RequestOptionsUtils.noCache())
                        .load(ImgUtils.getImageUri(mData.get(position).getImage_one()))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                new CenterCrop(),
                                new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                .placeholder(R.mipmap.ic_placeholder))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivImage1);
                Glide.with(BaseApplication.getInstance())
                        .asDrawable()
                        .apply(RequestOptionsUtils.noCache())
                        .load(ImgUtils.getImageUri(mData.get(position).getImage_two()))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                new CenterCrop(),
                                new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                .placeholder(R.mipmap.ic_placeholder))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivImage2);
                // The video slot gets a still frame rather than playable content; the play icon
                // made visible above marks it as a video.
                loadVideoScreenshot(BaseApplication.getInstance(),
                        ImgUtils.getImageUri(mData.get(position).getVideo()), holder.ivVideo);
            }
        } else {
            // This runs first because the rebated branch below reads this visibility to decide
            // whether to load the second image.
            if (StringUtils.isEmpty(mData.get(position).getImage_two())) {
                holder.ivImage2.setVisibility(View.GONE);
            } else {
                holder.ivImage2.setVisibility(View.VISIBLE);
            }
            holder.tvRebate.setVisibility(View.GONE);
            holder.tvComplaint.setVisibility(View.GONE);
            // Reset to hidden here and switched back on only when media is actually loaded further
            // down.
            holder.videoMask.setVisibility(View.INVISIBLE);
            holder.ivPlay.setVisibility(View.INVISIBLE);
            // Not uploaded: there is nothing to view, so every slot shows the no-image icon, and a
            // disabled status label stands in for the action buttons.
            if (mData.get(position).getIs_up() == 0) {//未上传
                holder.tvUpload.setVisibility(View.VISIBLE);
                holder.tvUpload.setBackgroundResource(R.drawable.shape_round_8_476384);
                holder.tvUpload.setText("未上传");
                holder.tvUpload.setEnabled(false);
                holder.ivImage1.setImageResource(R.mipmap.ic_not_img);
                holder.ivImage2.setImageResource(R.mipmap.ic_not_img);
                holder.ivVideo.setImageResource(R.mipmap.ic_not_img);
            } else {//已上传
                // Uploaded: the status label gives way to the rebate and complaint buttons.
                holder.tvUpload.setVisibility(View.GONE);
                holder.tvRebate.setVisibility(View.VISIBLE);
                holder.tvComplaint.setVisibility(View.VISIBLE);
                int isRebate = mData.get(position).getIs_rebate(); //0：未返利；1：已返利
                // Example: with the flag true and a record value of 0, the button is enabled; with
                // the flag true and a value of 1, it is disabled; with the flag false, it is
                // disabled whatever the record says.
                if (is_rebate && isRebate == 0) {
                    holder.tvRebate.setBackgroundResource(R.drawable.shape_order_btn_bg);
                    holder.tvRebate.setEnabled(true);
                } else {
                    holder.tvRebate.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvRebate.setEnabled(false);
                }
                // Writes the flag and the record's rebate value to the error log on every bind of
                // an uploaded row.
                Log.e("TAG", "waimian adapter " + is_rebate + "-------" + isRebate);
                // Media is shown only once the record is rebated. With the flag true and a record
                // value of 1, all three slots load from the server. With the flag false or a
                // record value of 0, they show the lock icon instead.
                if (is_rebate && isRebate > 0) {
                    Glide.with(BaseApplication.getInstance())
                            .asDrawable()
                            .apply(RequestOptionsUtils.noCache())
                            .load(ImgUtils.getImageUri(mData.get(position).getImage_one()))
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                    new CenterCrop(),
                                    new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                    .placeholder(R.mipmap.ic_placeholder))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivImage1);
                    // Relies on the visibility set at the start of this branch; a GONE slot is
                    // skipped, so no request is made for an empty image_two.
                    if (holder.ivImage2.getVisibility() != View.GONE) {
                        Glide.with(BaseApplication.getInstance())
                                .asDrawable()
                                .apply(RequestOptionsUtils.noCache())
                                .load(ImgUtils.getImageUri(mData.get(position).getImage_two()))
                                .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                        new CenterCrop(),
                                        new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                                        .placeholder(R.mipmap.ic_placeholder))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.ivImage2);
                    }
                    holder.videoMask.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    loadVideoScreenshot(BaseApplication.getInstance(),
                            ImgUtils.getImageUri(mData.get(position).getVideo()), holder.ivVideo);
                } else {
                    holder.ivImage1.setImageResource(R.mipmap.ic_lock_img);
                    holder.ivImage2.setImageResource(R.mipmap.ic_lock_img);
                    holder.ivVideo.setImageResource(R.mipmap.ic_lock_img);
                }
                // The complaint button is enabled only for records with a nonzero appeal value,
                // and is then drawn outlined with dark text; for 0 it is a disabled filled button
                // with white text.
                if (mData.get(position).getIs_appeal() == 0) {//未申诉
                    holder.tvComplaint.setBackgroundResource(R.drawable.shape_round_8_476384);
                    holder.tvComplaint.setTextColor(Color.WHITE);
                    holder.tvComplaint.setEnabled(false);
                } else { //已申诉
                    holder.tvComplaint.setBackgroundResource(R.drawable.shape_frame_2_round_8_bac0c7);
                    holder.tvComplaint.setTextColor(Color.parseColor("#52516C"));
                    holder.tvComplaint.setEnabled(true);
                }
            }
        }
    }

    /**
     * Kept as a non-static inner class so its click lambdas can read the adapter's current
     * listener and pass the adapter itself.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCode;
        private ImageView ivImage1;
        private ImageView ivImage2;
        private ImageView ivVideo;
        private View videoMask;
        private ImageView ivPlay;
        /**
         * Card that wraps the video slot; video taps are reported through its click, not through
         * the ImageView.
         */
        private CardView cvClickVideo;
        private TextView tvUpload;
        private TextView tvRebate;
        private TextView tvComplaint;
        private int position;//位置

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.tv_code);
            ivImage1 = itemView.findViewById(R.id.iv_image1);
            ivImage2 = itemView.findViewById(R.id.iv_image2);
            ivVideo = itemView.findViewById(R.id.iv_video);
            videoMask = itemView.findViewById(R.id.view);
            ivPlay = itemView.findViewById(R.id.iv_play);
            cvClickVideo = itemView.findViewById(R.id.cv_click_video);
            // Each lambda reads the listener field at click time, so a listener set after the rows
            // were created still receives their clicks.
            cvClickVideo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, view);
                }
            });
            ivImage1.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, ivImage1);
                }
            });
            ivImage2.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, ivImage2);
                }
            });
            tvUpload = itemView.findViewById(R.id.tv_upload);
            tvRebate = itemView.findViewById(R.id.tv_rebate);
            tvComplaint = itemView.findViewById(R.id.tv_complaint);
            tvUpload.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, tvUpload);
                }
            });
            tvRebate.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, tvRebate);
                }
            });
            tvComplaint.setOnClickListener(view -> {
                if (listener != null) {
                    listener.itemClick(position, OrderCodeAdapter.this, tvComplaint);
                }
            });
        }
    }

    //获取视频第一帧图片
    public void loadVideoScreenshot(final Context context, final String uri, final ImageView imageView) {
        // Glide takes the frame time in microseconds, so 10 asks for a frame at the very start of
        // the video; that frame is center-cropped like the other slots, but without rounded
        // corners.
        RequestOptions requestOptions = RequestOptions.frameOf(10);
        requestOptions.centerCrop();
        // Uses the application-wide Glide instance, as the rest of the adapter does, so the
        // request follows the application's lifecycle and not the hosting screen's.
        Glide.with(BaseApplication.getInstance())
                .load(uri)
                .apply(requestOptions)
                .into(imageView);
    }

}
