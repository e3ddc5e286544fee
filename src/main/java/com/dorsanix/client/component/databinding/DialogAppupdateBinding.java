/*
 * Binds the dialog_appupdate layout, whose root is a RelativeLayout, to eleven typed view fields.
 * Either inflate overload inflates the layout and passes its root to bind. bind resolves ten
 * children by ID in declaration order and stops at the first one missing, throwing a
 * NullPointerException that carries that ID's resource name. The constructor is private, so every
 * instance comes from bind with all fields non-null.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogAppupdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root view, not to a separate child; bind takes it from
   * rootView without a lookup.
   */
  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView dialgContent;

  @NonNull
  public final TextView dialgTitle;

  @NonNull
  public final TextView dialgVersionMsg;

  @NonNull
  public final LinearLayout downloadingLl;

  @NonNull
  public final ImageView idLoadingIv;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout updateButtonLl;

  @NonNull
  public final Button updateLeftBtnLeft;

  @NonNull
  public final Button updateRightBtnRight;

  @NonNull
  public final RelativeLayout updateTipLl;

  private DialogAppupdateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentView, @NonNull TextView dialgContent,
      @NonNull TextView dialgTitle, @NonNull TextView dialgVersionMsg,
      @NonNull LinearLayout downloadingLl, @NonNull ImageView idLoadingIv,
      @NonNull TextView loadingText, @NonNull LinearLayout updateButtonLl,
      @NonNull Button updateLeftBtnLeft, @NonNull Button updateRightBtnRight,
      @NonNull RelativeLayout updateTipLl) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.dialgContent = dialgContent;
    this.dialgTitle = dialgTitle;
    this.dialgVersionMsg = dialgVersionMsg;
    this.downloadingLl = downloadingLl;
    this.idLoadingIv = idLoadingIv;
    this.loadingText = loadingText;
    this.updateButtonLl = updateButtonLl;
    this.updateLeftBtnLeft = updateLeftBtnLeft;
    this.updateRightBtnRight = updateRightBtnRight;
    this.updateTipLl = updateTipLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppupdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is not
    // added anywhere, so the caller must attach it, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while still returning the
    // inflated root; attaching is done by hand just below, only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_appupdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppupdateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before calling findViewById, so a break out of this block leaves id
    // pointing at the view that failed; for example, a missing loading_text leaves id equal to
    // R.id.loading_text.
    missingId: {
      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, before any child is looked up.
      RelativeLayout contentView = (RelativeLayout) rootView;

      // findViewById searches the root and its descendants and returns null when nothing matches,
      // which is what each null check below relies on.
      id = R.id.dialg_content;
      TextView dialgContent = rootView.findViewById(id);
      if (dialgContent == null) {
        break missingId;
      }

      id = R.id.dialg_title;
      TextView dialgTitle = rootView.findViewById(id);
      if (dialgTitle == null) {
        break missingId;
      }

      id = R.id.dialg_version_msg;
      TextView dialgVersionMsg = rootView.findViewById(id);
      if (dialgVersionMsg == null) {
        break missingId;
      }

      id = R.id.downloading_ll;
      LinearLayout downloadingLl = rootView.findViewById(id);
      if (downloadingLl == null) {
        break missingId;
      }

      id = R.id.id_loading_iv;
      ImageView idLoadingIv = rootView.findViewById(id);
      if (idLoadingIv == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.update_button_ll;
      LinearLayout updateButtonLl = rootView.findViewById(id);
      if (updateButtonLl == null) {
        break missingId;
      }

      id = R.id.update_left_btn_left;
      Button updateLeftBtnLeft = rootView.findViewById(id);
      if (updateLeftBtnLeft == null) {
        break missingId;
      }

      id = R.id.update_right_btn_right;
      Button updateRightBtnRight = rootView.findViewById(id);
      if (updateRightBtnRight == null) {
        break missingId;
      }

      id = R.id.update_tip_ll;
      RelativeLayout updateTipLl = rootView.findViewById(id);
      if (updateTipLl == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and contentView end up
      // as the same instance.
      return new DialogAppupdateBinding((RelativeLayout) rootView, contentView, dialgContent,
          dialgTitle, dialgVersionMsg, downloadingLl, idLoadingIv, loadingText, updateButtonLl,
          updateLeftBtnLeft, updateRightBtnRight, updateTipLl);
    }
    // getResourceName turns the numeric ID left by the failed lookup into a readable name, so the
    // thrown message names the exact absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
