/*
 * Shows a full-screen, swipeable pager of images over a black background with adjustable
 * transparency. The caller stores the list in the static LOCAL_MEDIA_LIST with setLocalMediaList
 * and then calls start() with an alpha value. onCreate builds a ViewPager2 whose pages are
 * PhotoViews loaded by Glide. Tapping a page finishes the activity, and onDestroy empties the
 * shared list once the viewer finishes (a re-created viewer shows the same list).
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.manager.OrientationManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends BaseActivity {

    public static final String BACKGROUND_ALPHA = "backgroundAlpha";
    public static final String MEDIA_LIST = "mediaList";

    private ViewPager2 viewPager;
    private float backgroundAlpha = 1.0f;
    /**
     * Static handoff of the list from caller to activity. The adapter keeps this same reference,
     * and onDestroy clears it in place when the viewer finishes, so any caller still holding the
     * list sees it emptied.
     */
    public static List<LocalMedia> LOCAL_MEDIA_LIST;

    /**
     * Only writes go through this synchronized setter; the reads in onCreate and onDestroy are not
     * synchronized.
     */
    public static synchronized void setLocalMediaList(List<LocalMedia> mediaList) {
        LOCAL_MEDIA_LIST = mediaList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Intent intent = getIntent();
        // With no list supplied, an empty one is installed, so the pager shows zero pages instead
        // of failing.
        if (LOCAL_MEDIA_LIST == null) {
            setLocalMediaList(new ArrayList<>());
        }
        // A missing extra defaults to 1.0, which gives a fully opaque black background.
        backgroundAlpha = intent.getFloatExtra(BACKGROUND_ALPHA, 1.0f);
        applyWindowBackgroundAlpha(backgroundAlpha);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter(LOCAL_MEDIA_LIST));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && LOCAL_MEDIA_LIST != null) {
            LOCAL_MEDIA_LIST.clear();
        }
    }

    /**
     * Reads size and items straight from the list it was given, so changes to that list change
     * getItemCount.
     */
    private static class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {

        private final List<LocalMedia> mediaList;

        ImagePagerAdapter(List<LocalMedia> mediaList) {
            this.mediaList = mediaList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PhotoView photoView = new PhotoView(parent.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            return new ViewHolder(photoView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // dontTransform tells Glide to skip its image transformations and draw the image at
            // its own proportions, leaving zoom and pan to PhotoView.
            LocalMedia localMedia = mediaList.get(position);
            Glide.with(holder.itemView)
                    .load(localMedia.getAvailablePath())
                    .dontTransform()
                    .into(holder.photoView);
            // Tapping any page closes the viewer; the cast expects the item view's context to be
            // this activity.
            holder.itemView.setOnClickListener(v -> {
                ((ImageViewActivity) holder.itemView.getContext()).finish();
            });
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            PhotoView photoView;

            ViewHolder(@NonNull PhotoView photoView) {
                super(photoView);
                this.photoView = photoView;
            }
        }
    }

    /**
     * Does not pass any images, so setLocalMediaList must be called first. It always launches the
     * base class, not the class chosen by classByOrentation.
     */
    public static void start(Context context, float backgroundAlpha) {
        Intent starter = new Intent(context, ImageViewActivity.class);
        starter.putExtra(BACKGROUND_ALPHA, backgroundAlpha);
        context.startActivity(starter);
    }

    private void applyWindowBackgroundAlpha(float alpha) {
        // Convert alpha value to color with transparency
        int alpha8bit = (int) (alpha * 255);
        int colorWithAlpha = Color.argb(alpha8bit, 0x00, 0x00, 0x00); // Black color

        // Set the window background to this color
        getWindow().setBackgroundDrawable(new ColorDrawable(colorWithAlpha));
    }

    /**
     * Only landscape has its own subclass here; auto and portrait both use the base class.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        return OrientationManager.isAppOrientationLandscape(context) ? ImageViewActivityLandscape.class : ImageViewActivity.class;
    }
}
