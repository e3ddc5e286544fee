/*
 * Binds the activity_reader layout, exposing its ConstraintLayout root together with a back
 * ImageView, a ProgressBar and a TextView. The inflate overloads create the hierarchy and delegate
 * to bind. bind looks the children up in a fixed order and builds the holder only when all three
 * exist.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityReaderBinding implements ViewBinding {
    public final ImageView back;
    public final ProgressBar progress;
    private final ConstraintLayout rootView;
    public final TextView text;

    private ActivityReaderBinding(ConstraintLayout constraintLayout, ImageView imageView, ProgressBar progressBar, TextView textView) {
        this.rootView = constraintLayout;
        this.back = imageView;
        this.progress = progressBar;
        this.text = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityReaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching so the layout root is what gets returned and bound. When z is
     * true, the parent is attached manually and must be non-null.
     */
    public static ActivityReaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_reader, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityReaderBinding bind(View view) {
        // Lookups run in the order back, progress, text, and id is updated before each one, so the
        // exception reports the first absent view. For example, if back is found but progress is
        // not, the message names progress.
        int id = R.id.back;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.progress;
            ProgressBar progressBar = (ProgressBar) view.findViewById(id);
            if (progressBar != null) {
                id = R.id.text;
                TextView textView = (TextView) view.findViewById(id);
                if (textView != null) {
                    // The root is cast only here, after all children have been found, so a root of
                    // the wrong type shows up as a ClassCastException rather than as the
                    // missing-view message.
                    return new ActivityReaderBinding((ConstraintLayout) view, imageView, progressBar, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
