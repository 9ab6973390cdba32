/*
 * Collects a complaint or suggestion text plus optional images taken with the camera or picked
 * from the gallery. The add cell opens a chooser; the camera path first asks for permission
 * through UsesPermission, and both paths return in onActivityResult, which adds a local file to
 * mData and refreshes the grid. submit checks the text, takes a snapshot of the files and starts
 * uploadImage, which uploads them one at a time in list order and hands the comma-joined URLs to
 * saveComplaint. A single loading indicator spans the whole chain, and each failure branch closes
 * it.
 */
package com.syderix.manage.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.AddImageBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.permission.Permission;
import com.syderix.manage.permission.UsesPermission;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.AddImageAdapter;
import com.syderix.manage.ui.dialog.UploadImageSelectDialog;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 投诉建议: free text plus optional images. The images are uploaded one by one first, then the
 * text is sent with their comma-joined URLs.
 */
public class ComplaintsAndSuggestionsActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which source returned; any other code is ignored
     * there.
     */
    private static final int REQUEST_CAMERA = 0x21;
    private static final int REQUEST_ALBUM = 0x22;

    private EditText etContent;
    /**
     * Passed to the adapter and later grown in onActivityResult, followed by notifyDataSetChanged,
     * which is how new images appear in the grid.
     */
    private List<AddImageBean> mData;
    private AddImageAdapter adapter;
    private UploadImageSelectDialog selectDialog;
    /** The file the camera app was told to write. */
    private File cameraFile;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ComplaintsAndSuggestionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_complaints_and_suggestions;
    }

    @Override
    protected void initView() {
        initTitle("投诉建议");
        etContent = findViewById(R.id.et_content);
        RecyclerView recyclerView = findViewById(R.id.rlv_image);
        mData = new ArrayList<>();
        adapter = new AddImageAdapter(mData);
        adapter.setOnItemViewClickListener((position, imageAdapter, view) -> {
            // The row after the last image is the add placeholder.
            if (position < mData.size()) {
                // Tapping an existing image opens it by its local file.
                ImagePhotoActivity.startActivity(this, mData.get(position).getFile());
            } else {
                showSelectDialog();
            }
        });
        // Three images per row, with the add cell following the last image.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void showSelectDialog() {
        // Built once and reused, so the listener is attached only on the first call.
        if (selectDialog == null) {
            selectDialog = new UploadImageSelectDialog(this);
            selectDialog.setItemDialogClickListener(type -> {
                selectDialog.dismiss();
                // Type 1 opens the camera; any other value opens the gallery picker.
                if (type == 1) {
                    takePhoto();
                } else {
                    choosePhoto();
                }
            });
        }
        selectDialog.show();
    }

    private void takePhoto() {
        // Constructing the object starts the request; when the camera is already granted, onTrue
        // runs right away inside the constructor.
        new UsesPermission(this, Permission.CAMERA) {
            @Override
            protected void onTrue(ArrayList<String> permissions) {
                startCamera();
            }

            @Override
            protected void onFalse(ArrayList<String> no, ArrayList<String> noShow, ArrayList<String> netFalse) {
                ToastUtils.showMin(ToastUtils.TOAST_FAILED, "请先获取权限！");
            }

            // Nothing to do here; onTrue and onFalse already cover both outcomes.
            @Override
            protected void onComplete(ArrayList<String> yes, ArrayList<String> no, ArrayList<String> noShow,
                                      ArrayList<String> netYes, ArrayList<String> netNo) {

            }
        };
    }

    private void startCamera() {
        // A timestamped name gives each photo its own file, so a new shot does not overwrite an
        // image already in mData.
        cameraFile = new File(getExternalFilesDir(null), System.currentTimeMillis() + "_complaint.jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.syderix.manage.fileProvider", cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "无法打开相机");
        }
    }

    private void choosePhoto() {
        // Any picker may answer with a content URI, so onActivityResult copies it into a file with
        // copyToCache.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or shot adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera gives no file back; a length of 0, which File.length also reports for a
            // missing file, means nothing was written.
            if (cameraFile != null && cameraFile.length() > 0) {
                file = cameraFile;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // A picker can return a result without a URI, which counts as a failure below.
            if (data != null && data.getData() != null) {
                file = copyToCache(data.getData());
            }
        } else {
            return;
        }
        // Reached when the camera wrote nothing, the picker returned no URI, or the copy failed.
        if (file == null) {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "图片获取出错！");
            return;
        }
        // Appended at the end, so images keep the order they were added in, which is also their
        // upload order and their order in the joined URL string.
        mData.add(new AddImageBean(file));
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the picked image into the cache directory, so it can be uploaded as a file. Returns
     * null when it cannot be read.
     */
    private File copyToCache(Uri uri) {
        // The output file is created when the stream opens, before the source is known to be
        // readable.
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_complaint.jpg");
        try (InputStream is = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(file)) {
            // openInputStream can return null; returning here still closes the output stream,
            // because try-with-resources closes each resource that is not null.
            if (is == null) {
                return null;
            }
            // Copies in 8 KB chunks; read returns -1 only at end of stream, so a 20 000-byte image
            // takes three reads of 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void submit() {
        String text = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(ToastUtils.TOAST_WARNING, "请输入内容");
            return;
        }
        // The files are taken now, so removing an image during the upload does not disturb it.
        List<File> files = new ArrayList<>();
        for (AddImageBean bean : mData) {
            files.add(bean.getFile());
        }
        showLoading();
        // A fresh empty URL list starts the chain at file index 0.
        uploadImage(text, files, new ArrayList<>());
    }

    /**
     * Uploads files[urls.size()], then the next one; once every file has its URL the complaint is
     * sent. Any failure stops the chain and closes the loading.
     */
    private void uploadImage(String text, List<File> files, List<String> urls) {
        // With two files the chain uploads index 0, then index 1, and at size 2 sends them joined
        // as "url0,url1"; with no images the complaint is sent at once with images joined from an
        // empty list.
        if (urls.size() >= files.size()) {
            saveComplaint(text, TextUtils.join(",", urls));
            return;
        }
        // urls.size() doubles as the next index, because each successful upload adds exactly one
        // URL before recursing.
        File file = files.get(urls.size());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the image as form field file, with the local file name as its
        // filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // getRetrofit returns the cached instance for this base URL; create builds a new HttpApi
        // proxy on each call.
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(BaseBean<String> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            // The URL is added before the recursive call, so that call moves on to
                            // the next file.
                            urls.add(bean.getData());
                            ComplaintsAndSuggestionsActivity.this.uploadImage(text, files, urls);
                        } else {
                            // super.onNext has already shown desc or handled an expired login; the
                            // chain stops here, and images uploaded earlier are not sent with any
                            // complaint.
                            ComplaintsAndSuggestionsActivity.this.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closed before super.onError shows the network error toast; the chain
                        // stops at this file.
                        ComplaintsAndSuggestionsActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    private void saveComplaint(String text, String images) {
        HashMap<String, String> params = new HashMap<>();
        // The session id is read at send time, after all uploads have finished.
        params.put("sessionId", UserManager.getUserSessionId());
        params.put("content", text);
        params.put("images", images);
        RetrofitManager.getRetrofit("https://app.example/zhuisu/").create(HttpApi.class)
                .complaint(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Closes the loading indicator that submit opened for the whole upload and
                        // save chain.
                        ComplaintsAndSuggestionsActivity.this.dismissLoading();
                        super.onNext(bean);
                        // Failure codes have already been toasted by super.onNext; only code 1
                        // shows the success message and closes the screen.
                        if (bean.getCode() == 1) {
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, bean.getDesc());
                            ComplaintsAndSuggestionsActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ComplaintsAndSuggestionsActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }
}
