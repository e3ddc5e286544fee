/*
 * Holds typed references to the views of the dialog_custome layout: a ConstraintLayout root with
 * ten children, including two plain View lines, two buttons, two images and three text views. The
 * inflate overloads inflate the layout and hand its root to bind. bind resolves every child by ID
 * in a fixed order and builds the binding only if all are present; otherwise it throws with the
 * missing ID's name.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogCustomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView mBackground;

  @NonNull
  public final ImageView mClose;

  @NonNull
  public final LinearLayout mHint;

  /**
   * Typed as plain View because only View methods are used on it; bind assigns it without any
   * narrower cast.
   */
  @NonNull
  public final View mLine1;

  @NonNull
  public final View mLine2;

  @NonNull
  public final Button mReplenish;

  @NonNull
  public final TextView mTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPour;

  private DialogCustomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageView mBackground, @NonNull ImageView mClose, @NonNull LinearLayout mHint,
      @NonNull View mLine1, @NonNull View mLine2, @NonNull Button mReplenish,
      @NonNull TextView mTitle, @NonNull TextView tvContent, @NonNull TextView tvPour) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.mBackground = mBackground;
    this.mClose = mClose;
    this.mHint = mHint;
    this.mLine1 = mLine1;
    this.mLine2 = mLine2;
    this.mReplenish = mReplenish;
    this.mTitle = mTitle;
    this.tvContent = tvContent;
    this.tvPour = tvPour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the ConstraintLayout root, not the parent,
    // is returned and later cast in bind.
    View root = inflater.inflate(R.layout.dialog_custome, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces ten nested ifs: the first null lookup breaks out with id naming
    // that view, and only a run with no breaks reaches the return.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.mBackground;
      ImageView mBackground = rootView.findViewById(id);
      if (mBackground == null) {
        break missingId;
      }

      id = R.id.mClose;
      ImageView mClose = rootView.findViewById(id);
      if (mClose == null) {
        break missingId;
      }

      id = R.id.mHint;
      LinearLayout mHint = rootView.findViewById(id);
      if (mHint == null) {
        break missingId;
      }

      // Lookups proceed in field order, so when several views are missing, the error names the
      // earliest one in this sequence; for example, missing both mLine1 and tv_pour reports
      // mLine1.
      id = R.id.mLine1;
      View mLine1 = rootView.findViewById(id);
      if (mLine1 == null) {
        break missingId;
      }

      id = R.id.mLine2;
      View mLine2 = rootView.findViewById(id);
      if (mLine2 == null) {
        break missingId;
      }

      id = R.id.mReplenish;
      Button mReplenish = rootView.findViewById(id);
      if (mReplenish == null) {
        break missingId;
      }

      id = R.id.mTitle;
      TextView mTitle = rootView.findViewById(id);
      if (mTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_pour;
      TextView tvPour = rootView.findViewById(id);
      if (tvPour == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all child
      // lookups have succeeded.
      return new DialogCustomeBinding((ConstraintLayout) rootView, btnCancel, mBackground, mClose,
          mHint, mLine1, mLine2, mReplenish, mTitle, tvContent, tvPour);
    }
    // Only reachable through a break, so id always holds a real resource ID that was not found
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
