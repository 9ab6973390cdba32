/*
 * Settings screen that shows the user's avatar, nickname, customer-service number and cache size,
 * and acts on taps on those rows. Changing the avatar runs as a chain: choosePhoto opens a picker,
 * and onActivityResult turns the picked Uri into a file path. uploadFile then posts the file, and
 * on success updateHand sends the returned URL with the nickname, stores it and redraws through
 * refreshInfo. The loading indicator shown in uploadFile stays up across both requests, and
 * whichever step ends the chain dismisses it. refreshInfo also reruns each time the user-info
 * update broadcast arrives.
 */
package com.syderix.manage.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderix.manage.APPManager;
import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.common.Constant;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.dialog.GroupTipsDialog;
import com.syderix.manage.utils.ActivityManagerUtil;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.DataCleanManager;
import com.syderix.manage.utils.ImgUtils;
import com.syderix.manage.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_hand)
    ImageView ivHand;

    @BindView(R.id.tv_userName)
    TextView tvUserName;

    @BindView(R.id.tv_servicePhone)
    TextView tvServicePhone;

    @BindView(R.id.tv_cache)
    TextView tvCacheSize;

    /**
     * Built on the first log-off tap and reused afterwards, so its texts and confirm listener are
     * set only once.
     */
    private GroupTipsDialog dialog;

    /**
     * Opens this screen from any Context without extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initTitle("设置");
        // Runs before the cache size is shown, because on newer systems the size is read only when
        // storage access is already granted.
        initPermission();
        refreshInfo();
        // The receiver holds this activity and reloads the avatar, name and phone each time the
        // BROADCAST_UPDATE_USER_INFO action is sent.
        BroadcastUtil.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshInfo();
            }
        }, Constant.BroadCast.BROADCAST_UPDATE_USER_INFO);
    }

    /**
     * On Android 11 (R) and later without all-files access, the system page granting it to this
     * package is opened instead of reading the size. tvCacheSize then keeps its layout text until
     * the cache row is tapped. Older versions, or granted access, read the size at once.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                //申请所有文件访问权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + AppUtils.getPackageName(this)));
                startActivity(intent);
            } else {
                //获取清理前缓存的大小
                initCacheSize();
            }
        } else {
            //获取清理前缓存的大小
            initCacheSize();
        }
    }

    private void refreshInfo() {
        RequestOptions options = new RequestOptions();
        // The default avatar drawable appears whenever the avatar load fails.
        options.error(R.mipmap.ic_default_hand);
        // Loading through the application context ties the request to the app's lifetime rather
        // than this screen's. The image is center-cropped, its corners are rounded by dip2px(73)
        // pixels, and it fades in.
        Glide.with(BaseApplication.getInstance())
                .load(ImgUtils.getImageUri(UserManager.getUserAvater()))
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dip2px(73)))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivHand);


        // Both values are read afresh on each call, so a broadcast-driven refresh picks up changed
        // data.
        tvUserName.setText(UserManager.getUserNiceName());
        tvServicePhone.setText(APPManager.getCustomerService());
    }

    private void initCacheSize() {
        String cacheSize = DataCleanManager.getCacheSize(this);
        tvCacheSize.setText(cacheSize);
    }

    /**
     * One handler serves the seven listed ids by switching on the clicked view's id. Any other id
     * falls through and does nothing.
     */
    @OnClick({R.id.iv_hand, R.id.fl_userName, R.id.fl_aboutUs, R.id.fl_service, R.id.fl_cache, R.id.tv_logOff, R.id.tv_loginOut})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hand:
                // 273 is the request code onActivityResult checks. The two must stay equal or the
                // picked image is ignored.
                choosePhoto(273);
                break;
            case R.id.fl_userName:
                ReviseNickName.startActivity(this);
                break;
            case R.id.fl_aboutUs:
                AboutUSActivity.startActivity(this);
                break;
            case R.id.fl_service:
                callPhone(APPManager.getCustomerService());
                break;
            case R.id.fl_cache:
                // The size is read again right after clearing, so the label shows what remains
                // after cleanup.
                DataCleanManager.cleanInternalCache(this);
                initCacheSize();
                break;
            case R.id.tv_logOff:
                //注销账户
                showLogOffDialog();
                break;
            case R.id.tv_loginOut:
                //退出登录
                UserManager.loginOut(false);
                ActivityManagerUtil.getInstance().finishAllActivity();
                LoginActivity.startActivity(BaseApplication.getInstance());
                break;
        }
    }

    /**
     * Asks the server, with the current session id, to close the account. Only response code 1
     * signs out locally and returns to login. Other codes leave the user on this screen once the
     * base observer's onNext has run.
     */
    private void logOff() {
        showLoading();
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views and dialogs.
        RetrofitManager.getRetrofit("https://app.tracing.example/zhuisu/").create(HttpApi.class)
                .getLoginOut(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(SettingActivity.this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Dismissed before the code check, so the indicator goes away for every
                        // response code as well as on error.
                        SettingActivity.this.dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            //退出登录
                            UserManager.loginOut(false);
                            ActivityManagerUtil.getInstance().finishAllActivity();
                            LoginActivity.startActivity(BaseApplication.getInstance());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SettingActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });

    }

    private void showLogOffDialog() {

        // Lazily created; later taps only call show on the same instance.
        if (dialog == null) {
            dialog = new GroupTipsDialog(this);
            dialog.setLeftText("取消");
            dialog.setRightText("确定");
            dialog.setTips("确认注销账号？注销后将永久无法登陆该账户！");
            // The right button confirms: the dialog closes first, then the account-closing request
            // starts.
            dialog.setOnRightClickListener(new GroupTipsDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    //注销账号
                    logOff();
                }
            });
        }
        dialog.show();
    }

    /**
     * Sends the uploaded image URL together with the current nickname. It does not show the
     * loading indicator itself. Its only call, from uploadFile, happens while that indicator is
     * still up, and any response or error here dismisses it.
     */
    public void updateHand(String handUrl) {
        RetrofitManager.getRetrofit("https://app.tracing.example/zhuisu/").create(HttpApi.class)
                .handNameEdit(UserManager.getUserSessionId(), handUrl, UserManager.getUserNiceName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(SettingActivity.this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        SettingActivity.this.dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            ToastUtils.showLong(ToastUtils.TOAST_SUCCESS, bean.getDesc());
                            // The local avatar changes only after the server accepts it with code
                            // 1. refreshInfo then reloads the picture from the new URL.
                            UserManager.setUserAvater(handUrl);
                            SettingActivity.this.refreshInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SettingActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. For example, a
     * phone value of 12345 becomes the Uri tel:12345.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    //打开相册
    public void choosePhoto(int requestCode) {
        // Below KitKat (API 19) a plain GET_CONTENT picker is used. From KitKat on,
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns document Uris that
        // handleImageOnKitKat decodes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 273 continues. Cancelled picks and other request
        // codes are dropped here.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            // The same version split as in choosePhoto decides which decoder matches the Uri the
            // picker returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                handleImageOnKitKat(data);
            } else {
                handleImageBeforeKitKat(data);
            }
        }
    }

    /**
     * Turns the picked Uri into a filesystem path according to its kind, then passes the path to
     * displayImage. An unrecognised authority or scheme leaves the path null, which ends in the
     * failure toast.
     */
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {  //如果是document类型的Uri,则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number. For example, image:42 gives id 42,
                // which becomes the selection _id=42 against the external images table.
                String id = docId.split(":")[1];  //解析出数字格式的Id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id is the file's path; a numeric id is a public download; any other id
                // leaves the path null.
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4);
                } else if (docId.matches("\\d+")) {
                    // A numeric id is appended to the public downloads content Uri and queried
                    // with no selection. For example, docId 17 becomes that Uri with /17 on the
                    // end.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {//如果是content类型的Uri，就使用普通方式处理
            // Non-document content Uris are queried directly for their data column.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {//如果是file类型的Uri，直接获取图片路径即可
            // A file Uri already carries the path, so no query is needed.
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    //4.4版本以前
    private void handleImageBeforeKitKat(Intent intent) {
        Uri uri = intent.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Returns the DATA column of the first row matching the query. It returns null when the query
     * yields no cursor or no rows. The cursor is closed whether or not a row was found.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void displayImage(String imagePath) {
        // A null path, from any Uri that could not be resolved, stops the chain here with a
        // failure toast. No upload or loading indicator is started.
        if (imagePath != null) {
            uploadFile(new File(imagePath));
        } else {
            ToastUtils.showLong(ToastUtils.TOAST_FAILED, "图片获取出错！");
        }
    }

    private void uploadFile(File file) {
        // The indicator shown here stays up through updateHand. It is dismissed in this method
        // only on a non-1 code or an error.
        showLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as form field "file" under its own name. The response's data string is
        // what updateHand sends and later stores as the avatar.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitManager.getRetrofit("https://app.tracing.example/zhuisu/").create(HttpApi.class)
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(BaseBean<String> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 1) {
                            // On success the chain moves to updateHand without dismissing, so the
                            // indicator covers both requests.
                            SettingActivity.this.updateHand(bean.getData());
                        } else {
                            SettingActivity.this.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SettingActivity.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

}
