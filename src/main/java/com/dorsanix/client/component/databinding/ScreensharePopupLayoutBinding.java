/*
 * Binds a LinearLayout-rooted layout with a single required ImageView, btnReturn. bind confirms
 * that view exists and constructs the holder, and both inflate overloads end there.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ScreensharePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnReturn;

  /**
   * Private; bind is the only caller.
   */
  private ScreensharePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnReturn) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreensharePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreensharePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root, not the parent.
    View root = inflater.inflate(R.layout.screenshare_popup_layout, parent, false);
    if (attachToParent) {
      // A null parent here means attachToParent was true with no container, which fails at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreensharePopupLayoutBinding bind(@NonNull View rootView) {
    // Look up the required view; if missing it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_return;
      ImageView btnReturn = rootView.findViewById(id);
      if (btnReturn == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new ScreensharePopupLayoutBinding((LinearLayout) rootView, btnReturn);
    }
    // Only btn_return can be reported, since it is the one id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
