/*
 * Holds the share popup layout: a RelativeLayout root with a pop_layout container and a share_ll
 * row. It also has three LinearLayout entries (pengyouquan, qywxShare, weixinghaoyou) and a
 * TextView shareCancle. inflate routes to bind, which resolves the six children in a fixed order
 * and constructs the holder only when all exist. After that the references are fixed, and getRoot
 * returns the root given to bind.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class PopupwindowShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pengyouquan;

  @NonNull
  public final LinearLayout popLayout;

  @NonNull
  public final LinearLayout qywxShare;

  /**
   * Declared as a TextView, unlike the other bound children. The view with id share_cancle must be
   * a TextView or bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final TextView shareCancle;

  @NonNull
  public final LinearLayout shareLl;

  @NonNull
  public final LinearLayout weixinghaoyou;

  /**
   * Private, so instances come only from bind with every argument non-null.
   */
  private PopupwindowShareBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout pengyouquan, @NonNull LinearLayout popLayout,
      @NonNull LinearLayout qywxShare, @NonNull TextView shareCancle,
      @NonNull LinearLayout shareLl, @NonNull LinearLayout weixinghaoyou) {
    this.rootView = rootView;
    this.pengyouquan = pengyouquan;
    this.popLayout = popLayout;
    this.qywxShare = qywxShare;
    this.shareCancle = shareCancle;
    this.shareLl = shareLl;
    this.weixinghaoyou = weixinghaoyou;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attaching during inflation would return the parent. The new root is
    // added manually below when requested.
    View root = inflater.inflate(R.layout.popupwindow_share, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowShareBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.pengyouquan;
      LinearLayout pengyouquan = rootView.findViewById(id);
      if (pengyouquan == null) {
        break missingId;
      }

      id = R.id.pop_layout;
      LinearLayout popLayout = rootView.findViewById(id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.qywx_share;
      LinearLayout qywxShare = rootView.findViewById(id);
      if (qywxShare == null) {
        break missingId;
      }

      id = R.id.share_cancle;
      // Checked after pengyouquan, pop_layout and qywx_share, so it is reported only if those
      // three were found.
      TextView shareCancle = rootView.findViewById(id);
      if (shareCancle == null) {
        break missingId;
      }

      id = R.id.share_ll;
      LinearLayout shareLl = rootView.findViewById(id);
      if (shareLl == null) {
        break missingId;
      }

      id = R.id.weixinghaoyou;
      LinearLayout weixinghaoyou = rootView.findViewById(id);
      if (weixinghaoyou == null) {
        break missingId;
      }

      // ClassCastException if the root is not a RelativeLayout.
      return new PopupwindowShareBinding((RelativeLayout) rootView, pengyouquan, popLayout,
          qywxShare, shareCancle, shareLl, weixinghaoyou);
    }
    // For example, with every lookup succeeding except weixinghaoyou, id holds weixinghaoyou and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
