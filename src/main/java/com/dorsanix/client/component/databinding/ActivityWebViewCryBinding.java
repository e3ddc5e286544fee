/*
 * Binds the activity_web_view_cry layout: a LinearLayout root containing a title bar made of a
 * RelativeLayout, a back ImageView and a title TextView, plus a WebView. inflate creates the
 * hierarchy and delegates to bind. bind resolves the four children and wraps them in a holder
 * whose fields stay fixed.
 */
package com.dorsanix.client.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorsanix.client.component.R;

public final class ActivityWebViewCryBinding implements ViewBinding {
    public final ImageView idWebTitleBackIv;
    public final RelativeLayout idWebTitleRl;
    public final TextView idWebTitleTv;
    public final WebView idWebViewPage;
    private final LinearLayout rootView;

    private ActivityWebViewCryBinding(LinearLayout linearLayout, ImageView imageView, RelativeLayout relativeLayout, TextView textView, WebView webView) {
        this.rootView = linearLayout;
        this.idWebTitleBackIv = imageView;
        this.idWebTitleRl = relativeLayout;
        this.idWebTitleTv = textView;
        this.idWebViewPage = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebViewCryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the layout root is returned and bound. If z is true it
     * is attached with addView, so the parent must be non-null.
     */
    public static ActivityWebViewCryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_web_view_cry, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityWebViewCryBinding bind(View view) {
        // id follows each lookup in turn: back image, title bar, title text, then the WebView.
        // Whichever view is missing first has its resource name put into the exception message.
        int id = R.id.id_web_title_back_iv;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.id_web_title_rl;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(id);
            if (relativeLayout != null) {
                id = R.id.id_web_title_tv;
                TextView textView = (TextView) view.findViewById(id);
                if (textView != null) {
                    id = R.id.id_web_view_page;
                    WebView webView = (WebView) view.findViewById(id);
                    if (webView != null) {
                        // Construction happens only after all four views are found, and at that
                        // point the root is cast to LinearLayout without a check.
                        return new ActivityWebViewCryBinding((LinearLayout) view, imageView, relativeLayout, textView, webView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
