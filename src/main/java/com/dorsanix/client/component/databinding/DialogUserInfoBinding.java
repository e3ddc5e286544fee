/*
 * Binds the dialog_user_info layout, a LinearLayout root with two TextViews looked up by ID. The
 * inflate overloads create the views and call bind. bind resolves both children in order and
 * throws with the missing ID's name if either is absent.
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

public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectCamera;

  @NonNull
  public final TextView tvSelectGallery;

  private DialogUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelectCamera,
      @NonNull TextView tvSelectGallery) {
    this.rootView = rootView;
    this.tvSelectCamera = tvSelectCamera;
    this.tvSelectGallery = tvSelectGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is always the LinearLayout root; adding it
    // to parent happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that was not found, so
    // the error path can name it.
    missingId: {
      id = R.id.tv_select_camera;
      TextView tvSelectCamera = rootView.findViewById(id);
      if (tvSelectCamera == null) {
        break missingId;
      }

      id = R.id.tv_select_gallery;
      TextView tvSelectGallery = rootView.findViewById(id);
      if (tvSelectGallery == null) {
        break missingId;
      }

      // Both lookups succeeded when this runs; casting the root requires it to be a LinearLayout.
      return new DialogUserInfoBinding((LinearLayout) rootView, tvSelectCamera, tvSelectGallery);
    }
    // Translating id into its resource name makes the thrown message identify the view, such as
    // tv_select_gallery, that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
