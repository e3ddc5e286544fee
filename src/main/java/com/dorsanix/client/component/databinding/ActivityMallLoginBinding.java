/*
 * Wraps the activity_mall_login layout in an object whose public fields point at its
 * RelativeLayout root and twenty-two views inside it: text inputs, buttons, a check box, a
 * progress bar, text views and layout groups. inflate builds the tree from the layout and passes
 * it to bind, and bind can also be given an existing tree. bind first casts the root, then finds
 * each child by ID in a fixed order, and calls the private constructor only when all are found, so
 * no field of a returned instance is null. The first child it cannot find ends binding with a
 * NullPointerException that names that ID.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * The constructor is private and every field is final, so instances are made only by bind and
 * never change afterwards.
 */
public final class ActivityMallLoginBinding implements ViewBinding {
  /**
   * Holds the same object as container; getRoot is the accessor for it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled by casting the root view rather than by an ID lookup, so it is the root itself and not
   * a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout idLinearlayoutEdit;

  @NonNull
  public final ImageView idLoginBack;

  @NonNull
  public final LinearLayout idLoginBtmWxLl;

  @NonNull
  public final CheckBox idLoginCheckBtn;

  @NonNull
  public final LinearLayout idLoginCheckLinear;

  @NonNull
  public final ImageView idLoginQywxBtn;

  @NonNull
  public final TextView idLoginSetPwd;

  @NonNull
  public final TextView idLoginTitle;

  @NonNull
  public final ImageView idLoginUserwxBtn;

  @NonNull
  public final TextView idLoginWangjipwd;

  @NonNull
  public final RelativeLayout idRelativeData;

  @NonNull
  public final LinearLayout idRelativeLoginProgress;

  @NonNull
  public final TextView idTvUserXieyi;

  @NonNull
  public final TextView idTvUserYinsi;

  @NonNull
  public final TextView idTvUserZhuce;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  @NonNull
  public final Button loginJiguang;

  @NonNull
  public final EditText passwordAndCode;

  @NonNull
  public final TextView sendSms;

  @NonNull
  public final TextView tvGuestLogin;

  @NonNull
  public final EditText username;

  /**
   * Assigns each argument to its field without checks; bind is the only caller and passes only
   * views it has already tested against null.
   */
  private ActivityMallLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull LinearLayout idLinearlayoutEdit,
      @NonNull ImageView idLoginBack, @NonNull LinearLayout idLoginBtmWxLl,
      @NonNull CheckBox idLoginCheckBtn, @NonNull LinearLayout idLoginCheckLinear,
      @NonNull ImageView idLoginQywxBtn, @NonNull TextView idLoginSetPwd,
      @NonNull TextView idLoginTitle, @NonNull ImageView idLoginUserwxBtn,
      @NonNull TextView idLoginWangjipwd, @NonNull RelativeLayout idRelativeData,
      @NonNull LinearLayout idRelativeLoginProgress, @NonNull TextView idTvUserXieyi,
      @NonNull TextView idTvUserYinsi, @NonNull TextView idTvUserZhuce, @NonNull ProgressBar loading,
      @NonNull Button login, @NonNull Button loginJiguang, @NonNull EditText passwordAndCode,
      @NonNull TextView sendSms, @NonNull TextView tvGuestLogin, @NonNull EditText username) {
    this.rootView = rootView;
    this.container = container;
    this.idLinearlayoutEdit = idLinearlayoutEdit;
    this.idLoginBack = idLoginBack;
    this.idLoginBtmWxLl = idLoginBtmWxLl;
    this.idLoginCheckBtn = idLoginCheckBtn;
    this.idLoginCheckLinear = idLoginCheckLinear;
    this.idLoginQywxBtn = idLoginQywxBtn;
    this.idLoginSetPwd = idLoginSetPwd;
    this.idLoginTitle = idLoginTitle;
    this.idLoginUserwxBtn = idLoginUserwxBtn;
    this.idLoginWangjipwd = idLoginWangjipwd;
    this.idRelativeData = idRelativeData;
    this.idRelativeLoginProgress = idRelativeLoginProgress;
    this.idTvUserXieyi = idTvUserXieyi;
    this.idTvUserYinsi = idTvUserYinsi;
    this.idTvUserZhuce = idTvUserZhuce;
    this.loading = loading;
    this.login = login;
    this.loginJiguang = loginJiguang;
    this.passwordAndCode = passwordAndCode;
    this.sendSms = sendSms;
    this.tvGuestLogin = tvGuestLogin;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is not attached and gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityMallLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityMallLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false lets the inflater size the root's layout
    // parameters for parent and leaves the attach step to the code below.
    View root = inflater.inflate(R.layout.activity_mall_login, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if bind throws, parent keeps the partly usable tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMallLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // Any failed check breaks out of this block, skipping the constructor, with id left at the
    // lookup that failed.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing child can be reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.id_linearlayout_edit;
      LinearLayout idLinearlayoutEdit = rootView.findViewById(id);
      if (idLinearlayoutEdit == null) {
        break missingId;
      }

      id = R.id.id_login_back;
      ImageView idLoginBack = rootView.findViewById(id);
      if (idLoginBack == null) {
        break missingId;
      }

      id = R.id.id_login_btm_wx_ll;
      LinearLayout idLoginBtmWxLl = rootView.findViewById(id);
      if (idLoginBtmWxLl == null) {
        break missingId;
      }

      id = R.id.id_login_check_btn;
      CheckBox idLoginCheckBtn = rootView.findViewById(id);
      if (idLoginCheckBtn == null) {
        break missingId;
      }

      id = R.id.id_login_check_linear;
      LinearLayout idLoginCheckLinear = rootView.findViewById(id);
      if (idLoginCheckLinear == null) {
        break missingId;
      }

      id = R.id.id_login_qywx_btn;
      ImageView idLoginQywxBtn = rootView.findViewById(id);
      if (idLoginQywxBtn == null) {
        break missingId;
      }

      id = R.id.id_login_setPwd;
      TextView idLoginSetPwd = rootView.findViewById(id);
      if (idLoginSetPwd == null) {
        break missingId;
      }

      id = R.id.id_login_title;
      TextView idLoginTitle = rootView.findViewById(id);
      if (idLoginTitle == null) {
        break missingId;
      }

      id = R.id.id_login_userwx_btn;
      ImageView idLoginUserwxBtn = rootView.findViewById(id);
      if (idLoginUserwxBtn == null) {
        break missingId;
      }

      id = R.id.id_login_wangjipwd;
      TextView idLoginWangjipwd = rootView.findViewById(id);
      if (idLoginWangjipwd == null) {
        break missingId;
      }

      id = R.id.id_relative_data;
      RelativeLayout idRelativeData = rootView.findViewById(id);
      if (idRelativeData == null) {
        break missingId;
      }

      id = R.id.id_relative_login_progress;
      LinearLayout idRelativeLoginProgress = rootView.findViewById(id);
      if (idRelativeLoginProgress == null) {
        break missingId;
      }

      id = R.id.id_tv_user_xieyi;
      TextView idTvUserXieyi = rootView.findViewById(id);
      if (idTvUserXieyi == null) {
        break missingId;
      }

      id = R.id.id_tv_user_yinsi;
      TextView idTvUserYinsi = rootView.findViewById(id);
      if (idTvUserYinsi == null) {
        break missingId;
      }

      id = R.id.id_tv_user_zhuce;
      TextView idTvUserZhuce = rootView.findViewById(id);
      if (idTvUserZhuce == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_jiguang;
      Button loginJiguang = rootView.findViewById(id);
      if (loginJiguang == null) {
        break missingId;
      }

      id = R.id.password_and_code;
      EditText passwordAndCode = rootView.findViewById(id);
      if (passwordAndCode == null) {
        break missingId;
      }

      // This resource name is camel case, unlike the other IDs here, so a missing view shows up as
      // id/sendSms in the error.
      id = R.id.sendSms;
      TextView sendSms = rootView.findViewById(id);
      if (sendSms == null) {
        break missingId;
      }

      id = R.id.tv_guest_login;
      TextView tvGuestLogin = rootView.findViewById(id);
      if (tvGuestLogin == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups return views; rootView is passed twice, once
      // cast for the private root and once more as container.
      return new ActivityMallLoginBinding((RelativeLayout) rootView, container, idLinearlayoutEdit,
          idLoginBack, idLoginBtmWxLl, idLoginCheckBtn, idLoginCheckLinear, idLoginQywxBtn,
          idLoginSetPwd, idLoginTitle, idLoginUserwxBtn, idLoginWangjipwd, idRelativeData,
          idRelativeLoginProgress, idTvUserXieyi, idTvUserYinsi, idTvUserZhuce, loading, login,
          loginJiguang, passwordAndCode, sendSms, tvGuestLogin, username);
    }
    // The name comes from whatever id held at the break. For example, if username is the only
    // absent view, the twenty-one earlier lookups pass, id equals R.id.username, and the message
    // ends in id/username. Because lookups stop at the first gap, other missing views are not
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
