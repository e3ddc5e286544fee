/*
 * Binds the custom_toast layout: a LinearLayout root holding a tips ImageView and a message
 * TextView. inflate creates the views and passes them to bind, which checks both children before
 * it builds the holder.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class CustomToastBinding implements ViewBinding {
    public final ImageView imgTips;
    private final LinearLayout rootView;
    public final TextView tvMsg;

    private CustomToastBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
        this.imgTips = imageView;
        this.tvMsg = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static CustomToastBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot false keeps the returned view as the layout root. Attaching is done here when z
     * is true, so a null parent is not allowed in that case.
     */
    public static CustomToastBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.custom_toast, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static CustomToastBinding bind(View view) {
        // img_tips is checked before tv_msg. For example, if img_tips is present but tv_msg is
        // missing, the exception names tv_msg.
        int id = R.id.img_tips;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.tv_msg;
            TextView textView = (TextView) view.findViewById(id);
            if (textView != null) {
                return new CustomToastBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
