/*
 * Gets license keys from offline file names that are split on underscores, and merges duplicates
 * across a whole list of names.
 */
package com.galtelio.edu.ddmath.util;

import java.util.HashSet;
import java.util.Set;

public class LicenseUtils {

    public static String[] getLicenseByOfflineFiles(String[] files){
        Set<String> licenses = new HashSet<>();

        if(files != null && files.length>0){
            for (String file : files){
                if(file != null){
                    // A name that does not split into five parts yields "", so the result can hold
                    // one empty entry. The HashSet gives the array no fixed order.
                    licenses.add(getLicenseByFile(file));
                }
            }
        }

        return licenses.toArray(new String[licenses.size()]);
    }

    public static String getLicenseByFile(String file){
        String [] tmp = file.split("_");
        // The name must split into exactly five parts. For example, "a_b_c_d_e" gives "c.d".
        if(tmp.length==5){
            return tmp[2]+"."+tmp[3];
        }
        else
            return "";
    }

    public static boolean equalsLicense(String file, String license){
        return getLicenseByFile(file).equals(license);
    }
}
