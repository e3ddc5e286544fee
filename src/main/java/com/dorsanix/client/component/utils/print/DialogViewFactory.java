/*
 * Each call returns a new CustomeDialog behind the DialogView interface.
 */
package com.dorsanix.client.component.utils.print;

import android.content.Context;

public class DialogViewFactory {

    private DialogViewFactory() {
    }

    public static DialogView create(Context context) {
        return new CustomeDialog(context);
    }
}
