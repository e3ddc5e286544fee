/*
 * Wraps one inflated floating-style marquee message layout and exposes its FrameLayout root plus
 * five required children as final fields, so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which resolves every child by id before the constructor runs. An
 * instance therefore only exists once all five views have been found. The object keeps no state
 * beyond the references it was given.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.view.MarqueeView;

public final class LayMarqueeMsgFloatingStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgMsgType;

  @NonNull
  public final LinearLayout layContent;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final MarqueeView marqueeView;

  /**
   * Private, so bind is the only way in, and bind has already rejected every null argument.
   */
  private LayMarqueeMsgFloatingStyleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgMsgType, @NonNull LinearLayout layContent, @NonNull View lineBottom,
      @NonNull View lineTop, @NonNull MarqueeView marqueeView) {
    this.rootView = rootView;
    this.imgMsgType = imgMsgType;
    this.layContent = layContent;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.marqueeView = marqueeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMarqueeMsgFloatingStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params generated from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMarqueeMsgFloatingStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because LayoutInflater returns the parent, not the new view,
    // when attaching. Attaching is done separately below, so bind always receives the inflated
    // root itself.
    View root = inflater.inflate(R.layout.lay_marquee_msg_floating_style, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMarqueeMsgFloatingStyleBinding bind(@NonNull View rootView) {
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

      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.marquee_view;
      MarqueeView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new LayMarqueeMsgFloatingStyleBinding((FrameLayout) rootView, imgMsgType, layContent,
          lineBottom, lineTop, marqueeView);
    }
    // id still holds the last lookup attempted. For example, if img_msg_type and lay_content are
    // found but line_bottom is not, the message names line_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
