/*
 * Holds typed references to the views of the add-organization activity layout, so callers reach
 * them without repeated lookups. Both inflate overloads end in bind, which finds four required
 * descendants by ID and throws NullPointerException for the first one absent. When all four are
 * found, bind builds the binding through the private constructor. The public fields and the
 * LinearLayout root returned by getRoot stay fixed to the views found at bind time.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityAddOragaizationBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to LinearLayout only after all four
   * lookups pass, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idAddOrganizationBack;

  @NonNull
  public final EditText idAddOrganizationBeizhuEt;

  @NonNull
  public final RecyclerView idAddOrganizationListType;

  @NonNull
  public final EditText idAddOrganizationNameEt;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked non-null when it runs.
   */
  private ActivityAddOragaizationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView idAddOrganizationBack, @NonNull EditText idAddOrganizationBeizhuEt,
      @NonNull RecyclerView idAddOrganizationListType, @NonNull EditText idAddOrganizationNameEt) {
    this.rootView = rootView;
    this.idAddOrganizationBack = idAddOrganizationBack;
    this.idAddOrganizationBeizhuEt = idAddOrganizationBeizhuEt;
    this.idAddOrganizationListType = idAddOrganizationListType;
    this.idAddOrganizationNameEt = idAddOrganizationNameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOragaizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOragaizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so the view returned is
    // the layout's own root and not the parent; the parent still shapes the root's layout
    // parameters. Because attaching happens afterwards, a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_oragaization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOragaizationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, while id keeps the
    // ID that failed; for example, a layout without id_add_organization_name_et leaves id at that
    // value, and the message names it in package:id/id_add_organization_name_et form.
    missingId: {
      id = R.id.id_add_organization_back;
      ImageView idAddOrganizationBack = rootView.findViewById(id);
      if (idAddOrganizationBack == null) {
        break missingId;
      }

      id = R.id.id_add_organization_beizhu_et;
      EditText idAddOrganizationBeizhuEt = rootView.findViewById(id);
      if (idAddOrganizationBeizhuEt == null) {
        break missingId;
      }

      id = R.id.id_add_organization_list_type;
      RecyclerView idAddOrganizationListType = rootView.findViewById(id);
      if (idAddOrganizationListType == null) {
        break missingId;
      }

      id = R.id.id_add_organization_name_et;
      EditText idAddOrganizationNameEt = rootView.findViewById(id);
      if (idAddOrganizationNameEt == null) {
        break missingId;
      }

      return new ActivityAddOragaizationBinding((LinearLayout) rootView, idAddOrganizationBack,
          idAddOrganizationBeizhuEt, idAddOrganizationListType, idAddOrganizationNameEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
