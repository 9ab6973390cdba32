/*
 * Shows one video whose path or URL and title come in as intent extras set by startActivity.
 * BaseActivity's onCreate calls initView, which sets the title bar, attaches the media controls
 * and starts playback. onDestroy stops playback before the base cleanup runs.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;

/**
 * Plays a local video file or a video URL with the system media controls.
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;

    /**
     * The extra keys "path" and "title" must match the keys initView reads back from the intent.
     */
    public static void startActivity(Context context, String pathOrUrl, String title) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("path", pathOrUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        initTitle(getIntent().getStringExtra("title"));
        videoView = findViewById(R.id.vv_video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // setVideoPath takes both a file path and a URL.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // videoView is still null if the activity is destroyed before initView assigns it, so
        // playback is stopped only when the view exists.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
