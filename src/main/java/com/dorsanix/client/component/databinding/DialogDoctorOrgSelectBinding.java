/*
 * Binds the dialog_doctor_org_select layout, a LinearLayout holding one RecyclerView. inflate
 * produces the root view and bind looks up the list by ID. It returns the binding or throws with
 * the resource name of the missing view.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogDoctorOrgSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDoctorOrganizeSelect;

  private DialogDoctorOrgSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDoctorOrganizeSelect) {
    this.rootView = rootView;
    this.rvDoctorOrganizeSelect = rvDoctorOrganizeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoctorOrgSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoctorOrgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the LinearLayout root is returned; when requested, it is added to
    // parent on the next lines.
    View root = inflater.inflate(R.layout.dialog_doctor_org_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoctorOrgSelectBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block has one exit: a null lookup jumps to the
    // exception with id set to rv_doctor_organize_select.
    missingId: {
      id = R.id.rv_doctor_organize_select;
      RecyclerView rvDoctorOrganizeSelect = rootView.findViewById(id);
      if (rvDoctorOrganizeSelect == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogDoctorOrgSelectBinding((LinearLayout) rootView, rvDoctorOrganizeSelect);
    }
    // Converts the failed ID into its resource name so the error message shows which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
