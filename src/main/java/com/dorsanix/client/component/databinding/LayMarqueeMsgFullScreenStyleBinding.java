/*
 * Wraps the full-screen-style marquee message layout, whose root is a LinearLayout, and exposes it
 * with three children; here marqueeView is a plain TextView. inflate builds the view tree and
 * hands it to bind. bind resolves the children and only then constructs the holder. layRoot and
 * the private root field refer to the same object.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class LayMarqueeMsgFullScreenStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMsgType;

  @NonNull
  public final LinearLayout layContent;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final TextView marqueeView;

  private LayMarqueeMsgFullScreenStyleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgMsgType, @NonNull LinearLayout layContent,
      @NonNull LinearLayout layRoot, @NonNull TextView marqueeView) {
    this.rootView = rootView;
    this.imgMsgType = imgMsgType;
    this.layContent = layContent;
    this.layRoot = layRoot;
    this.marqueeView = marqueeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMarqueeMsgFullScreenStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not generated from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMarqueeMsgFullScreenStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent instead of the new view. Attaching
    // is therefore done by hand below.
    View root = inflater.inflate(R.layout.lay_marquee_msg_full_screen_style, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMarqueeMsgFullScreenStyleBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.img_msg_type;
      ImageView imgMsgType = rootView.findViewById(id);
      if (imgMsgType == null) {
        break missingId;
      }

      id = R.id.lay_content;
      LinearLayout layContent = rootView.findViewById(id);
      if (layContent == null) {
        break missingId;
      }

      // layRoot is the root itself, so it needs no lookup and can never be reported missing. The
      // cast throws ClassCastException if the root is of another type.
      LinearLayout layRoot = (LinearLayout) rootView;

      id = R.id.marquee_view;
      TextView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      return new LayMarqueeMsgFullScreenStyleBinding((LinearLayout) rootView, imgMsgType,
          layContent, layRoot, marqueeView);
    }
    // Reached only through a break. For example, when both earlier lookups succeed, id is
    // marquee_view and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
