/*
 * Turns a Uri into a filesystem path string. File Uris and Uris without a scheme return their
 * path. Content Uris first query the MediaStore DATA column; if that yields nothing,
 * getFilePathForNonMediaUri queries every column and reads DATA again. Other schemes give an empty
 * string, and a null context gives null.
 */
package com.dorsanix.client.component.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtil {
    private UriUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        String filePath = "";
        // uri must not be null, since getScheme is called on it directly.
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read, and a missing column (-1) leaves the path empty.
                    // The finally block closes the cursor even if getString throws.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex != -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            // An empty or null result from the DATA query triggers the second query with no
            // projection.
            if (TextUtils.isEmpty(filePath)) {
                filePath = getFilePathForNonMediaUri(context, uri);
            }
        }
        return filePath;
    }


    private static String getFilePathForNonMediaUri(Context context, Uri uri) {
        String filePath = "";
        // A null projection asks the provider for all its columns. The result stays empty when
        // there is no DATA column or no row.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return filePath;
    }


}
