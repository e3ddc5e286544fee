// material-dialogs (working replacement): the light or dark look of a dialog.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
