/*
 * Binds the activity_small_record_video layout: a RelativeLayout root holding a close ImageView
 * and a ViewPager2. inflate builds the hierarchy and forwards it to bind, which resolves both
 * children before it builds the immutable holder.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsanix.client.component.R;

public final class ActivitySmallRecordVideoBinding implements ViewBinding {
    public final ImageView close;
    private final RelativeLayout rootView;
    public final ViewPager2 viewPager;

    private ActivitySmallRecordVideoBinding(RelativeLayout relativeLayout, ImageView imageView, ViewPager2 viewPager2) {
        this.rootView = relativeLayout;
        this.close = imageView;
        this.viewPager = viewPager2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySmallRecordVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout root is returned because attachToRoot is false. Attaching for z true is done here
     * with addView, so that case needs a non-null parent.
     */
    public static ActivitySmallRecordVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_small_record_video, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivitySmallRecordVideoBinding bind(View view) {
        // close is looked up first and view_pager second, and id tracks which lookup is current.
        // For example, if close exists but view_pager does not, the exception names view_pager.
        int id = R.id.close;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.view_pager;
            ViewPager2 viewPager2 = (ViewPager2) view.findViewById(id);
            if (viewPager2 != null) {
                // The root is cast to RelativeLayout only after both children are found, so a root
                // of another type fails here with ClassCastException.
                return new ActivitySmallRecordVideoBinding((RelativeLayout) view, imageView, viewPager2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
