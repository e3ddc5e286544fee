/*
 * Shows a dialog whose WebView page runs the graphic check before an SMS code is sent, passing a
 * scene value as a query parameter. The page calls back through this object, registered as
 * DorsanixJsApi. Each callback is posted to the application handler, notifies whichever of the
 * three listener types was supplied, then closes the dialog. The listener is kept in a plain
 * field, while the scene goes in the fragment arguments.
 */
package com.dorsanix.client.component.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;

/**
 * 发送短信验证码前的图形验证: 加载 GRAPHIC_VERIFICATION_CODE_URL 页面,
 * 页面通过 DorsanixJsApi.verifySuccess(sign) / verifyFailed(reason) 返回结果
 */
public class GraphicVerificationCodeDialog extends DialogFragment {
    /**
     * Used both as the arguments key and as the query parameter name added to the page URL.
     */
    private static final String SCENE = "scene";
    /**
     * Typed as Object so one field can hold any of the three listener interfaces; the callbacks
     * choose one with instanceof.
     */
    private Object listener;

    /**
     * The three overloads differ only in listener type, and all of them go through create.
     */
    public static GraphicVerificationCodeDialog newInstance(GraphicVerificationCodeListener listener, String scene) {
        return create(listener, scene);
    }

    public static GraphicVerificationCodeDialog newInstance(OnGraphicVerifiedCallBack listener, String scene) {
        return create(listener, scene);
    }

    public static GraphicVerificationCodeDialog newInstance(OnResponseListener listener, String scene) {
        return create(listener, scene);
    }

    /**
     * Only the scene is stored in the arguments; the listener lives in the field alone.
     */
    private static GraphicVerificationCodeDialog create(Object listener, String scene) {
        GraphicVerificationCodeDialog dialog = new GraphicVerificationCodeDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString(SCENE, scene);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismissAllowingStateLoss(); // re-created by the system: the caller's listener is gone, so it asks again
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_graphic_verification_code, container, false);
        MyWebView webView = new MyWebView(requireContext());
        // The dialog itself is the JS bridge, so page scripts call verifySuccess and verifyFailed;
        // because it is not a WebJsFunction, this view's getJsApi stays null.
        webView.addJavascriptInterface(this, "DorsanixJsApi");
        ((LinearLayout) view.findViewById(R.id.main_layout)).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String url = DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL;
        // Uses "&" when the URL already has a query: "page?a=1" with scene "sms" becomes
        // "page?a=1&scene=sms", while "page" becomes "page?scene=sms".
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + SCENE + "=" + requireArguments().getString(SCENE));
        return view;
    }

    @JavascriptInterface
    public void verifySuccess(String sign) {
        // WebView calls JavaScript interface methods on a background thread, so the listener call
        // and the dismiss are posted through the handler.
        DorsanixCloudApplication.handler.post(() -> {
            // All three success methods receive the same sign; with a null listener nobody is
            // notified, but the dialog still closes.
            if (listener instanceof GraphicVerificationCodeListener) {
                ((GraphicVerificationCodeListener) listener).OnSubmit(sign);
            } else if (listener instanceof OnGraphicVerifiedCallBack) {
                ((OnGraphicVerifiedCallBack) listener).graphicVerifiedSuccess(sign);
            } else if (listener instanceof OnResponseListener) {
                ((OnResponseListener) listener).onVerificationSuccess(sign);
            }
            // Allowing state loss avoids an exception if the page answers after the fragment's
            // state has been saved.
            dismissAllowingStateLoss();
        });
    }

    @JavascriptInterface
    public void verifyFailed(String reason) {
        DorsanixCloudApplication.handler.post(() -> {
            // Only OnGraphicVerifiedCallBack has a failure method; other listeners just see the
            // dialog close.
            if (listener instanceof OnGraphicVerifiedCallBack) {
                ((OnGraphicVerifiedCallBack) listener).graphicVerifiedFailed(reason);
            }
            dismissAllowingStateLoss();
        });
    }

    public interface GraphicVerificationCodeListener {
        void OnSubmit(String imageCode);
    }

    public interface OnGraphicVerifiedCallBack {
        void graphicVerifiedSuccess(String sign);

        void graphicVerifiedFailed(String reason);
    }

    public interface OnResponseListener {
        void onVerificationSuccess(String smsSign);
    }
}
