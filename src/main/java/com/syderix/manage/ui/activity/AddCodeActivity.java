/*
 * Runs a step-by-step screen that attaches an inner code and a video to one bucket (桶) entry of an
 * order and uploads them. Step 1 matches a scanned, photographed or typed code against the bucket
 * list passed in as JSON. Step 2 takes the inner code and renders it to a saved QR image. Step 3
 * takes a video picked from the gallery or recorded, and step 4 shows a confirmation. The shared
 * counter thisPosition decides what both the Next button and scanResultCallBack do, so every code
 * source funnels into that one callback. Next past step 4 uploads the QR image and the video in
 * parallel, stores the returned values on the matched entry, and submits them once both are
 * present.
 */
package com.syderix.manage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.base.BaseScanActivity;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.dialog.InputCodeDialog;
import com.syderix.manage.ui.view.FlipLayout;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DisplayMetricsUtil;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BlockingBaseObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Camera scanning and the torch come from BaseScanActivity; frameLayout, handler, cameraOperation,
 * surfaceHolder, surfaceCallBack and isShow, used in setThisProgress, are not declared here and so
 * are inherited from it.
 */
public class AddCodeActivity extends BaseScanActivity {

    /**
     * Progress markers for steps 1 to 3; setThisProgress fills marker i when i is below the
     * current step.
     */
    @BindViews({R.id.tv_jindu1, R.id.tv_jindu2, R.id.tv_jindu3})
    TextView[] mTextProgress;
    @BindView(R.id.fl_start)
    FlipLayout flipLayout1;
    @BindView(R.id.fl_end)
    FlipLayout flipLayout2;

    @BindView(R.id.ll_function)
    LinearLayout llFuncation; //照明、旋转摄像头布局
    @BindView(R.id.tv_showBoxCode)
    TextView tvShowBoxCode; //当前正在操作的桶码

    @BindView(R.id.tv_boxCode)
    TextView tvBoxCode; //桶码显示
    @BindView(R.id.tv_neiCode)
    TextView tvNeiCode; //内码显示

    /**
     * Parsed from the jsonList extra in initView; listPosition indexes into it, and the upload
     * callbacks write the returned file values into that entry.
     */
    private List<OrderDetailsBean.OrderRetrospectBean> mData; //填充的桶列表
    private String orderId;
    /**
     * -1 means no match and -2 means the matching entry has is_up == 1; otherwise it is the
     * matched index. Next from step 1 needs tvBoxCode, which is filled only when this holds a
     * valid index.
     */
    private int listPosition = -1; //当前刚扫描出来的桶码，所在的位置
    /**
     * Steps 1 to 4 are visible pages; Next raises it to 5, which starts the upload instead of
     * drawing a page.
     */
    private int thisPosition = 1; //当前第几步
    /**
     * Empty means no video; step 3's Next check and the iv_finish handler both rely on that.
     */
    private String videoPath = ""; //视频路径
    /**
     * Set by generateCode to the latest saved QR file; uploadFile sends it as type 0.
     */
    private String qrCodePath = ""; //二维码图片路径
    private Bitmap resultImage; //生成的二维码图片
    /**
     * Size, format type, margin and colours handed to ScanUtil.buildBitmap in generateCode: a 700
     * by 700 bitmap, margin 1, black on white.
     */
    private int width = 700;
    private int height = 700;
    private int type = 0;
    private int margin = 1;
    private int color = Color.BLACK;
    private int background = Color.WHITE;
    private InputCodeDialog codeDialog;
    @BindView(R.id.fl_add_image)
    RelativeLayout flAddImage;
    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;
    @BindView(R.id.iv_showCodeImage)
    ImageView ivShowCodeImage;
    @BindView(R.id.iv_showVideo)
    ImageView ivShowVideo;

    /**
     * jsonList must be a JSON array of OrderRetrospectBean entries; initView closes the screen if
     * it or orderId is empty.
     */
    public static void startActivity(Context context, String orderId, String jsonList) {
        Intent intent = new Intent(context, AddCodeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("jsonList", jsonList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_code;
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle("上传内码");

        // Both extras are required; without them there is nothing to match against, so the screen
        // shows an error and finishes before mData or the dialog are set.
        orderId = getIntent().getStringExtra("orderId");
        String jsonList = getIntent().getStringExtra("jsonList");

        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(jsonList)) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "数据错误！");
            finish();
            return;
        }

        // The anonymous TypeToken keeps the generic element type, so Gson builds
        // OrderRetrospectBean objects rather than plain maps.
        mData = new Gson().fromJson(jsonList, new TypeToken<List<OrderDetailsBean.OrderRetrospectBean>>() {
        }.getType());

        // Manual entry goes through the same scanResultCallBack as camera and photo scans, so the
        // current step decides how the typed code is used.
        codeDialog = new InputCodeDialog(this);
        codeDialog.setOnDetermineClickListener(new InputCodeDialog.OnDetermineClickListener() {
            @Override
            public void onDetermineClick(String code) {
                codeDialog.dismiss();
                scanResultCallBack(code);
            }
        });

        // Draws step 1's page and progress markers.
        setThisProgress();
    }

    @OnClick({R.id.tv_click_kd, R.id.tv_click_next, R.id.tv_click_sx,
            R.id.tv_click_tp, R.id.tv_click_pz, R.id.tv_click_xc,
            R.id.iv_finish, R.id.iv_add_image, R.id.iv_showVideo, R.id.iv_showCodeImage})
    public void OnClick(View view) {
        // Request codes 21, 22 and 23 are matched again in onActivityResult to tell photo, gallery
        // video and recorded video apart.
        switch (view.getId()) {
            case R.id.tv_click_kd: //照明
                switchTorch();
                break;
            case R.id.tv_click_xc: //相册视频
                chooseVideo(22);
                break;
            case R.id.tv_click_tp: //照片
                choosePhoto(21);
                break;
            case R.id.tv_click_pz: //拍摄
                startVideo(23);
                break;
            case R.id.tv_click_sx: //手输
                codeDialog.show();
                break;
            case R.id.tv_click_next: //下一步
                // Each of steps 1 to 3 blocks Next until its own input exists; step 4 has no
                // check, so Next there moves to 5 and starts the upload.
                if (thisPosition == 1 && StringUtils.isEmpty(tvBoxCode.getText().toString())) {
                    ToastUtils.show(ToastUtils.TOAST_FAILED, "请扫桶码!");
                    return;
                }
                if (thisPosition == 2 && StringUtils.isEmpty(tvNeiCode.getText().toString())) {
                    ToastUtils.show(ToastUtils.TOAST_FAILED, "请添加内码！");
                    return;
                }
                if (thisPosition == 3 && StringUtils.isEmpty(videoPath)) {
                    ToastUtils.show(ToastUtils.TOAST_FAILED, "请上传内码视频！");
                    return;
                }
                thisPosition++;
                setThisProgress();
                break;

            case R.id.iv_showVideo: //显示视频
            // Both thumbnails open the player on the current videoPath.
            case R.id.iv_add_image:
                VideoPlayerActivity.startActivity(this, videoPath, "内码视频");
                break;

            case R.id.iv_finish: //关闭视频
                // Clearing videoPath makes step 3's Next check fail again until a new video is
                // chosen.
                flAddImage.setVisibility(View.GONE);
                videoPath = "";
                break;
            case R.id.iv_showCodeImage:
                // qrCodePath stays empty until step 2 generates an image.
                ImagePhotoActivity.startActivity(this , new File(qrCodePath));
                break;
        }
    }

    /**
     * Steps 1 to 3 use flipLayout1, step 4 switches flipLayout2 to its second child and relabels
     * the button as confirm, and any value above 4 starts both uploads instead of redrawing.
     */
    public void setThisProgress() {
        if (thisPosition > 4) {
            showLoading();
            // Both uploads start at once; whichever finishes second sees both values set and calls
            // commit. The loading indicator stays up until commit answers or an upload fails.
            uploadFile(0, listPosition);
            uploadFile(1, listPosition);
            return;
        }

        if (thisPosition <= 3) {
            flipLayout1.showChild(thisPosition - 1, true);
            TextView textView = findViewById(R.id.tv_click_next);
            textView.setText("下一步");
            // Example: at step 2, markers 0 and 1 get the filled shape and marker 2 the empty one.
            for (int i = 0; i < mTextProgress.length; i++) {
                if (thisPosition - 1 >= i) {
                    mTextProgress[i].setBackgroundResource(R.drawable.shape_add_code_progress_true);
                } else {
                    mTextProgress[i].setBackgroundResource(R.drawable.shape_add_code_progress_false);
                }
            }

            // From step 3 on no more codes are scanned, so the camera preview, function row,
            // decode handler and camera are shut down here.
            if (thisPosition > 2) {
                frameLayout.setVisibility(View.GONE);
                llFuncation.setVisibility(View.GONE);

                if (null != handler) {
                    handler.quit();
                    handler = null;
                }
                cameraOperation.close();
                if (!isShow) {
                    surfaceHolder.removeCallback(surfaceCallBack); //去掉SurfaceView的监听器，让他不再执行创建销毁，不释放摄像头；
                }
            }
        } else {
            flipLayout2.showChild(1, true);
            TextView textView = findViewById(R.id.tv_click_next);
            textView.setText("确认上传");
        }
    }

    /**
     * 扫码回调处理
     *
     * @param result 扫码、识别图片或手输得到的码值
     */
    @Override
    public void scanResultCallBack(String result) {

        // Only the first entry with an equal code is checked. A match already marked is_up == 1 is
        // rejected, not searched past. A rejected code also clears the shown one, so "next" waits
        // for a match.
        if (thisPosition == 1) { //扫桶码
            // Reset before searching so listPosition reflects only this code.
            listPosition = -1;
            tvBoxCode.setText("");
            tvShowBoxCode.setText("");
            for (int i = 0; i < mData.size(); i++) {
                //遍历桶列表，看相同桶码的条码是否存在列表中
                if (mData.get(i).getCode().equals(result)) {
                    if (mData.get(i).getIs_up() == 1) {
                        listPosition = -2; //此桶码已经上传过了
                    } else {
                        listPosition = i;
                    }
                    break;
                }
            }
            if (listPosition == -1) {
                ToastUtils.show(ToastUtils.TOAST_FAILED, "桶码不匹配！");
                return;
            }
            if (listPosition == -2) {
                ToastUtils.show(ToastUtils.TOAST_FAILED, "此桶码已上传！");
                return;
            }
            tvBoxCode.setText(result);
            tvShowBoxCode.setText(result);
            return;
        }

        // Step 2 accepts any code without matching; each new code overwrites tvNeiCode and writes
        // a fresh QR file. Codes arriving at step 3 or later fall through both branches and are
        // ignored.
        if (thisPosition == 2) { //添加内码
            tvNeiCode.setText(result);
            generateCode(result); //生成二维码
            //显示二维码图片
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(
                    new CenterCrop(), new RoundedCorners(DisplayMetricsUtil.dip2px(BaseApplication.getInstance(), 8))))
                    .placeholder(R.mipmap.ic_placeholder);
            // Loads whatever qrCodePath holds; if generateCode failed it may still be an earlier
            // path, empty, or null.
            Glide.with(BaseApplication.getInstance()).load(qrCodePath).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivShowCodeImage);
        }
    }


    /**
     * The parameters shadow the fields of the same names. Type 0 sends qrCodePath and any other
     * value sends videoPath, as a multipart part named "file". The callback writes into the entry
     * at the listPosition passed in.
     */
    private void uploadFile(int type, int listPosition) {
        //file是要上传的文件
        File file;
        if (type == 0) {
            file = new File(qrCodePath);
        } else {
            file = new File(videoPath);
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        RetrofitManager.getRetrofit("https://app.example/zhuisu/")
                .create(HttpApi.class)
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        super.onNext(baseBean);
                        // Code 1 is success; the returned data is stored as image_one or video
                        // depending on type.
                        if (baseBean.getCode() == 1) {
                            //文件上传成功
                            String data = baseBean.getData();
                            Log.e("File", type + " ===== " + data);
                            if (type == 0) {
                                mData.get(listPosition).setImage_one(data);
                            } else {
                                mData.get(listPosition).setVideo(data);
                            }
                            // commit runs only when both values are set, so the later of the two
                            // parallel uploads triggers it.
                            if (!TextUtils.isEmpty(mData.get(listPosition).getImage_one())
                                    && !TextUtils.isEmpty(mData.get(listPosition).getVideo())) {
                                AddCodeActivity.this.commit(listPosition);
                            }
                        } else {
                            // On a non-success code the loading indicator is dropped and commit is
                            // not reached.
                            AddCodeActivity.this.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AddCodeActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends the session id, order id, the entry's id and the two returned upload values. On code 1
     * it shows the server message, broadcasts BROADCAST_UPLOAD_CODE and finishes. Loading is
     * dismissed before the code is checked, so a non-1 answer leaves the screen open.
     */
    private void commit(int listPosition) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sessionId", UserManager.getUserSessionId());
        hashMap.put("order_id", orderId);
        hashMap.put("OrderRetrospect_id", String.valueOf(mData.get(listPosition).getId()));
        hashMap.put("image_one", mData.get(listPosition).getImage_one());
        hashMap.put("video", mData.get(listPosition).getVideo());

        RetrofitManager.getRetrofit("https://app.example/zhuisu/")
                .create(HttpApi.class)
                .uploadOrderCode(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        AddCodeActivity.this.dismissLoading();
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 1) {
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS, baseBean.getDesc());
                            BroadcastUtil.send(AddCodeActivity.this, Constant.BroadCast.BROADCAST_UPLOAD_CODE);
                            AddCodeActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AddCodeActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Request 21 turns the picked image into a file path and decodes it; 22 copies the picked
     * video into the cache and shows it; 23 reuses the path startVideo set before launching the
     * recorder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择图片
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            String mProcessingImagePath = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4及以上系统使用这个方法处理图片
                mProcessingImagePath = handleImageOnKitKat(data);
            } else {
                // 4.4以下系统使用这个方法处理图片
                mProcessingImagePath = handleImageBeforeKitKat(data);
            }
            parsePhoto(mProcessingImagePath);
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            //选择视频
            videoPath = uriToFileApiQ(this ,data.getData());
            // uriToFileApiQ may return null, which displayVideo treats like empty and reports as
            // an error.
            displayVideo(videoPath);
        }

        //拍摄视频
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // videoPath was set by startVideo before the recorder opened, so the result intent is
            // not read.
            displayVideo(videoPath);
        } else if (requestCode == 23) {
            // Cancelled: the file startVideo made stays empty, so step 3 must not take it.
            flAddImage.setVisibility(View.GONE);
            videoPath = "";
        }
    }

    /**
     * Uri -> File
     * 根据文件的Uri获取文件的绝对路径
     *
     * @param context 上下文对象
     * @param uri     文件的 Uri
     * @return 文件的绝对路径；content 类型的 Uri 会先复制到缓存目录；复制失败或查无此行时为 null
     */
    public static String uriToFileApiQ(Context context, Uri uri) {
        // A file Uri maps straight to its path; a content Uri is copied into the external cache
        // dir so a real file path exists. Any other scheme returns null.
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                // getName drops any directory part the provider puts in the display name.
                String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (displayName != null) {
                    displayName = new File(displayName).getName();
                }
                try {
                    @SuppressLint("Recycle") InputStream is = contentResolver.openInputStream(uri);
                    // The prefix is Math.round((r + 1) * 1000) for r in [0, 1), so 1000 to 2000;
                    // e.g. r = 0.4567 gives 1457 and a name like 1457clip.mp4. A null display name
                    // is concatenated as the text null.
                    File cache = new File(context.getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + displayName);
                    FileOutputStream fos = new FileOutputStream(cache);
                    // android.os.FileUtils.copy exists only from API 29; older systems copy by hand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileUtils.copy(is, fos);
                    } else {
                        byte[] buffer = new byte[8192];
                        for (int len; (len = is.read(buffer)) != -1; ) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    // file is set only after the copy finishes, so a failed copy leaves it null
                    // and the method returns null.
                    file = cache;
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Shows the add area and loads a thumbnail of the same video into both ImageViews; an empty or
     * null path only shows an error toast.
     */
    private void displayVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            flAddImage.setVisibility(View.VISIBLE);
            // frameOf takes microseconds, so 10 asks Glide for a frame right at the start of the
            // video.
            RequestOptions requestOptions = RequestOptions.frameOf(10);
            requestOptions.centerCrop();
            Glide.with(BaseApplication.getInstance()).load(path).apply(requestOptions).into(ivAddImage);
            Glide.with(BaseApplication.getInstance()).load(path).apply(requestOptions).into(ivShowVideo);
        } else {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "视频获取出错！");
        }
    }

    /**
     * videoPath is set before launching so onActivityResult can show it; the fixed file name means
     * each recording replaces the last. An existing file is deleted and recreated empty for the
     * recorder to fill.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private void startVideo(int requestCode) {
        //创建一个视频文件保存路径
        videoPath = getSavePath() + File.separator + "upload_code_video.mp4";
        File file = new File(videoPath);
        Uri uri;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // 适配安卓N
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N, handing a file Uri to another app throws
                // FileUriExposedException, so a FileProvider content Uri is used; the authority
                // string must match the provider's manifest declaration.
                uri = FileProvider.getUriForFile(this, "com.syderix.manage.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            //启动
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册获取视频
     */
    public void chooseVideo(int type) {
        // The result comes back under the given request code; OnClick passes 22.
        Intent intent = new Intent();
        /* 开启视频选择画面，Type设定为video */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        /* 取得视频后返回本画面 */
        startActivityForResult(intent, type);
    }

    /**
     * 从相册获取图片
     */
    public void choosePhoto(int type) {
        // From KitKat on, OPEN_DOCUMENT returns document Uris, which handleImageOnKitKat resolves
        // by provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //4.4以下系统使用这个方法处理图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, type);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, type);
        }
    }

    /**
     * Resolves a picked image Uri to a file path, choosing by document provider first and then by
     * Uri scheme.
     */
    private String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的 uri, 则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like image:42; the part after the colon becomes the
                // selection _id=42 on the external images table.
                String id = docId.split(":")[1];// 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id is a plain number, "raw:" and the file's path, or (on
                // newer systems) another prefixed id, which gives no path here.
                if (docId.startsWith("raw:")) {
                    // raw ids carry the file path after the prefix, so it is used directly.
                    imagePath = docId.substring("raw:".length());
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // A numeric id is appended to the public downloads content Uri and the DATA
                    // column is read from that row.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        // Null when the Uri fits none of the cases or the lookup finds no row; parsePhoto then
        // receives a null path.
        return imagePath;
    }

    /**
     * Before KitKat the picker returns a plain content Uri, which is queried directly.
     */
    private String handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        return getImagePath(uri, null);
    }

    /**
     * Reads the DATA column of the first matching row; returns null when the query gives no cursor
     * or no rows.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过 Uri 和 selection 来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decoding runs on the io scheduler and the result is handled on the main thread. An empty
     * string, not an error, signals that nothing was recognised, so onNext can show the failure
     * toast; a found code goes to scanResultCallBack and is applied to the current step.
     */
    public void parsePhoto(final String path) {
        Log.e(TAG, "path:" + path);
        showLoading();

        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(AddCodeActivity.this,
                            BitmapFactory.decodeFile(path),
                            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                    // Only the first result is used, and only if its original value is non-empty.
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        observer.onNext(hmsScans[0].getOriginalValue());
                    } else {
                        observer.onNext("");
                    }
                } catch (Exception e) {
                    // An exception reaches onError, which only dismisses the loading indicator and
                    // shows no message.
                    observer.onError(e);
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlockingBaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        AddCodeActivity.this.dismissLoading();
                        if (StringUtils.isEmpty(s)) {
                            ToastUtils.show(ToastUtils.TOAST_FAILED, "未识别到二维码/条码");
                        } else {
                            AddCodeActivity.this.scanResultCallBack(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AddCodeActivity.this.dismissLoading();
                    }
                });

    }

    /*
     * 根据内容生成二维码图片，并保存到本地
     */
    private void generateCode(String content) {
        // 定制化生成码图：边距、颜色、背景色

        HmsBuildBitmapOption addOption = new HmsBuildBitmapOption.Creator().setBitmapMargin(margin).setBitmapColor(color).setBitmapBackgroundColor(background).create();

        // On WriterException qrCodePath keeps its previous value and resultImage is not replaced.
        try {
            resultImage = ScanUtil.buildBitmap(content, type, width, height, addOption);
            qrCodePath = saveImageToGallery(resultImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under getSavePath, named by the current millisecond
     * time plus _qrCode.jpg, so each call normally makes a new file. Returns its path, or null if
     * opening or writing fails.
     */
    public String saveImageToGallery(Bitmap img) {
        String path = getSavePath();

        File appDir = new File(path);
        if (!appDir.exists()) {
            Log.e("saveImageToGallery", "去创建文件夹");
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + "_qrCode.jpg";
        File newpath = new File(appDir, fileName);
        Log.e(TAG, newpath.getPath());
        try {
            // A same-named file exists here only if it was written in the same millisecond.
            if (newpath.isFile()) {
                newpath.delete();
                newpath.createNewFile();
            }
            Log.e("saveImageToGallery", "开始保存图片");
            FileOutputStream fos = new FileOutputStream(newpath);
            img.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            //扫描
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newpath));
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so
            // gallery apps list it.
            this.sendBroadcast(intent);
            Log.e("saveImageToGallery", "图片保存成功 ");
            return newpath.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("saveImageToGallery", "图片保存失败");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("saveImageToGallery", "图片保存失败");
        }
        return null;
    }


    /**
     * Above Q, that is API 30 and later, it uses the app's own external files directory; up to and
     * including Q it uses a barcode_manage folder in shared external storage. Both QR images and
     * recorded videos are saved here.
     */
    private String getSavePath() {
        String path;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            path = getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/barcode_manage";
        }
        return path;
    }

}
