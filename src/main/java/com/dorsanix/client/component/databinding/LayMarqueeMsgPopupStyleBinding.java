/*
 * Holds the popup-style marquee message layout: a FrameLayout root containing LinearLayout
 * content, an inner content container, an icon and a TextView marquee. The inflate overloads
 * produce the tree, and bind checks four looked-up children in a fixed order before building the
 * holder. layRoot reuses the root view rather than naming a separate child. Fields are final, so
 * the references never change after construction.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class LayMarqueeMsgPopupStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgMsgType;

  @NonNull
  public final LinearLayout layContent;

  /**
   * findViewById searches the whole subtree under the root, so this view is found whatever its
   * nesting depth.
   */
  @NonNull
  public final LinearLayout layInnerContent;

  @NonNull
  public final FrameLayout layRoot;

  @NonNull
  public final TextView marqueeView;

  private LayMarqueeMsgPopupStyleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgMsgType, @NonNull LinearLayout layContent,
      @NonNull LinearLayout layInnerContent, @NonNull FrameLayout layRoot,
      @NonNull TextView marqueeView) {
    this.rootView = rootView;
    this.imgMsgType = imgMsgType;
    this.layContent = layContent;
    this.layInnerContent = layInnerContent;
    this.layRoot = layRoot;
    this.marqueeView = marqueeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMarqueeMsgPopupStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMarqueeMsgPopupStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new view rather than the parent. The parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.lay_marquee_msg_popup_style, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMarqueeMsgPopupStyleBinding bind(@NonNull View rootView) {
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

      id = R.id.lay_inner_content;
      LinearLayout layInnerContent = rootView.findViewById(id);
      if (layInnerContent == null) {
        break missingId;
      }

      // Same object as rootView. A root that is not a FrameLayout throws ClassCastException at
      // this cast.
      FrameLayout layRoot = (FrameLayout) rootView;

      id = R.id.marquee_view;
      TextView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      return new LayMarqueeMsgPopupStyleBinding((FrameLayout) rootView, imgMsgType, layContent,
          layInnerContent, layRoot, marqueeView);
    }
    // For example, if the first three lookups succeed and marquee_view fails, id holds
    // marquee_view and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
