/*
 * Binds the nine views of the activity_wx_band layout to public final fields: two EditTexts, three
 * TextViews, and one each of Button, ImageView, LinearLayout and ProgressBar. Unlike the
 * registration and reset layouts, it has no CheckBox and no password fields. inflate passes the
 * inflated root to bind, which either builds the binding with all fields non-null or throws naming
 * the first missing id.
 */
package com.hospital.cloudbutler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hospital.cloudbutler.R;

public final class ActivityWxBandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar idLoadingResetpwdBand;

  @NonNull
  public final EditText idPhoneCodeResetpwdBand;

  @NonNull
  public final LinearLayout idRelativeResetpwdProgressBand;

  @NonNull
  public final ImageView idResetpwdBackBand;

  @NonNull
  public final Button idResetpwdConfimBtnBand;

  @NonNull
  public final TextView idResetpwdTitleBand;

  @NonNull
  public final TextView idTeTvPhoneResetpwdBand;

  /**
   * Its id, sendSms_resetpwd_band, keeps a capital S, which the layout must match exactly.
   */
  @NonNull
  public final TextView sendSmsResetpwdBand;

  @NonNull
  public final EditText usernameResetpwdBand;

  private ActivityWxBandBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar idLoadingResetpwdBand, @NonNull EditText idPhoneCodeResetpwdBand,
      @NonNull LinearLayout idRelativeResetpwdProgressBand, @NonNull ImageView idResetpwdBackBand,
      @NonNull Button idResetpwdConfimBtnBand, @NonNull TextView idResetpwdTitleBand,
      @NonNull TextView idTeTvPhoneResetpwdBand, @NonNull TextView sendSmsResetpwdBand,
      @NonNull EditText usernameResetpwdBand) {
    this.rootView = rootView;
    this.idLoadingResetpwdBand = idLoadingResetpwdBand;
    this.idPhoneCodeResetpwdBand = idPhoneCodeResetpwdBand;
    this.idRelativeResetpwdProgressBand = idRelativeResetpwdProgressBand;
    this.idResetpwdBackBand = idResetpwdBackBand;
    this.idResetpwdConfimBtnBand = idResetpwdConfimBtnBand;
    this.idResetpwdTitleBand = idResetpwdTitleBand;
    this.idTeTvPhoneResetpwdBand = idTeTvPhoneResetpwdBand;
    this.sendSmsResetpwdBand = sendSmsResetpwdBand;
    this.usernameResetpwdBand = usernameResetpwdBand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxBandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_* attributes have no LayoutParams to become.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to shape LayoutParams; attaching is done below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wx_band, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxBandBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break out of the block reports the
    // first missing view in this alphabetical order.
    missingId: {
      id = R.id.id_loading_resetpwd_band;
      ProgressBar idLoadingResetpwdBand = rootView.findViewById(id);
      if (idLoadingResetpwdBand == null) {
        break missingId;
      }

      id = R.id.id_phone_code_resetpwd_band;
      EditText idPhoneCodeResetpwdBand = rootView.findViewById(id);
      if (idPhoneCodeResetpwdBand == null) {
        break missingId;
      }

      id = R.id.id_relative_resetpwd_progress_band;
      LinearLayout idRelativeResetpwdProgressBand = rootView.findViewById(id);
      if (idRelativeResetpwdProgressBand == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_back_band;
      ImageView idResetpwdBackBand = rootView.findViewById(id);
      if (idResetpwdBackBand == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_confim_btn_band;
      Button idResetpwdConfimBtnBand = rootView.findViewById(id);
      if (idResetpwdConfimBtnBand == null) {
        break missingId;
      }

      id = R.id.id_resetpwd_title_band;
      TextView idResetpwdTitleBand = rootView.findViewById(id);
      if (idResetpwdTitleBand == null) {
        break missingId;
      }

      id = R.id.id_te_tv_phone_resetpwd_band;
      TextView idTeTvPhoneResetpwdBand = rootView.findViewById(id);
      if (idTeTvPhoneResetpwdBand == null) {
        break missingId;
      }

      id = R.id.sendSms_resetpwd_band;
      TextView sendSmsResetpwdBand = rootView.findViewById(id);
      if (sendSmsResetpwdBand == null) {
        break missingId;
      }

      id = R.id.username_resetpwd_band;
      EditText usernameResetpwdBand = rootView.findViewById(id);
      if (usernameResetpwdBand == null) {
        break missingId;
      }

      // All nine lookups succeeded at this point. The root must be a LinearLayout for this cast to
      // work.
      return new ActivityWxBandBinding((LinearLayout) rootView, idLoadingResetpwdBand,
          idPhoneCodeResetpwdBand, idRelativeResetpwdProgressBand, idResetpwdBackBand,
          idResetpwdConfimBtnBand, idResetpwdTitleBand, idTeTvPhoneResetpwdBand, sendSmsResetpwdBand,
          usernameResetpwdBand);
    }
    // The failure message carries the full resource name, built from the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
