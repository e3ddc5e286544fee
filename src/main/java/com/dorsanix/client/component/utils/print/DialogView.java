/*
 * Defines the fluent dialog contract, whose setters return the dialog so calls can be chained
 * before showLoading.
 */
package com.dorsanix.client.component.utils.print;

import android.view.View;

public interface DialogView {
    void showLoading();

    void dismissLoading();

    DialogView setTitle(String tip);//标题

    DialogView setContent(String txt);//内容

    DialogView setPour(String txt);

    DialogView setLeftClick(View.OnClickListener listener);

    DialogView setRightClick(View.OnClickListener listener);

    DialogView setLeftText(String txt);

    DialogView setRightText(String txt);

    DialogView isShowCancel(boolean isShow);


}
