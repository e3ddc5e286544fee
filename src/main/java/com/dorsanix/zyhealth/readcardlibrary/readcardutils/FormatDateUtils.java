/*
 * Converts a yyyyMMdd string to yyyy-MM-dd, so "19900105" becomes "1990-01-05". Text that does not
 * parse prints a stack trace and returns an empty string.
 */
package com.dorsanix.zyhealth.readcardlibrary.readcardutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FormatDateUtils {
    public static String formatDate(String oldStrDate){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = "";
        try {
            strDate = outputFormat.format(inputFormat.parse(oldStrDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }
}
