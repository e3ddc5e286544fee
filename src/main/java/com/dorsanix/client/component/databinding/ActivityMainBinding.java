/*
 * Wraps the activity_main layout in an object whose public fields point at its DrawerLayout root
 * and nineteen views found inside it. The two inflate overloads build the view tree from the
 * layout and pass it to bind, and bind can also be called on a tree that already exists. bind
 * looks up each child by resource ID and calls the private constructor only after all of them are
 * found, so no field of a returned instance is null. A missing child raises a NullPointerException
 * that names its ID, and a root that is not a DrawerLayout fails its cast.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * Fields are final and set once, and the constructor is private, so the only way to get an
 * instance is bind, either directly or through inflate.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and it is the same object that idDrawerLayout holds.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  /**
   * Not found by ID: bind fills it by casting the root view itself, so it and getRoot return one
   * object.
   */
  @NonNull
  public final DrawerLayout idDrawerLayout;

  @NonNull
  public final RelativeLayout idMainMenuLeft;

  @NonNull
  public final RelativeLayout idMainRootviewRl;

  @NonNull
  public final RelativeLayout idMainTitleHead;

  @NonNull
  public final ImageView idMainTitleIconIv;

  @NonNull
  public final ImageView idMainTitleIconIv2;

  @NonNull
  public final TextView idMainTitleIconText;

  @NonNull
  public final TextView idMainTitleIconText2;

  @NonNull
  public final RelativeLayout idMainTitleLeft;

  @NonNull
  public final RelativeLayout idMainTitleRight;

  @NonNull
  public final RelativeLayout idMainTitleRl;

  @NonNull
  public final RelativeLayout idMainTitleTrail;

  @NonNull
  public final RecyclerView idMainTopRightRl;

  @NonNull
  public final RecyclerView idMainTopRightRl2;

  @NonNull
  public final View lineMainTitle;

  @NonNull
  public final FrameLayout lyContent;

  @NonNull
  public final RecyclerView tabsRg;

  @NonNull
  public final RecyclerView tabsRgLand;

  /**
   * Stores the references as given with no checks of its own; bind is its only caller and passes
   * only views it has already checked are non-null.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull Button button,
      @NonNull Button button2, @NonNull DrawerLayout idDrawerLayout,
      @NonNull RelativeLayout idMainMenuLeft, @NonNull RelativeLayout idMainRootviewRl,
      @NonNull RelativeLayout idMainTitleHead, @NonNull ImageView idMainTitleIconIv,
      @NonNull ImageView idMainTitleIconIv2, @NonNull TextView idMainTitleIconText,
      @NonNull TextView idMainTitleIconText2, @NonNull RelativeLayout idMainTitleLeft,
      @NonNull RelativeLayout idMainTitleRight, @NonNull RelativeLayout idMainTitleRl,
      @NonNull RelativeLayout idMainTitleTrail, @NonNull RecyclerView idMainTopRightRl,
      @NonNull RecyclerView idMainTopRightRl2, @NonNull View lineMainTitle,
      @NonNull FrameLayout lyContent, @NonNull RecyclerView tabsRg,
      @NonNull RecyclerView tabsRgLand) {
    this.rootView = rootView;
    this.button = button;
    this.button2 = button2;
    this.idDrawerLayout = idDrawerLayout;
    this.idMainMenuLeft = idMainMenuLeft;
    this.idMainRootviewRl = idMainRootviewRl;
    this.idMainTitleHead = idMainTitleHead;
    this.idMainTitleIconIv = idMainTitleIconIv;
    this.idMainTitleIconIv2 = idMainTitleIconIv2;
    this.idMainTitleIconText = idMainTitleIconText;
    this.idMainTitleIconText2 = idMainTitleIconText2;
    this.idMainTitleLeft = idMainTitleLeft;
    this.idMainTitleRight = idMainTitleRight;
    this.idMainTitleRl = idMainTitleRl;
    this.idMainTitleTrail = idMainTitleTrail;
    this.idMainTopRightRl = idMainTopRightRl;
    this.idMainTopRightRl2 = idMainTopRightRl2;
    this.lineMainTitle = lineMainTitle;
    this.lyContent = lyContent;
    this.tabsRg = tabsRg;
    this.tabsRgLand = tabsRgLand;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters that
    // suit parent without adding the view yet.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing view, parent
      // still holds the new tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call to the error code
    // below, and id still holds the ID that failed.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      // This cast runs only after button and button2 are found, so if either is missing the
      // missing ID is reported before any ClassCastException.
      DrawerLayout idDrawerLayout = (DrawerLayout) rootView;

      id = R.id.id_main_menu_left;
      RelativeLayout idMainMenuLeft = rootView.findViewById(id);
      if (idMainMenuLeft == null) {
        break missingId;
      }

      id = R.id.id_main_rootview_rl;
      RelativeLayout idMainRootviewRl = rootView.findViewById(id);
      if (idMainRootviewRl == null) {
        break missingId;
      }

      id = R.id.id_main_title_head;
      RelativeLayout idMainTitleHead = rootView.findViewById(id);
      if (idMainTitleHead == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_iv;
      ImageView idMainTitleIconIv = rootView.findViewById(id);
      if (idMainTitleIconIv == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_iv2;
      ImageView idMainTitleIconIv2 = rootView.findViewById(id);
      if (idMainTitleIconIv2 == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_text;
      TextView idMainTitleIconText = rootView.findViewById(id);
      if (idMainTitleIconText == null) {
        break missingId;
      }

      id = R.id.id_main_title_icon_text2;
      TextView idMainTitleIconText2 = rootView.findViewById(id);
      if (idMainTitleIconText2 == null) {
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

      id = R.id.id_main_title_trail;
      RelativeLayout idMainTitleTrail = rootView.findViewById(id);
      if (idMainTitleTrail == null) {
        break missingId;
      }

      id = R.id.id_main_top_right_rl;
      RecyclerView idMainTopRightRl = rootView.findViewById(id);
      if (idMainTopRightRl == null) {
        break missingId;
      }

      id = R.id.id_main_top_right_rl2;
      RecyclerView idMainTopRightRl2 = rootView.findViewById(id);
      if (idMainTopRightRl2 == null) {
        break missingId;
      }

      id = R.id.line_main_title;
      View lineMainTitle = rootView.findViewById(id);
      if (lineMainTitle == null) {
        break missingId;
      }

      id = R.id.ly_content;
      FrameLayout lyContent = rootView.findViewById(id);
      if (lyContent == null) {
        break missingId;
      }

      id = R.id.tabs_rg;
      RecyclerView tabsRg = rootView.findViewById(id);
      if (tabsRg == null) {
        break missingId;
      }

      id = R.id.tabs_rg_land;
      RecyclerView tabsRgLand = rootView.findViewById(id);
      if (tabsRgLand == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; rootView is cast again to fill the private
      // root field.
      return new ActivityMainBinding((DrawerLayout) rootView, button, button2, idDrawerLayout,
          idMainMenuLeft, idMainRootviewRl, idMainTitleHead, idMainTitleIconIv, idMainTitleIconIv2,
          idMainTitleIconText, idMainTitleIconText2, idMainTitleLeft, idMainTitleRight,
          idMainTitleRl, idMainTitleTrail, idMainTopRightRl, idMainTopRightRl2, lineMainTitle,
          lyContent, tabsRg, tabsRgLand);
    }
    // getResourceName returns the full package:type/entry form. For example, if tabs_rg is the
    // first absent view, id still equals R.id.tabs_rg and the message ends in id/tabs_rg. Lookups
    // stop at the first gap, so only one missing ID is ever named even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
