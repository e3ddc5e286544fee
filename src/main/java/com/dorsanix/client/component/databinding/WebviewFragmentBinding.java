/*
 * Binds a RelativeLayout-rooted screen holding a loading container, a ProgressBar and a WebView.
 * bind looks these up in that order and constructs the holder only when all three exist. Both
 * inflate overloads route through bind, and the resulting fields never change.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

/**
 * A view binding class for the layout R.layout.webview_fragment. An
 * instance of this class may be used to access views in the corresponding layout in a type-safe
 * manner.
 */
public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final ProgressBar pbWeb;

  /**
   * The view with id webView_findfragment_diseasebaike must be a WebView, or the typed lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final WebView webViewFindfragmentDiseasebaike;

  private WebviewFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLoading,
      @NonNull ProgressBar pbWeb, @NonNull WebView webViewFindfragmentDiseasebaike) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.pbWeb = pbWeb;
    this.webViewFindfragmentDiseasebaike = webViewFindfragmentDiseasebaike;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attaching during inflation would make the inflater return the parent
    // rather than this RelativeLayout.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ll_loading;
      LinearLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.pb_web;
      ProgressBar pbWeb = rootView.findViewById(id);
      if (pbWeb == null) {
        break missingId;
      }

      id = R.id.webView_findfragment_diseasebaike;
      WebView webViewFindfragmentDiseasebaike = rootView.findViewById(id);
      if (webViewFindfragmentDiseasebaike == null) {
        break missingId;
      }

      // ClassCastException if the root is not a RelativeLayout.
      return new WebviewFragmentBinding((RelativeLayout) rootView, llLoading, pbWeb,
          webViewFindfragmentDiseasebaike);
    }
    // For example, if ll_loading is found but pb_web is not, id holds pb_web and the WebView
    // lookup is never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
