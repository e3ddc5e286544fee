/*
 * Binds the image-view activity layout, whose FrameLayout root holds a ViewPager2. bind requires
 * the root to be a FrameLayout and to have a descendant with ID view_pager, and throws otherwise.
 * The inflate overloads build the tree and delegate to bind.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsanix.client.component.R;

public final class ActivityImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityImageViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewBinding bind(@NonNull View rootView) {
    // This cast comes before any lookup, so a root of another type fails with ClassCastException
    // before a missing view_pager could be reported.
    FrameLayout rootLayout = (FrameLayout) rootView;

    int id;
    // A null lookup breaks out of this block with id set to view_pager, so the
    // NullPointerException names that ID through getResourceName.
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityImageViewBinding((FrameLayout) rootView, rootLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
