package com.galtelio.edu.ddmath.util;

public class AppUtils {
}
