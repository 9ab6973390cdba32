/*
 * Shows an image for a code value with the code text beneath it, opens that image full-screen on
 * tap, and saves a snapshot of the card holding both. startActivity puts ImageUrl and Code extras,
 * and initView requires both before it loads the image, sets the text and wires two click
 * handlers. The snapshot is drawn from the bound card at its current size, so it needs a card that
 * layout has already given non-zero dimensions.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 内码查看
 */
public class InternalCodePhotoActivity extends BaseActivity {
    public static void startActivity(Context context, String imageUrl, String code) {
        Intent intent = new Intent(context, InternalCodePhotoActivity.class);
        intent.putExtra("ImageUrl", imageUrl);
        intent.putExtra("Code", code);
        context.startActivity(intent);
    }

    /**
     * These three fields are filled by InternalCodePhotoActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.cv_photo)
    CardView cvPhoto;
    /**
     * The URL is kept as a field so the image click handler can pass the same address to the
     * full-screen viewer.
     */
    private String imageUrl;
    private String code;

    @Override
    protected void initView() {
        initTitle("内码查看");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        code = getIntent().getStringExtra("Code");
        // Both extras are required; if either is missing or empty, a warning is shown and the
        // screen closes before Glide or the handlers are touched.
        if (StringUtils.isEmpty(imageUrl) || StringUtils.isEmpty(code)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "加载错误！");
            finish();
            return;
        }
        // The image is center-cropped and then given rounded corners with an 8dp radius, converted
        // to pixels for the current density. A placeholder shows until the image arrives, and then
        // the image cross-fades in.
        Glide.with(BaseApplication.getInstance())
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8.0F))))
                        .placeholder(R.mipmap.ic_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgCode);
        tvCode.setText("桶码：" + code);
        // Tapping passes the remote URL, so ImagePhotoActivity takes its URL branch.
        findViewById(R.id.img_code).setOnClickListener(view -> {
            ImagePhotoActivity.startActivity(this, imageUrl);
        });
        findViewById(R.id.tv_Click_save).setOnClickListener(view -> {
            saveShotView();
        });
    }

    private void saveShotView() {
        // Files go to the camera folder under the external storage root, which is created below
        // when it is absent.
        String savePaths = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/";
        // The card and everything inside it, both the image and the code text, are rendered into
        // an ARGB_8888 bitmap of the card's current width and height.
        Bitmap bitmap = Bitmap.createBitmap(cvPhoto.getWidth(), cvPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        cvPhoto.draw(canvas);
        // 文件路径
        File path = new File(savePaths);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The millisecond timestamp prefix keeps the names of separate saves distinct, giving
        // names like <millis>_share_screen.png.
        String fileName = System.currentTimeMillis() + "_share_screen.png";
        String filepath = savePaths + fileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filepath);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i("保存图片成功", filepath);
            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "保存成功，请您到 相册/图库 中查看");
            //保存图片后发送广播通知更新数据库
            MediaStore.Images.Media.insertImage(getContentResolver(), filepath, fileName, null);
            Uri uri = Uri.fromFile(new File(filepath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            Log.e("保存图片出错", e.toString());
            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "保存图片出错");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_internal_code_photo;
    }
}
