/*
 * Binds the activity_web layout: a LinearLayout root that contains a loading area with an image, a
 * title bar with a back image and a title text, and main_layout. Both inflate overloads end in
 * bind, which can also wrap a root inflated elsewhere. bind resolves all six children in a fixed
 * order and builds the holder only when every one is present; its fields are then never
 * reassigned.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityWebBinding implements ViewBinding {
    public final ImageView idLoadingIvWeb;
    public final LinearLayout idWebActivityLoading;
    public final ImageView idWebTitleBackIv;
    public final RelativeLayout idWebTitleRl;
    public final TextView idWebTitleTv;
    public final LinearLayout mainLayout;
    private final LinearLayout rootView;

    private ActivityWebBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, ImageView imageView2, RelativeLayout relativeLayout, TextView textView, LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.idLoadingIvWeb = imageView;
        this.idWebActivityLoading = linearLayout2;
        this.idWebTitleBackIv = imageView2;
        this.idWebTitleRl = relativeLayout;
        this.idWebTitleTv = textView;
        this.mainLayout = linearLayout3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is inflated unattached so the returned view is its own root. When z is true it is
     * added to the parent by hand, which must therefore be non-null.
     */
    public static ActivityWebBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_web, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityWebBinding bind(View view) {
        // The six lookups run in field order, and id is reassigned before each one. A missing view
        // breaks out of the nested checks with id still naming it. For example, if the first four
        // views exist but id_web_title_tv does not, the exception names id_web_title_tv.
        int id = R.id.id_loading_iv_web;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.id_web_activity_loading;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
            if (linearLayout != null) {
                id = R.id.id_web_title_back_iv;
                ImageView imageView2 = (ImageView) view.findViewById(id);
                if (imageView2 != null) {
                    id = R.id.id_web_title_rl;
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(id);
                    if (relativeLayout != null) {
                        id = R.id.id_web_title_tv;
                        TextView textView = (TextView) view.findViewById(id);
                        if (textView != null) {
                            id = R.id.main_layout;
                            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(id);
                            if (linearLayout2 != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found, so a root of another type fails here with
                                // ClassCastException instead of the missing-view message.
                                return new ActivityWebBinding((LinearLayout) view, imageView, linearLayout, imageView2, relativeLayout, textView, linearLayout2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
