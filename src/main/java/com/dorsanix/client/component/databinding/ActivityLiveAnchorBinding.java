/*
 * Gives typed access to the live-anchor activity layout, a RelativeLayout root that holds four
 * TXCloudVideoView surfaces from com.tencent.rtmp.ui plus bottom and web LinearLayouts. Both
 * inflate overloads funnel into bind. bind resolves six IDs in a fixed order, throws
 * NullPointerException for the first one absent, and otherwise hands every view to the private
 * constructor. The fields are public and final, so the bound views cannot change once bind
 * returns.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class ActivityLiveAnchorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The three numbered views and liveCloudViewMain share one type and differ only by the IDs they
   * were found under: live_cloud_view_1 to live_cloud_view_3 and live_cloud_view_main.
   */
  @NonNull
  public final TXCloudVideoView liveCloudView1;

  @NonNull
  public final TXCloudVideoView liveCloudView2;

  @NonNull
  public final TXCloudVideoView liveCloudView3;

  @NonNull
  public final TXCloudVideoView liveCloudViewMain;

  @NonNull
  public final LinearLayout webLayout;

  private ActivityLiveAnchorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TXCloudVideoView liveCloudView1,
      @NonNull TXCloudVideoView liveCloudView2, @NonNull TXCloudVideoView liveCloudView3,
      @NonNull TXCloudVideoView liveCloudViewMain, @NonNull LinearLayout webLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.liveCloudView1 = liveCloudView1;
    this.liveCloudView2 = liveCloudView2;
    this.liveCloudView3 = liveCloudView3;
    this.liveCloudViewMain = liveCloudViewMain;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters, because attaching is done separately below;
    // attachToParent true therefore needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_live_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveAnchorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // findViewById checks the root itself first and then searches its children depth-first, so if
    // an ID appears twice in the layout, the first match in that order is the one bound.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.live_cloud_view_1;
      TXCloudVideoView liveCloudView1 = rootView.findViewById(id);
      if (liveCloudView1 == null) {
        break missingId;
      }

      id = R.id.live_cloud_view_2;
      TXCloudVideoView liveCloudView2 = rootView.findViewById(id);
      if (liveCloudView2 == null) {
        break missingId;
      }

      id = R.id.live_cloud_view_3;
      TXCloudVideoView liveCloudView3 = rootView.findViewById(id);
      if (liveCloudView3 == null) {
        break missingId;
      }

      id = R.id.live_cloud_view_main;
      TXCloudVideoView liveCloudViewMain = rootView.findViewById(id);
      if (liveCloudViewMain == null) {
        break missingId;
      }

      id = R.id.web_layout;
      LinearLayout webLayout = rootView.findViewById(id);
      if (webLayout == null) {
        break missingId;
      }

      // The cast is deferred until all six lookups pass, so a root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new ActivityLiveAnchorBinding((RelativeLayout) rootView, bottomLayout, liveCloudView1,
          liveCloudView2, liveCloudView3, liveCloudViewMain, webLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
