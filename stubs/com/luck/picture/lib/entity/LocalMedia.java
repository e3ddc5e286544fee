// PictureSelector (working replacement): the bean describing one picked or shown media file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String originalPath;
    private boolean original;

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The path to show; only original paths are ever set in this app. */
    public String getAvailablePath() {
        return originalPath;
    }
}
