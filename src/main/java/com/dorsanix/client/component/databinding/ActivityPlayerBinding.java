/*
 * Binds the activity_player layout. Its RelativeLayout root also serves as activityPlay, and the
 * only child looked up is a StandardGSYVideoPlayer. Use inflate to create the views, or bind to
 * wrap an existing root; both return the same immutable holder.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ActivityPlayerBinding implements ViewBinding {
    public final RelativeLayout activityPlay;
    private final RelativeLayout rootView;
    public final StandardGSYVideoPlayer videoPlayer;

    private ActivityPlayerBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, StandardGSYVideoPlayer standardGSYVideoPlayer) {
        this.rootView = relativeLayout;
        this.activityPlay = relativeLayout2;
        this.videoPlayer = standardGSYVideoPlayer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPlayerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attachToRoot false keeps the returned view as the layout root, and attaching
     * happens afterwards by hand. If z is true the parent must not be null, because addView is
     * called on it.
     */
    public static ActivityPlayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_player, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityPlayerBinding bind(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view;
        int id = R.id.video_player;
        // The found view is cast to StandardGSYVideoPlayer. A null result skips to the exception,
        // whose message gives the resource name of video_player.
        StandardGSYVideoPlayer standardGSYVideoPlayer = (StandardGSYVideoPlayer) view.findViewById(id);
        if (standardGSYVideoPlayer != null) {
            return new ActivityPlayerBinding(relativeLayout, relativeLayout, standardGSYVideoPlayer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
