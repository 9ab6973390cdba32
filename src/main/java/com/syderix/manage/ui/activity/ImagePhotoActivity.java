/*
 * Shows one image full-screen in a PhotoView, from either a remote URL or a local file path passed
 * in the launching intent. Each startActivity overload writes one of two extras, ImageUrl or
 * FilePath, and initView reads both back. If neither is non-empty, the screen shows a toast and
 * closes before any view is wired.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.ui.view.PhotoView.PhotoView;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

public class ImagePhotoActivity extends BaseActivity {
    /**
     * The raw URL is stored as given and only becomes a loadable address later, through
     * ImgUtils.getImageUri.
     */
    public static void startActivity(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImagePhotoActivity.class);
        intent.putExtra("ImageUrl", imageUrl);
        context.startActivity(intent);
    }

    /**
     * Only the path string is passed, so the file must still exist when initView loads it; a null
     * file throws here before anything starts.
     */
    public static void startActivity(Context context, File file) {
        Intent intent = new Intent(context, ImagePhotoActivity.class);
        intent.putExtra("FilePath", file.getPath());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        // Transparent bars let the image draw behind the status and navigation bars.
        ImmersionBar.with(this)
                .transparentBar()
                .init();
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("ImageUrl");
        String filePath = intent.getStringExtra("FilePath");
        Log.e(TAG, imageUrl + "===========" + filePath);
        // Either extra alone is enough. The return keeps the close button and the image load from
        // running on a screen that is already finishing.
        if (StringUtils.isEmpty(filePath) && StringUtils.isEmpty(imageUrl)) {
            Toast.makeText(this, "暂无图片链接", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A local file takes precedence over the remote image URL
        if (!StringUtils.isEmpty(filePath)) {
            // Loading through the application instance ties the request to the app's lifecycle
            // rather than this activity's.
            Glide.with(BaseApplication.getInstance())
                    .load(new File(filePath))
                    .into((PhotoView) findViewById(R.id.ziv_image));

        } else {
            Glide.with(BaseApplication.getInstance())
                    .load(ImgUtils.getImageUri(imageUrl))
                    .into((PhotoView) findViewById(R.id.ziv_image));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_image_photo;
    }
}
