/*
 * Binds the main screen layout, whose root is a DrawerLayout, to typed fields. These are a button,
 * a title bar of RelativeLayouts with an icon and a text, a RecyclerView, a FrameLayout content
 * area and a RadioGroup of tabs. Callers inflate through either overload or bind an existing tree.
 * bind checks nine children in a fixed order and only then constructs the holder, so every public
 * field is non-null. idDrawerLayout is the root itself, so it and getRoot return one object.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Same object as rootView. bind assigns it by cast rather than by id lookup.
   */
  @NonNull
  public final DrawerLayout idDrawerLayout;

  @NonNull
  public final RelativeLayout idMainRootviewRl;

  @NonNull
  public final ImageView idMainTitleIconIv;

  @NonNull
  public final TextView idMainTitleIconText;

  @NonNull
  public final RelativeLayout idMainTitleLeft;

  @NonNull
  public final RelativeLayout idMainTitleRight;

  @NonNull
  public final RelativeLayout idMainTitleRl;

  /**
   * The view carrying id_main_top_right_rl must be a RecyclerView. The generic findViewById result
   * is cast on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final RecyclerView idMainTopRightRl;

  @NonNull
  public final FrameLayout lyContent;

  @NonNull
  public final RadioGroup tabsRg;

  /**
   * Private, so every instance comes through bind with all references already confirmed non-null.
   */
  private MainFragmentBinding(@NonNull DrawerLayout rootView, @NonNull Button button,
      @NonNull DrawerLayout idDrawerLayout, @NonNull RelativeLayout idMainRootviewRl,
      @NonNull ImageView idMainTitleIconIv, @NonNull TextView idMainTitleIconText,
      @NonNull RelativeLayout idMainTitleLeft, @NonNull RelativeLayout idMainTitleRight,
      @NonNull RelativeLayout idMainTitleRl, @NonNull RecyclerView idMainTopRightRl,
      @NonNull FrameLayout lyContent, @NonNull RadioGroup tabsRg) {
    this.rootView = rootView;
    this.button = button;
    this.idDrawerLayout = idDrawerLayout;
    this.idMainRootviewRl = idMainRootviewRl;
    this.idMainTitleIconIv = idMainTitleIconIv;
    this.idMainTitleIconText = idMainTitleIconText;
    this.idMainTitleLeft = idMainTitleLeft;
    this.idMainTitleRight = idMainTitleRight;
    this.idMainTitleRl = idMainTitleRl;
    this.idMainTopRightRl = idMainTopRightRl;
    this.lyContent = lyContent;
    this.tabsRg = tabsRg;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attaching during inflation makes the inflater return the parent, not
    // the DrawerLayout that bind needs.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a DrawerLayout
      // throws ClassCastException before any later id is checked.
      DrawerLayout idDrawerLayout = (DrawerLayout) rootView;

      id = R.id.id_main_rootview_rl;
      RelativeLayout idMainRootviewRl = rootView.findViewById(id);
      if (idMainRootviewRl == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_iv;
      ImageView idMainTitleIconIv = rootView.findViewById(id);
      if (idMainTitleIconIv == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_text;
      TextView idMainTitleIconText = rootView.findViewById(id);
      if (idMainTitleIconText == null) {
        break missingId;
      }

      id = R.id.id_main_title_left;
      RelativeLayout idMainTitleLeft = rootView.findViewById(id);
      if (idMainTitleLeft == null) {
        break missingId;
      }

      id = R.id.id_main_title_right;
      RelativeLayout idMainTitleRight = rootView.findViewById(id);
      if (idMainTitleRight == null) {
        break missingId;
      }

      id = R.id.id_main_title_rl;
      RelativeLayout idMainTitleRl = rootView.findViewById(id);
      if (idMainTitleRl == null) {
        break missingId;
      }

      id = R.id.id_main_top_right_rl;
      RecyclerView idMainTopRightRl = rootView.findViewById(id);
      if (idMainTopRightRl == null) {
        break missingId;
      }

      id = R.id.ly_content;
      FrameLayout lyContent = rootView.findViewById(id);
      if (lyContent == null) {
        break missingId;
      }

      id = R.id.tabs_rg;
      RadioGroup tabsRg = rootView.findViewById(id);
      if (tabsRg == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the one above already succeeded.
      return new MainFragmentBinding((DrawerLayout) rootView, button, idDrawerLayout, idMainRootviewRl,
          idMainTitleIconIv, idMainTitleIconText, idMainTitleLeft, idMainTitleRight, idMainTitleRl,
          idMainTopRightRl, lyContent, tabsRg);
    }
    // For example, if button and id_main_rootview_rl are found but id_main_title_icon_iv is not,
    // id holds id_main_title_icon_iv and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
