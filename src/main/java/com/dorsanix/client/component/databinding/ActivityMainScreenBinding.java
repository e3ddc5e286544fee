/*
 * Wraps the activity_main_screen layout in an object whose public fields point at its
 * RelativeLayout root and fifteen views found inside it. inflate builds the view tree from the
 * layout and passes it to bind, and bind can also be called on a tree that already exists. bind
 * resolves each field by ID in a fixed order and calls the private constructor only once all
 * fifteen are found, so a returned instance never holds a null field. The first absent view ends
 * the lookups with a NullPointerException that names its ID.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * Instances come only from bind, because the constructor is private. Their final fields do not
 * change after construction.
 */
public final class ActivityMainScreenBinding implements ViewBinding {
  /**
   * Unlike the other fields, this one is not found by ID; it is the view passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconLogo;

  @NonNull
  public final ImageView iconLogo2;

  @NonNull
  public final ImageView imExperience;

  @NonNull
  public final ImageView imExperience2;

  @NonNull
  public final ImageView imgDoctorOrgSelect;

  @NonNull
  public final ImageView imgDoctorOrgSelect2;

  @NonNull
  public final FrameLayout mainSysContent;

  @NonNull
  public final RelativeLayout mainSysImage;

  @NonNull
  public final RelativeLayout mainSysImage2;

  @NonNull
  public final RelativeLayout mainSysMenu;

  @NonNull
  public final RelativeLayout mainSysMenuTop;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final RadioGroup rgMenu2;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final SurfaceView surfaceView2;

  /**
   * Copies the references without checking them; bind is the only caller and has already checked
   * each one against null.
   */
  private ActivityMainScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconLogo,
      @NonNull ImageView iconLogo2, @NonNull ImageView imExperience,
      @NonNull ImageView imExperience2, @NonNull ImageView imgDoctorOrgSelect,
      @NonNull ImageView imgDoctorOrgSelect2, @NonNull FrameLayout mainSysContent,
      @NonNull RelativeLayout mainSysImage, @NonNull RelativeLayout mainSysImage2,
      @NonNull RelativeLayout mainSysMenu, @NonNull RelativeLayout mainSysMenuTop,
      @NonNull RadioGroup rgMenu, @NonNull RadioGroup rgMenu2, @NonNull SurfaceView surfaceView,
      @NonNull SurfaceView surfaceView2) {
    this.rootView = rootView;
    this.iconLogo = iconLogo;
    this.iconLogo2 = iconLogo2;
    this.imExperience = imExperience;
    this.imExperience2 = imExperience2;
    this.imgDoctorOrgSelect = imgDoctorOrgSelect;
    this.imgDoctorOrgSelect2 = imgDoctorOrgSelect2;
    this.mainSysContent = mainSysContent;
    this.mainSysImage = mainSysImage;
    this.mainSysImage2 = mainSysImage2;
    this.mainSysMenu = mainSysMenu;
    this.mainSysMenuTop = mainSysMenuTop;
    this.rgMenu = rgMenu;
    this.rgMenu2 = rgMenu2;
    this.surfaceView = surfaceView;
    this.surfaceView2 = surfaceView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false makes the inflater create layout parameters for parent
    // but leave attaching to the branch below.
    View root = inflater.inflate(R.layout.activity_main_screen, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a missing view makes bind throw after parent already
      // contains the new tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // A break from any check skips the constructor and lands on the error code below, with id set
    // to the failed lookup.
    missingId: {
      id = R.id.icon_logo;
      ImageView iconLogo = rootView.findViewById(id);
      if (iconLogo == null) {
        break missingId;
      }

      id = R.id.icon_logo2;
      ImageView iconLogo2 = rootView.findViewById(id);
      if (iconLogo2 == null) {
        break missingId;
      }

      id = R.id.im_experience;
      ImageView imExperience = rootView.findViewById(id);
      if (imExperience == null) {
        break missingId;
      }

      id = R.id.im_experience2;
      ImageView imExperience2 = rootView.findViewById(id);
      if (imExperience2 == null) {
        break missingId;
      }

      id = R.id.img_doctor_org_select;
      ImageView imgDoctorOrgSelect = rootView.findViewById(id);
      if (imgDoctorOrgSelect == null) {
        break missingId;
      }

      id = R.id.img_doctor_org_select2;
      ImageView imgDoctorOrgSelect2 = rootView.findViewById(id);
      if (imgDoctorOrgSelect2 == null) {
        break missingId;
      }

      id = R.id.main_sys_content;
      FrameLayout mainSysContent = rootView.findViewById(id);
      if (mainSysContent == null) {
        break missingId;
      }

      id = R.id.main_sys_image;
      RelativeLayout mainSysImage = rootView.findViewById(id);
      if (mainSysImage == null) {
        break missingId;
      }

      id = R.id.main_sys_image2;
      RelativeLayout mainSysImage2 = rootView.findViewById(id);
      if (mainSysImage2 == null) {
        break missingId;
      }

      id = R.id.main_sys_menu;
      RelativeLayout mainSysMenu = rootView.findViewById(id);
      if (mainSysMenu == null) {
        break missingId;
      }

      id = R.id.main_sys_menu_top;
      RelativeLayout mainSysMenuTop = rootView.findViewById(id);
      if (mainSysMenuTop == null) {
        break missingId;
      }

      id = R.id.rg_menu;
      RadioGroup rgMenu = rootView.findViewById(id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rg_menu2;
      RadioGroup rgMenu2 = rootView.findViewById(id);
      if (rgMenu2 == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.surface_view2;
      SurfaceView surfaceView2 = rootView.findViewById(id);
      if (surfaceView2 == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // RelativeLayout but contains all fifteen views fails with ClassCastException rather than
      // NullPointerException.
      return new ActivityMainScreenBinding((RelativeLayout) rootView, iconLogo, iconLogo2,
          imExperience, imExperience2, imgDoctorOrgSelect, imgDoctorOrgSelect2, mainSysContent,
          mainSysImage, mainSysImage2, mainSysMenu, mainSysMenuTop, rgMenu, rgMenu2, surfaceView,
          surfaceView2);
    }
    // The name comes from the last ID tried. For example, if surface_view2 alone is missing,
    // fourteen lookups pass and the message ends in id/surface_view2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
