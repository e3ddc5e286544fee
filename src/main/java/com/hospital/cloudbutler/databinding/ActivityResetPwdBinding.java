/*
 * Binds the sixteen views of the activity_reset_pwd layout to public final fields: four EditTexts,
 * five TextViews, three LinearLayouts, and one each of Button, CheckBox, ImageView and
 * ProgressBar. The structure mirrors the registration binding, but this layout adds a second
 * password EditText. inflate hands its root to bind. bind either constructs the binding with every
 * field non-null or throws naming the first id it could not find.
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

public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idLinearlayoutEdit;

  @NonNull
  public final ProgressBar idLoadingResetpwd;

  @NonNull
  public final EditText idPhoneCodeResetpwd;

  @NonNull
  public final LinearLayout idRelativeResetpwdProgress;

  @NonNull
  public final CheckBox idResetCheckBtn;

  @NonNull
  public final LinearLayout idResetCheckLinear;

  @NonNull
  public final ImageView idResetpwdBack;

  @NonNull
  public final Button idResetpwdConfim;

  @NonNull
  public final TextView idResetpwdTitle;

  @NonNull
  public final TextView idTeTvPhoneResetpwd;

  @NonNull
  public final TextView idTvUserXieyiReset;

  @NonNull
  public final TextView idTvUserYinsiReset;

  @NonNull
  public final EditText passwordResetpwd;

  /**
   * Bound from password_resetpwd_again. This is the field that distinguishes this layout from the
   * registration one, so a layout edit that drops it makes bind throw.
   */
  @NonNull
  public final EditText passwordResetpwdAgain;

  @NonNull
  public final TextView sendSmsResetpwd;

  @NonNull
  public final EditText usernameResetpwd;

  private ActivityResetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idLinearlayoutEdit, @NonNull ProgressBar idLoadingResetpwd,
      @NonNull EditText idPhoneCodeResetpwd, @NonNull LinearLayout idRelativeResetpwdProgress,
      @NonNull CheckBox idResetCheckBtn, @NonNull LinearLayout idResetCheckLinear,
      @NonNull ImageView idResetpwdBack, @NonNull Button idResetpwdConfim,
      @NonNull TextView idResetpwdTitle, @NonNull TextView idTeTvPhoneResetpwd,
      @NonNull TextView idTvUserXieyiReset, @NonNull TextView idTvUserYinsiReset,
      @NonNull EditText passwordResetpwd, @NonNull EditText passwordResetpwdAgain,
      @NonNull TextView sendSmsResetpwd, @NonNull EditText usernameResetpwd) {
    this.rootView = rootView;
    this.idLinearlayoutEdit = idLinearlayoutEdit;
    this.idLoadingResetpwd = idLoadingResetpwd;
    this.idPhoneCodeResetpwd = idPhoneCodeResetpwd;
    this.idRelativeResetpwdProgress = idRelativeResetpwdProgress;
    this.idResetCheckBtn = idResetCheckBtn;
    this.idResetCheckLinear = idResetCheckLinear;
    this.idResetpwdBack = idResetpwdBack;
    this.idResetpwdConfim = idResetpwdConfim;
    this.idResetpwdTitle = idResetpwdTitle;
    this.idTeTvPhoneResetpwd = idTeTvPhoneResetpwd;
    this.idTvUserXieyiReset = idTvUserXieyiReset;
    this.idTvUserYinsiReset = idTvUserYinsiReset;
    this.passwordResetpwd = passwordResetpwd;
    this.passwordResetpwdAgain = passwordResetpwdAgain;
    this.sendSmsResetpwd = sendSmsResetpwd;
    this.usernameResetpwd = usernameResetpwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout_* attributes without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the binding is built from the layout root itself
    // rather than from the parent. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets the single throw after the block report exactly which
    // view broke out. The checks follow alphabetical field order.
    missingId: {
      id = R.id.id_linearlayout_edit;
      LinearLayout idLinearlayoutEdit = rootView.findViewById(id);
      if (idLinearlayoutEdit == null) {
        break missingId;
      }

      id = R.id.id_loading_resetpwd;
      ProgressBar idLoadingResetpwd = rootView.findViewById(id);
      if (idLoadingResetpwd == null) {
        break missingId;
      }

      id = R.id.id_phone_code_resetpwd;
      EditText idPhoneCodeResetpwd = rootView.findViewById(id);
      if (idPhoneCodeResetpwd == null) {
        break missingId;
      }

      id = R.id.id_relative_resetpwd_progress;
      LinearLayout idRelativeResetpwdProgress = rootView.findViewById(id);
      if (idRelativeResetpwdProgress == null) {
        break missingId;
      }

      id = R.id.id_reset_check_btn;
      CheckBox idResetCheckBtn = rootView.findViewById(id);
      if (idResetCheckBtn == null) {
        break missingId;
      }

      id = R.id.id_reset_check_linear;
      LinearLayout idResetCheckLinear = rootView.findViewById(id);
      if (idResetCheckLinear == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_back;
      ImageView idResetpwdBack = rootView.findViewById(id);
      if (idResetpwdBack == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_confim;
      Button idResetpwdConfim = rootView.findViewById(id);
      if (idResetpwdConfim == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_title;
      TextView idResetpwdTitle = rootView.findViewById(id);
      if (idResetpwdTitle == null) {
        break missingId;
      }

      id = R.id.id_te_tv_phone_resetpwd;
      TextView idTeTvPhoneResetpwd = rootView.findViewById(id);
      if (idTeTvPhoneResetpwd == null) {
        break missingId;
      }

      id = R.id.id_tv_user_xieyi_reset;
      TextView idTvUserXieyiReset = rootView.findViewById(id);
      if (idTvUserXieyiReset == null) {
        break missingId;
      }

      id = R.id.id_tv_user_yinsi_reset;
      TextView idTvUserYinsiReset = rootView.findViewById(id);
      if (idTvUserYinsiReset == null) {
        break missingId;
      }

      id = R.id.password_resetpwd;
      EditText passwordResetpwd = rootView.findViewById(id);
      if (passwordResetpwd == null) {
        break missingId;
      }

      id = R.id.password_resetpwd_again;
      EditText passwordResetpwdAgain = rootView.findViewById(id);
      if (passwordResetpwdAgain == null) {
        break missingId;
      }

      id = R.id.sendSms_resetpwd;
      TextView sendSmsResetpwd = rootView.findViewById(id);
      if (sendSmsResetpwd == null) {
        break missingId;
      }

      id = R.id.username_resetpwd;
      EditText usernameResetpwd = rootView.findViewById(id);
      if (usernameResetpwd == null) {
        break missingId;
      }

      // Reaching this line means all sixteen lookups succeeded. The root is cast to LinearLayout,
      // and any other root type throws ClassCastException.
      return new ActivityResetPwdBinding((LinearLayout) rootView, idLinearlayoutEdit,
          idLoadingResetpwd, idPhoneCodeResetpwd, idRelativeResetpwdProgress, idResetCheckBtn,
          idResetCheckLinear, idResetpwdBack, idResetpwdConfim, idResetpwdTitle, idTeTvPhoneResetpwd,
          idTvUserXieyiReset, idTvUserYinsiReset, passwordResetpwd, passwordResetpwdAgain,
          sendSmsResetpwd, usernameResetpwd);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
