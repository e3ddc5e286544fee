// material-dialogs (working replacement): MaterialDialog.Builder built on android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(Builder b) {
        int theme = b.theme == Theme.DARK ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context, theme);
        if (b.content != null) {
            ab.setMessage(b.content);
        }
        if (b.progress) {
            ProgressBar bar = new ProgressBar(b.context);
            bar.setIndeterminate(true);
            ab.setView(bar);
        }
        if (b.items != null) {
            ab.setItems(b.items, (d, which) -> {
                if (b.itemsCallback != null) {
                    // itemView is always null in this stub; material-dialogs passes the list row
                    // that was clicked.
                    b.itemsCallback.onSelection(this, null, which, b.items[which]);
                }
            });
        }
        if (b.positiveText != null) {
            ab.setPositiveButton(b.positiveText, (d, which) -> {
                if (b.onPositive != null) {
                    b.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        ab.setCancelable(b.cancelable);
        dialog = ab.create();
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private Theme theme = Theme.LIGHT;
        private CharSequence content;
        private boolean progress;
        private CharSequence[] items;
        private ListCallback itemsCallback;
        private CharSequence positiveText;
        private SingleButtonCallback onPositive;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** An indeterminate spinner under the content; the real library's max is unused then. */
        public Builder progress(boolean indeterminate, int max) {
            // Both arguments are ignored: progress(false, max) still gives an indeterminate
            // spinner, where material-dialogs shows a determinate bar up to max.
            this.progress = true;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
