/*
 * Vertical pager of recorded videos. The JSON list from the intent is split into parallel id and
 * url lists, with one page per url, starting at the requested id. Each bound page registers its
 * VideoView under its position in pages. When the selected page changes, every registered view is
 * started or paused so only the current one plays. An EventBus exit event or the close button
 * finishes the activity, and onDestroy stops every registered view.
 */
package com.dorsanix.client.component.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.base.BaseViewHolder;
import com.dorsanix.client.component.bean.event.SmallVideoRecordExitEvent;
import com.dorsanix.client.component.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动播放录制的小视频: extra "recordList" 为 [{"id":..,"url":..}] 的JSON, "currentVideoId" 为首先播放的视频
 */
public class SmallVideoRecordActivity extends BaseActivity {
    public static final String CURRENT_VIDEO_ID = "currentVideoId";
    public static final String RECORD_LIST = "recordList";
    /**
     * ids and urls are filled together, so index i names the same record in both and also pager
     * position i.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * Maps each adapter position to the VideoView bound there now; a recycled view moves to its
     * new position when rebound.
     */
    private final SparseArray<VideoView> pages = new SparseArray<>();
    /**
     * Position of the page that should be playing; play compares each view's position against it.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_record_video);
        try {
            JSONArray records = new JSONArray(getIntent().getStringExtra(RECORD_LIST));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                ids.add(record.optString("id"));
                urls.add(record.optString("url"));
            }
        } catch (Exception e) {
            // A missing or malformed extra only logs. Records parsed before the failure stay, and
            // with none the pager is empty.
            LogUtil.log("SmallVideoRecordActivity recordList error:" + e.getMessage());
        }
        // indexOf gives -1 for an unknown or missing id, which Math.max turns into 0. Example: ids
        // [a,b,c] start at 1 for currentVideoId b and at 0 for x.
        current = Math.max(0, ids.indexOf(getIntent().getStringExtra(CURRENT_VIDEO_ID)));
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(new RecordAdapter());
        viewPager.setCurrentItem(current, false);
        // Registered after setCurrentItem, so the first jump does not pass through onPageSelected.
        // The first page starts from onBindViewHolder because current is already set.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                // Walks every bound view, not just the new page, so the page left behind is paused
                // as well.
                for (int i = 0; i < pages.size(); i++) {
                    play(pages.keyAt(i), pages.valueAt(i));
                }
            }
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Registered last and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the view when its position is current; otherwise pauses it only if it is playing,
     * leaving idle views alone.
     */
    private void play(int position, VideoView videoView) {
        if (position == current) {
            videoView.start();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExit(SmallVideoRecordExitEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < pages.size(); i++) {
            // Stops every view still registered, whether or not it is the current page.
            pages.valueAt(i).stopPlayback();
        }
    }

    private class RecordAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VideoView videoView = new VideoView(parent.getContext());
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(videoView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            VideoView videoView = (VideoView) holder.itemView;
            // Drops the view's old position first, so one VideoView is never listed under two
            // positions and the old position gets no more play calls.
            int old = pages.indexOfValue(videoView);
            if (old >= 0) {
                pages.removeAt(old);
            }
            pages.put(position, videoView);
            // An empty url leaves the view without a path and does not play it, but the view stays
            // registered in pages.
            if (!TextUtils.isEmpty(urls.get(position))) {
                videoView.setVideoPath(urls.get(position));
                play(position, videoView);
            }
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
