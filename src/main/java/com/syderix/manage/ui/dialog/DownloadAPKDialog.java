/*
 * Downloads an installer package into a fixed folder on shared storage, then opens the system
 * installer for it. A tap on the button first checks storage permission; if it is missing, the
 * dialog asks for it and stops. Otherwise the dialog locks itself, creates the folder and hands
 * the URL to DownloadUtil. Progress callbacks drive the button animation, and success or failure
 * is posted to the UI thread, where the dialog closes and, on success, startAPK launches the
 * install.
 */
package com.syderix.manage.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.ui.view.ArrowDownloadButton;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.utils.DownloadUtil;
import com.syderix.manage.utils.ToastUtils;

import java.io.File;

public class DownloadAPKDialog extends BaseDialog {

    @BindView(R.id.adb_download)
    ArrowDownloadButton downloadButton;

    /**
     * Set once a download starts and never cleared, so further taps are ignored for the life of
     * the dialog.
     */
    private boolean isClick = false;

    private String apkUrl = "https://gdown.baidu.com/appcenter/pkg/upload/6f8d5877b62a73ed7aebb3c572bdceb2";

    /**
     * Relative path; both the folder creation and the saved file path are built from it.
     */
    String FilePath = "sdcard/Download/barcode-manage/";

    public DownloadAPKDialog(Context context) {
        super(context, 0);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.dialog_download_apk_layout;
    }

    @Override
    protected void initView() {
        setLayoutWidth((int) (getPoint().x * 0.8));
        setAnimType(AnimInType.DEFAULT);
        setDimAmount(0.5f);


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                // apkUrl is read at tap time, so setApkUrl must be called before the user taps for
                // a different source to take effect.
                Download(apkUrl);
            }
        });

    }

    private void Download(String downloadUrl) {
        // On Android 11 (R) and later, all-files access is required. On 6.0 to 10, the runtime
        // read and write permissions are checked, and below 6.0 there is no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                getPermission();
                ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                return;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!(ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        !(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    getPermission();
                    ToastUtils.show(ToastUtils.TOAST_WARNING, "请先获取权限");
                    return;
                }
            }
        }

        // The dialog locks only after the permission check passes, so a denied attempt leaves it
        // cancelable and the button tappable again.
        isClick = true;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        downloadButton.startAnimating();
        File downloadDir = new File(FilePath);
        if (!downloadDir.exists()) {
            if (!downloadDir.isDirectory()) {
                // mkdirs also creates any missing parent folders.
                downloadDir.mkdirs();
            }
        }

        // The file name is fixed, so every download writes to the same path, and startAPK opens
        // that path.
        DownloadUtil.download(downloadUrl, FilePath + "数云追码.apk", new DownloadUtil.OnDownloadListener() {
            // The dialog's base context is cast to BaseActivity to post work to the UI thread, so
            // this dialog must be created with a BaseActivity.
            @Override
            public void onDownloadSuccess(String path) {
                ((BaseActivity) getBaseContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //下载完成进行相关逻辑操作
                        dismiss();
                        ToastUtils.show(ToastUtils.TOAST_WARNING, "下载完成：" + FilePath + "数云追码.apk");
                        startAPK(new File(FilePath + "数云追码.apk"));
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                downloadButton.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(String msg) {
                ((BaseActivity) getBaseContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(ToastUtils.TOAST_WARNING, "下载失败");
                        dismiss();
                    }
                });

            }
        });

    }


    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // Opens the per-app all-files access settings screen. Nothing resumes the download
                // afterwards, so the user has to tap again.
                intent.setData(Uri.parse("package:" + AppUtils.getPackageName(BaseApplication.getInstance())));
                getBaseContext().startActivity(intent);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!(ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ||
                        !(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // Both storage permissions are requested together, and the result goes to the
                    // hosting activity.
                    ActivityCompat.requestPermissions((BaseActivity) getBaseContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 256);

                }
            }
        }
    }


    public void startAPK(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(getBaseContext(), "com.syderix.manage.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        getBaseContext().startActivity(intent);
    }


    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
