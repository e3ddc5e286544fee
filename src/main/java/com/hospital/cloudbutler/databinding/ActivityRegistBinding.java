/*
 * Binds the fifteen views of the activity_regist layout to public final fields: three EditTexts,
 * five TextViews, three LinearLayouts, and one each of Button, CheckBox, ImageView and
 * ProgressBar. Both inflate overloads build the layout and hand its root to bind. bind looks up
 * every id and throws a NullPointerException naming the first one that is absent. Otherwise it
 * constructs the binding through the private constructor, so every field is non-null once an
 * instance exists.
 */
package com.hospital.cloudbutler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hospital.cloudbutler.R;

public final class ActivityRegistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idLinearlayoutEdit;

  @NonNull
  public final ProgressBar idLoadingRegist;

  @NonNull
  public final EditText idPhoneCodeRegist;

  @NonNull
  public final ImageView idRegistBack;

  @NonNull
  public final CheckBox idRegistCheckBtn;

  @NonNull
  public final LinearLayout idRegistCheckLinear;

  @NonNull
  public final Button idRegistConfim;

  @NonNull
  public final TextView idRegistTitle;

  @NonNull
  public final LinearLayout idRelativeRegistProgress;

  @NonNull
  public final TextView idTeTvPhoneRegist;

  @NonNull
  public final TextView idTvUserXieyiRegist;

  @NonNull
  public final TextView idTvUserYinsiRegist;

  @NonNull
  public final EditText passwordRegist;

  /**
   * The id behind this field is spelled sendSms_regist, with a capital S, unlike the all-lowercase
   * ids around it; the XML must match that spelling exactly.
   */
  @NonNull
  public final TextView sendSmsRegist;

  @NonNull
  public final EditText usernameRegist;

  private ActivityRegistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idLinearlayoutEdit, @NonNull ProgressBar idLoadingRegist,
      @NonNull EditText idPhoneCodeRegist, @NonNull ImageView idRegistBack,
      @NonNull CheckBox idRegistCheckBtn, @NonNull LinearLayout idRegistCheckLinear,
      @NonNull Button idRegistConfim, @NonNull TextView idRegistTitle,
      @NonNull LinearLayout idRelativeRegistProgress, @NonNull TextView idTeTvPhoneRegist,
      @NonNull TextView idTvUserXieyiRegist, @NonNull TextView idTvUserYinsiRegist,
      @NonNull EditText passwordRegist, @NonNull TextView sendSmsRegist,
      @NonNull EditText usernameRegist) {
    this.rootView = rootView;
    this.idLinearlayoutEdit = idLinearlayoutEdit;
    this.idLoadingRegist = idLoadingRegist;
    this.idPhoneCodeRegist = idPhoneCodeRegist;
    this.idRegistBack = idRegistBack;
    this.idRegistCheckBtn = idRegistCheckBtn;
    this.idRegistCheckLinear = idRegistCheckLinear;
    this.idRegistConfim = idRegistConfim;
    this.idRegistTitle = idRegistTitle;
    this.idRelativeRegistProgress = idRelativeRegistProgress;
    this.idTeTvPhoneRegist = idTeTvPhoneRegist;
    this.idTvUserXieyiRegist = idTvUserXieyiRegist;
    this.idTvUserYinsiRegist = idTvUserYinsiRegist;
    this.passwordRegist = passwordRegist;
    this.sendSmsRegist = sendSmsRegist;
    this.usernameRegist = usernameRegist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_* attributes are dropped, since the
    // inflater has nothing to build LayoutParams for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams; attaching happens
    // manually below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so the break leaves id pointing at the first view
    // that could not be found. Lookups run in alphabetical field order, which decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.id_linearlayout_edit;
      LinearLayout idLinearlayoutEdit = rootView.findViewById(id);
      if (idLinearlayoutEdit == null) {
        break missingId;
      }

      id = R.id.id_loading_regist;
      ProgressBar idLoadingRegist = rootView.findViewById(id);
      if (idLoadingRegist == null) {
        break missingId;
      }

      id = R.id.id_phone_code_regist;
      EditText idPhoneCodeRegist = rootView.findViewById(id);
      if (idPhoneCodeRegist == null) {
        break missingId;
      }

      id = R.id.id_regist_back;
      ImageView idRegistBack = rootView.findViewById(id);
      if (idRegistBack == null) {
        break missingId;
      }

      id = R.id.id_regist_check_btn;
      CheckBox idRegistCheckBtn = rootView.findViewById(id);
      if (idRegistCheckBtn == null) {
        break missingId;
      }

      id = R.id.id_regist_check_linear;
      LinearLayout idRegistCheckLinear = rootView.findViewById(id);
      if (idRegistCheckLinear == null) {
        break missingId;
      }

      id = R.id.id_regist_confim;
      Button idRegistConfim = rootView.findViewById(id);
      if (idRegistConfim == null) {
        break missingId;
      }

      id = R.id.id_regist_title;
      TextView idRegistTitle = rootView.findViewById(id);
      if (idRegistTitle == null) {
        break missingId;
      }

      id = R.id.id_relative_regist_progress;
      LinearLayout idRelativeRegistProgress = rootView.findViewById(id);
      if (idRelativeRegistProgress == null) {
        break missingId;
      }

      id = R.id.id_te_tv_phone_regist;
      TextView idTeTvPhoneRegist = rootView.findViewById(id);
      if (idTeTvPhoneRegist == null) {
        break missingId;
      }

      id = R.id.id_tv_user_xieyi_regist;
      TextView idTvUserXieyiRegist = rootView.findViewById(id);
      if (idTvUserXieyiRegist == null) {
        break missingId;
      }

      id = R.id.id_tv_user_yinsi_regist;
      TextView idTvUserYinsiRegist = rootView.findViewById(id);
      if (idTvUserYinsiRegist == null) {
        break missingId;
      }

      id = R.id.password_regist;
      EditText passwordRegist = rootView.findViewById(id);
      if (passwordRegist == null) {
        break missingId;
      }

      id = R.id.sendSms_regist;
      TextView sendSmsRegist = rootView.findViewById(id);
      if (sendSmsRegist == null) {
        break missingId;
      }

      id = R.id.username_regist;
      EditText usernameRegist = rootView.findViewById(id);
      if (usernameRegist == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any field
      // is set.
      return new ActivityRegistBinding((LinearLayout) rootView, idLinearlayoutEdit, idLoadingRegist,
          idPhoneCodeRegist, idRegistBack, idRegistCheckBtn, idRegistCheckLinear, idRegistConfim,
          idRegistTitle, idRelativeRegistProgress, idTeTvPhoneRegist, idTvUserXieyiRegist,
          idTvUserYinsiRegist, passwordRegist, sendSmsRegist, usernameRegist);
    }
    // The resource name is built only on the failure path, so successful binds never touch
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
