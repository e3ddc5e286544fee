/*
 * Wraps the activity_my_zxing layout so callers get typed references to its root FrameLayout and
 * four child views instead of searching by ID. Both inflate overloads create the hierarchy and
 * hand it to bind, and bind can also wrap a root that was inflated elsewhere. bind resolves every
 * child and builds a holder whose fields never change afterwards.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityMyZxingBinding implements ViewBinding {
    /**
     * Holds the same FrameLayout object as rootView, because bind passes the root for both of
     * these constructor arguments.
     */
    public final FrameLayout activitySecond;
    public final FrameLayout flMyContainer;
    public final ImageView idZxingCancel;
    public final ImageView idZxingPhoto;
    public final RelativeLayout relative;
    private final FrameLayout rootView;

    private ActivityMyZxingBinding(FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, ImageView imageView, ImageView imageView2, RelativeLayout relativeLayout) {
        this.rootView = frameLayout;
        this.activitySecond = frameLayout2;
        this.flMyContainer = frameLayout3;
        this.idZxingCancel = imageView;
        this.idZxingPhoto = imageView2;
        this.relative = relativeLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMyZxingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false, so LayoutInflater returns the new layout
     * root rather than the parent. Attaching is then done by hand; when z is true the parent must
     * be non-null, because addView is called on it.
     */
    public static ActivityMyZxingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_my_zxing, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityMyZxingBinding bind(View view) {
        // The root is cast without a check, so a root of any other type throws ClassCastException
        // before any child lookup runs.
        FrameLayout frameLayout = (FrameLayout) view;
        // id always holds the ID of the latest lookup, so a failed search names the first missing
        // view. For example, if fl_my_container is found but id_zxing_cancel is not, the message
        // names id_zxing_cancel.
        int id = R.id.fl_my_container;
        FrameLayout frameLayout2 = (FrameLayout) view.findViewById(id);
        if (frameLayout2 != null) {
            id = R.id.id_zxing_cancel;
            ImageView imageView = (ImageView) view.findViewById(id);
            if (imageView != null) {
                id = R.id.id_zxing_photo;
                ImageView imageView2 = (ImageView) view.findViewById(id);
                if (imageView2 != null) {
                    id = R.id.relative;
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(id);
                    if (relativeLayout != null) {
                        return new ActivityMyZxingBinding(frameLayout, frameLayout, frameLayout2, imageView, imageView2, relativeLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
