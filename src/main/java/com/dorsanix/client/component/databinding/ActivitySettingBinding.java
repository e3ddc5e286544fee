/*
 * Binds the activity_setting layout, which exposes no child views and only its LinearLayout root.
 * inflate creates the view and can attach it to a parent, then bind wraps it.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

import java.util.Objects;

public final class ActivitySettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ActivitySettingBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the view manually when z is true, which needs
     * a non-null parent.
     */
    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_setting, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivitySettingBinding bind(View view) {
        // A null view throws NullPointerException with the message "rootView" right away, instead
        // of a later failure in the cast.
        Objects.requireNonNull(view, "rootView");
        return new ActivitySettingBinding((LinearLayout) view);
    }
}
