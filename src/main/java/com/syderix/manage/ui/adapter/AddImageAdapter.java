/*
 * Lists picked images for upload, plus one trailing placeholder tile with an upload icon while
 * fewer than imgNumber entries exist. Tapping a delete icon removes that entry from the caller's
 * own mData list. Image taps go to the listener along with the adapter, so the caller can add to
 * that same list. Each ViewHolder reads the position stored at bind time when it is clicked.
 */
package com.syderix.manage.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.AddImageBean;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.ViewHolder> {
    private List<AddImageBean> mData;
    /**
     * Cap on real images: one entry gives two rows (image plus placeholder), while two entries
     * give two rows and no placeholder.
     */
    private int imgNumber=2;

    public AddImageAdapter(List<AddImageBean> mData) {
        this.mData = mData;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // one extra slot for the upload placeholder while below the limit
        if (mData.size() <imgNumber) {
            return mData.size() + 1;
        }else {
            return mData.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind because holders are recycled and the click lambdas, attached once in
        // the constructor, read it at tap time.
        holder.position = position;
        // The placeholder is the row whose position equals the data size; its delete icon is
        // hidden, so it never removes an entry.
        if (mData.size() <imgNumber && mData.size() == position) {
            holder.ivFinish.setVisibility(View.GONE);
            holder.ivImage.setImageResource(R.mipmap.ic_upload_img);
        }else {
            holder.ivFinish.setVisibility(View.VISIBLE);
            // Centre-crops the entry's file and rounds its corners by 8 dp converted to pixels,
            // with a cross-fade.
            Glide.with(BaseApplication.getInstance()).load(mData.get(position).getFile())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))).
                    transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivImage);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private ImageView ivImage, ivFinish;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            ivFinish = view.findViewById(R.id.iv_finish);
            // The full redraw after removal brings the placeholder back once the count drops below
            // the cap.
            ivFinish.setOnClickListener(v->{
                mData.remove(position);
                notifyDataSetChanged();
            });
            // Placeholder taps reach the listener too; a position equal to the list size
            // identifies them.
            ivImage.setOnClickListener(v->{
                if (listener != null) {
                    listener.itemClick(position, AddImageAdapter.this,ivImage);
                }
            });
        }


    }

    private OnItemViewClickListener listener;

    public interface OnItemViewClickListener {
        void itemClick(int position, AddImageAdapter adapter, View view);
    }


}
