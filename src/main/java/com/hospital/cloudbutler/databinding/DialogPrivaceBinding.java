/*
 * Binds the dialog_privace layout's two Buttons and one TextView under a LinearLayout root.
 * inflate passes the inflated root to bind, which throws naming the first missing id or otherwise
 * returns a binding with all three fields non-null.
 */
package com.hospital.cloudbutler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hospital.cloudbutler.R;

public final class DialogPrivaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the plain id "button". Other layouts may use the same id without conflict, because
   * the lookup is limited to this root view.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView text;

  private DialogPrivaceBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button button1, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.button1 = button1;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivaceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams; attaching is manual, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivaceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break reports the first absent view in the order
    // button, button1, text.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPrivaceBinding((LinearLayout) rootView, button, button1, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
