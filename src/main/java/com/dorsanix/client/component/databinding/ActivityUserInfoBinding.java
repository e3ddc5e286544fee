/*
 * Binds the activity_user_info layout, exposing its LinearLayout root and a single iv_photo
 * ImageView. Use inflate to create the hierarchy or bind to wrap an existing root; both give a
 * holder with fixed references.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityUserInfoBinding implements ViewBinding {
    public final ImageView ivPhoto;
    private final LinearLayout rootView;

    private ActivityUserInfoBinding(LinearLayout linearLayout, ImageView imageView) {
        this.rootView = linearLayout;
        this.ivPhoto = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityUserInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot false makes LayoutInflater return the layout root itself. With z true the view
     * is added by hand, so the parent must be non-null.
     */
    public static ActivityUserInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_user_info, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityUserInfoBinding bind(View view) {
        // If iv_photo is absent, the exception message carries its resource name; otherwise the
        // root is cast to LinearLayout and wrapped.
        int id = R.id.iv_photo;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            return new ActivityUserInfoBinding((LinearLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
