/*
 * Checks user-entered text and bank card numbers and reports the outcome as one of the VERIFY_*
 * codes or a boolean. Most text checks first weigh the length with countLength, where a character
 * outside 0x00–0xFF counts as two, and return VERIFY_LENGTH_ERROR before any pattern runs. Only
 * after that does a regex choose between VERIFY_TYPE_ERROR and VERIFY_SUCCESS. For a bank card,
 * checkBankCard strips the last digit, asks getBankCardCheckCode for the Luhn check digit of the
 * rest and compares the two.
 */
package com.example.lsq.developmentandproduction.utils;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:正则校验
 */
public class RegexUtils {

    /**
     * 校验成功
     */
    public static final int VERIFY_SUCCESS = 0;

    /**
     * 长度错误
     */
    public static final int VERIFY_LENGTH_ERROR = 1;

    /**
     * 类型错误
     */
    public static final int VERIFY_TYPE_ERROR = 2;

    /**
     * 校验标题的合法性
     *
     * @param title
     * @return
     */
    public static int verifyTitleLength(@NonNull String title) {
        int length = countLength(title);
        // The length is weighted, so four Chinese characters (4 × 2 = 8) already pass while seven
        // ASCII letters fail.
        if (length < 8) {
            return VERIFY_LENGTH_ERROR;
        } else {
            return VERIFY_SUCCESS;
        }
    }

    /**
     * 校验描述的合法性
     *
     * @param description
     * @return
     */
    public static int verifyDescriptionLength(@NonNull String description) {
        int length = countLength(description);
        if (length < 40) {
            return VERIFY_LENGTH_ERROR;
        } else {
            return VERIFY_SUCCESS;
        }
    }

    /**
     * 校验用户名的合法性
     *
     * @param userName 要检验的用户名
     * @return
     */
    public static int verifyUsername(@NonNull String userName) {
        int length = countLength(userName);
        // The bounds apply to the weighted length, so 2 to 10 Chinese characters or 4 to 20 ASCII
        // characters fit. An empty name returns here with length 0 and never reaches the pattern.
        if (length < 4 || length > 20) {
            return VERIFY_LENGTH_ERROR;
        }

        //用户名必须由汉字、数字及字母组成,不能含有特殊符号
        String regex = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(userName);
        // A name such as "张三_1" weighs 6 and passes the length test, but the underscore makes it
        // fail here.
        if (!matcher.matches()) {
            return VERIFY_TYPE_ERROR;
        }
        return VERIFY_SUCCESS;
    }

    public static int verifyRealName(@NonNull String realName) {
        int length = countLength(realName);
        // Every accepted character is an ideograph of weight 2, so this admits 2 to 5 of them. A
        // 6-character name gets VERIFY_LENGTH_ERROR even though the pattern would accept it.
        if (length < 4 || length > 10) {
            return VERIFY_LENGTH_ERROR;
        }

        //按理说，名字只能是汉字，不可能含有特殊符号（有些还含有•，所以不考虑）
        String regex = "^[\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(realName);
        if (!matcher.matches()) {
            return VERIFY_TYPE_ERROR;
        }
        return VERIFY_SUCCESS;
    }


    /**
     * 校验手机号的合法性
     *
     * @param phoneNum 要检验的手机号
     * @return
     */
    public static int verifyPhoneNum(@NonNull String phoneNum) {
        int length = countLength(phoneNum);
        if (length != 11) {
            return VERIFY_LENGTH_ERROR;
        }

        //手机号由11位数字组成
        String regex = "^[0-9]+$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(phoneNum);
        if (!matcher.matches()) {
            return VERIFY_TYPE_ERROR;
        }
        return VERIFY_SUCCESS;
    }

    /**
     * 校验身份证号的合法性
     *
     * @param idNum 要检验的身份证号
     * @return
     */
    public static int verifyIdCard(@NonNull String idNum) {

        int length = countLength(idNum);
        if (length != 18) {
            return VERIFY_LENGTH_ERROR;
        }

        //身份证前17位由数字组成，最后一位可以是字母（双字节字符计两位长度，含这类字符时可能不足17个字符）
        String locale = idNum.substring(0, Math.min(17, idNum.length()));
        String regex = "^[0-9]+$";
        Pattern p1 = Pattern.compile(regex);
        Matcher matcher1 = p1.matcher(locale);
        if (!matcher1.matches()) {
            return VERIFY_TYPE_ERROR;
        }

        // To get here, the first min(17, length) characters must all be ASCII digits, so the
        // string has no wide characters. Its char length therefore equals the weighted 18, and
        // substring(17) yields exactly the last character.
        locale = idNum.substring(17);
        regex = "^[a-zA-Z0-9]+$";
        Pattern p2 = Pattern.compile(regex);
        Matcher matcher2 = p2.matcher(locale);
        if (!matcher2.matches()) {
            return VERIFY_TYPE_ERROR;
        }
        return VERIFY_SUCCESS;
    }

    /**
     * 校验密码的合法性
     * @param psd
     * @return
     */
    public static int verifyPassword(@NonNull String psd) {
        // This check uses the raw char count, with no upper bound, unlike the weighted length used
        // elsewhere.
        if (psd.length() < 6) {
            return VERIFY_LENGTH_ERROR;
        }
        //只能包含数字、字母及下划线
        String regex = "^\\w+$";
        Pattern p1 = Pattern.compile(regex);
        Matcher matcher = p1.matcher(psd);
        if (!matcher.matches()) {
            return VERIFY_TYPE_ERROR;
        }
        return VERIFY_SUCCESS;
    }


    /**
     * 计算字符串的长度（一个汉字按两个字母的长度计算）
     *
     * @param value 字符串
     * @return
     */
    public static int countLength(@NonNull String value) {
        // Each character outside U+0000–U+00FF is replaced by two asterisks before counting. For
        // example, "张三ab" becomes "****ab", giving 6.
        return value.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * 验证输入的数字是否合法(必须为数字)
     * @param inputNumber 输入的数字
     * @return true--验证成功，false--验证失败
     */
    public static boolean verifyInputNumber(@NonNull String inputNumber) {
        //验证是否都是数字
        String regex = "^[0-9]+$";
        // The + quantifier makes an empty string fail, so only a non-empty run of ASCII digits
        // returns true.
        Pattern p1 = Pattern.compile(regex);
        Matcher matcher = p1.matcher(inputNumber);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 校验银行卡卡号 通过Luhn算法验证银行卡号
     *
     * @param cardId 银行卡号
     * @return 是否为有效银行卡
     */
    public static boolean checkBankCard(String cardId) {
        // cardId must be non-null because length() is read first. A 16-digit card leaves a
        // 15-digit body for the check-digit computation.
        if (cardId.length() < 15 || cardId.length() > 19) {
            return false;
        }
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }


    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeBankCard 不含校验位的银行卡卡号
     * @return 校验位，参数不是数字时返回'N'
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        // Any non-digit, including a space, fails matches("\\d+"). The 'N' returned here is turned
        // into false by checkBankCard.
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0 || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right end of the body. The digit at j = 0 sits next to the
        // check digit, so it and every second digit leftward are doubled. A doubled value above 9
        // has its digits summed, e.g. 8 × 2 = 16 → 1 + 6 = 7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit brings the total to a multiple of 10. For body "12", the 2 doubles to 4,
        // plus 1 gives 5, so '5' is returned. A sum already ending in 0 gives '0' rather than a
        // character for 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
