package com.dratetra.mall.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号、密码校验
 */
public class PhoneNumUtil {
    // 1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 8-20 位，字母和数字都要有
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$");

    public static boolean isMobileNumb(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 隐藏手机号中间四位：138****1234
     */
    public static String hidePhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
