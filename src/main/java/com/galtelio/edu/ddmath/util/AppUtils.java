package com.galtelio.edu.ddmath.util;

/**
 * 应用工具类（用于定位类路径下的资源）
 */
public class AppUtils {
}
