/*
 * Checks form input strings; a null string always fails.
 */
package com.galtelio.edu.ddmath.util;

/**
 * 输入校验
 */
public class ValidatorUtils {

    //入学年份：可不填，填了须为 20 加两位数字
    public static boolean validateEncrollYears(String years) {
        // matches needs the whole string to fit, so "" and "2019" pass while "1999" and "20190"
        // fail.
        return years != null && years.matches("(20\\d{2})?");
    }

    //大陆 11 位手机号
    public static boolean validateMobile(String mobile) {
        // Eleven digits in all: a 1, a digit from 3 to 9, then nine more, so 13800000001 passes.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
