/*
 * Binds a LinearLayout-rooted layout holding a title TextView and a content TextView. bind
 * confirms both exist, content first, then builds the holder that both inflate overloads return.
 * The fields are final and set once in the private constructor.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * A view binding class for the layout R.layout.permission_view. An
 * instance of this class may be used to access views in the corresponding layout in a type-safe
 * manner.
 */
public final class PermissionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewContent;

  @NonNull
  public final TextView viewTitle;

  /**
   * Private; reached only from bind after both children were found.
   */
  private PermissionViewBinding(@NonNull LinearLayout rootView, @NonNull TextView viewContent,
      @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.viewContent = viewContent;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new view rather than the parent. The parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.permission_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionViewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.view_content;
      TextView viewContent = rootView.findViewById(id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_title;
      // Reached only after view_content was found, so when both are missing only view_content is
      // reported.
      TextView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // ClassCastException if the layout's root is not a LinearLayout.
      return new PermissionViewBinding((LinearLayout) rootView, viewContent, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
