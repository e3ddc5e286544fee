/*
 * Binds the dialog_graphic_verification_code layout, whose only bound view is its LinearLayout
 * root. inflate creates that root and bind wraps it without searching for any child. The same
 * object is exposed through both getRoot and mainLayout.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogGraphicVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same instance as the root view, assigned directly in bind.
   */
  @NonNull
  public final LinearLayout mainLayout;

  private DialogGraphicVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGraphicVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGraphicVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_graphic_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGraphicVerificationCodeBinding bind(@NonNull View rootView) {
    // Explicit null guard with a message of rootView; the other bindings have no child lookups
    // that could fail first, so this is their only early failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because mainLayout is the root itself; a root of another type
    // throws ClassCastException.
    LinearLayout mainLayout = (LinearLayout) rootView;

    return new DialogGraphicVerificationCodeBinding((LinearLayout) rootView, mainLayout);
  }
}
