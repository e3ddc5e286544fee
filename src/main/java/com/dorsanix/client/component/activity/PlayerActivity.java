/*
 * Reads the URL extra and starts playback at once, then passes the activity's pause, resume and
 * destroy on to the player view. classByOrentation picks the activity class that fits the app's
 * orientation setting.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 播放聊天中的音视频文件(extra "fileUrl")
 */
public class PlayerActivity extends BaseActivity {
    public static final String FILE_URL = "fileUrl";
    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        String fileUrl = getIntent().getStringExtra(FILE_URL);
        // A null or empty URL shows a toast and finishes before the player is looked up, which is
        // why every lifecycle method checks videoPlayer for null.
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtils.showText("文件地址不存在,请退出重试");
            finish();
            return;
        }
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp(fileUrl, true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Auto is tested first, so it wins over landscape. Auto returns PlayerActivityAuto, landscape
     * alone returns PlayerActivityLandscape, and anything else returns this class.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationAuto(context)) {
            return PlayerActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            return PlayerActivityLandscape.class;
        } else {
            return PlayerActivity.class;
        }
    }
}
