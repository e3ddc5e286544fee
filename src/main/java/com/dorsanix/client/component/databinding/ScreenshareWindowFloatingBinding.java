/*
 * Binds a layout that exposes only its LinearLayout root. With no children to resolve, bind only
 * null-checks and casts, and both inflate overloads return its result.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * A view binding class for the layout R.layout.screenshare_window_floating. An
 * instance of this class may be used to access views in the corresponding layout in a type-safe
 * manner.
 */
public final class ScreenshareWindowFloatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ScreenshareWindowFloatingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenshareWindowFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenshareWindowFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root instead of the parent.
    View root = inflater.inflate(R.layout.screenshare_window_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenshareWindowFloatingBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with a null root would be
    // returned. The message is the parameter name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a LinearLayout.
    return new ScreenshareWindowFloatingBinding((LinearLayout) rootView);
  }
}
