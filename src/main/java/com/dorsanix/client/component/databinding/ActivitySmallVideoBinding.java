/*
 * Binds the activity_small_video layout: a RelativeLayout root with a close ImageView, an
 * img_video_record ImageView and a ViewPager2. inflate creates the views and hands them to bind,
 * which can also wrap a root inflated elsewhere. The holder's fields are set once in the private
 * constructor.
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

public final class ActivitySmallVideoBinding implements ViewBinding {
    public final ImageView close;
    public final ImageView imgVideoRecord;
    private final RelativeLayout rootView;
    public final ViewPager2 viewPager;

    private ActivitySmallVideoBinding(RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2, ViewPager2 viewPager2) {
        this.rootView = relativeLayout;
        this.close = imageView;
        this.imgVideoRecord = imageView2;
        this.viewPager = viewPager2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySmallVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so bind receives the layout root. The view is attached
     * manually when z is true, which requires a non-null parent.
     */
    public static ActivitySmallVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_small_video, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivitySmallVideoBinding bind(View view) {
        // Children are resolved in the order close, img_video_record, view_pager, and id is
        // updated before each lookup. The first missing view stops the chain, and its resource
        // name goes into the exception message.
        int id = R.id.close;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.img_video_record;
            ImageView imageView2 = (ImageView) view.findViewById(id);
            if (imageView2 != null) {
                id = R.id.view_pager;
                ViewPager2 viewPager2 = (ViewPager2) view.findViewById(id);
                if (viewPager2 != null) {
                    // Reached only when all three lookups succeed; the unchecked cast of the root
                    // then decides whether construction succeeds.
                    return new ActivitySmallVideoBinding((RelativeLayout) view, imageView, imageView2, viewPager2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
