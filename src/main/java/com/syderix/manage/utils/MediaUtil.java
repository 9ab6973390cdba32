/*
 * Plays short sounds stored in the app's assets. Each call builds its own MediaPlayer, prepares it
 * synchronously and releases it when playback completes or when any step throws.
 */
package com.syderix.manage.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.syderix.manage.base.BaseApplication;

/**
 * 播放 assets 里的提示音（扫码成功的“滴”声）
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance;

    private MediaUtil() {
    }

    /**
     * The instance holds no state. Lazy creation under synchronization yields a single shared
     * object.
     */
    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    /**
     * 每次新建一个 MediaPlayer，播完即释放。提示音播放失败只记日志，不影响调用方的后续流程
     */
    public void play(String assetName) {
        // A fresh player per call lets sounds overlap without one call stopping another.
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = BaseApplication.getInstance().getAssets().openFd(assetName);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The player has already been given the descriptor, so the asset descriptor is closed
            // right after setDataSource.
            fd.close();
            // Releasing in the completion listener frees the player once the sound ends, so no
            // reference to it needs to be kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare blocks the calling thread until the asset is ready. That is acceptable only
            // for short clips.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + assetName + " failed: " + e.getMessage());
            // Releases the player that was created before the failure, so an error leaves no
            // player allocated.
            player.release();
        }
    }
}
