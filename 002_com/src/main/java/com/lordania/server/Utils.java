/*
 * Static helpers that turn ISO 8601 date-time text into a Date and Base64 text into bytes.
 */
package com.lordania.server;

import android.util.Base64;

public class Utils {

	
    public static java.util.Date parseDate(java.lang.String dateString) {       
        return org.kobjects.isodate.IsoDate.stringToDate(dateString, org.kobjects.isodate.IsoDate.DATE_TIME);
    }   

    public static byte[] parseByte(String srcString) {
    	return Base64.decode(srcString.toString(), Base64.DEFAULT);        
    }
}
