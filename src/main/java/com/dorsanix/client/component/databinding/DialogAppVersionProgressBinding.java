/*
 * Wraps the dialog_app_version_progress layout in an object that holds its root LinearLayout and
 * three child views, so callers use typed fields instead of repeated lookups. Both inflate
 * overloads lead into bind, which looks up each required child in a fixed order. It either returns
 * a fully filled holder or throws, naming the first ID it could not find.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogAppVersionProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btUpdata;

  @NonNull
  public final ImageView image;

  /**
   * Holds the child whose ID is layout; only the field name carries the _2 suffix.
   */
  @NonNull
  public final LinearLayout layout_2;

  private DialogAppVersionProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btUpdata,
      @NonNull ImageView image, @NonNull LinearLayout layout_2) {
    this.rootView = rootView;
    this.btUpdata = btUpdata;
    this.image = image;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppVersionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppVersionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params and the
    // returned view is the layout's own root; with true the parent would come back instead, and
    // the LinearLayout cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.dialog_app_version_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppVersionProgressBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the ID that was not
    // found; for example, if bt_updata exists but image does not, id equals R.id.image when the
    // break fires.
    missingId: {
      id = R.id.bt_updata;
      Button btUpdata = rootView.findViewById(id);
      if (btUpdata == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      return new DialogAppVersionProgressBinding((LinearLayout) rootView, btUpdata, image, layout2);
    }
    // Reached only when a required child is absent, so a partly filled binding is never returned;
    // the numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
