/*
 * Binds the dialog_app_version_des layout: a LinearLayout root with a button, two TextViews and an
 * inner LinearLayout. inflate builds the hierarchy and forwards it to bind. bind resolves the four
 * children in order and creates the holder once all of them are found.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class DialogAppVersionDesBinding implements ViewBinding {
    public final Button btUpdata;
    public final TextView content;
    public final TextView idAppupdateVersion;
    /**
     * Filled from the view whose ID is R.id.layout, as seen in bind.
     */
    public final LinearLayout layout_2;
    private final LinearLayout rootView;

    private DialogAppVersionDesBinding(LinearLayout linearLayout, Button button, TextView textView, TextView textView2, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.btUpdata = button;
        this.content = textView;
        this.idAppupdateVersion = textView2;
        this.layout_2 = linearLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAppVersionDesBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so bind gets the layout root, then adds it to the parent
     * when z is true; that path needs a non-null parent.
     */
    public static DialogAppVersionDesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_app_version_des, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static DialogAppVersionDesBinding bind(View view) {
        // The lookups run bt_updata, content, id_appupdate_version, layout, and id is reassigned
        // before each. The first missing view ends the chain, and its resource name appears in the
        // exception message.
        int id = R.id.bt_updata;
        Button button = (Button) view.findViewById(id);
        if (button != null) {
            id = R.id.content;
            TextView textView = (TextView) view.findViewById(id);
            if (textView != null) {
                id = R.id.id_appupdate_version;
                TextView textView2 = (TextView) view.findViewById(id);
                if (textView2 != null) {
                    id = R.id.layout;
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                    if (linearLayout != null) {
                        // The root is cast to LinearLayout only after all four children are found,
                        // so a root of another type fails here with ClassCastException.
                        return new DialogAppVersionDesBinding((LinearLayout) view, button, textView, textView2, linearLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
