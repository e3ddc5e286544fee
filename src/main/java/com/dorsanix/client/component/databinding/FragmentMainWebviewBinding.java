/*
 * Binds the fragment_main_webview layout, a LinearLayout root holding a RelativeLayout top area,
 * one title TextView, three ImageViews and a LinearLayout with ID main_layout. The two inflate
 * overloads inflate the layout and pass its root to bind. bind looks up the six children by ID in
 * declaration order and returns a binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class FragmentMainWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idMainTitleName;

  @NonNull
  public final ImageView idMainTitleRight1;

  @NonNull
  public final ImageView idMainTitleRight2;

  @NonNull
  public final ImageView idMainTitleSel;

  @NonNull
  public final RelativeLayout idMainTop;

  @NonNull
  public final LinearLayout mainLayout;

  private FragmentMainWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idMainTitleName, @NonNull ImageView idMainTitleRight1,
      @NonNull ImageView idMainTitleRight2, @NonNull ImageView idMainTitleSel,
      @NonNull RelativeLayout idMainTop, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.idMainTitleName = idMainTitleName;
    this.idMainTitleRight1 = idMainTitleRight1;
    this.idMainTitleRight2 = idMainTitleRight2;
    this.idMainTitleSel = idMainTitleSel;
    this.idMainTop = idMainTop;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind later casts to
    // LinearLayout; with true, the parent would be returned instead.
    View root = inflater.inflate(R.layout.fragment_main_webview, parent, false);
    // Only when the caller asks is the root added to parent, which must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure exit; id is updated before each
    // lookup so it names the failing view when a break fires.
    missingId: {
      id = R.id.id_main_title_name;
      TextView idMainTitleName = rootView.findViewById(id);
      if (idMainTitleName == null) {
        break missingId;
      }

      // Lookups run in declaration order, so with several views absent the error names the
      // earliest; for example, missing both id_main_title_right_1 and main_layout reports
      // id_main_title_right_1.
      id = R.id.id_main_title_right_1;
      ImageView idMainTitleRight1 = rootView.findViewById(id);
      if (idMainTitleRight1 == null) {
        break missingId;
      }

      id = R.id.id_main_title_right_2;
      ImageView idMainTitleRight2 = rootView.findViewById(id);
      if (idMainTitleRight2 == null) {
        break missingId;
      }

      id = R.id.id_main_title_sel;
      ImageView idMainTitleSel = rootView.findViewById(id);
      if (idMainTitleSel == null) {
        break missingId;
      }

      id = R.id.id_main_top;
      RelativeLayout idMainTop = rootView.findViewById(id);
      if (idMainTop == null) {
        break missingId;
      }

      // main_layout is searched under the root like the other children, not taken from the root
      // itself.
      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // All six children are non-null here, so no field of the binding is ever null; the root must
      // be a LinearLayout or the cast throws.
      return new FragmentMainWebviewBinding((LinearLayout) rootView, idMainTitleName,
          idMainTitleRight1, idMainTitleRight2, idMainTitleSel, idMainTop, mainLayout);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
