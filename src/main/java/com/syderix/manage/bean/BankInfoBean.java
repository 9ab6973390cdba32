/*
 * A static table, built once when the class loads, maps six-digit prefixes to bank names. The
 * constructor does a single exact-match lookup and keeps the empty default on a miss.
 */
package com.syderix.manage.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据银行卡号的前六位（发卡行识别码 BIN）查出银行名称，只收录常见银行的部分卡号段，
 * 查不到时银行名称为空字符串，由用户自己填写
 */
public class BankInfoBean {

    private static final Map<String, String> BANK_BIN = new HashMap<>();

    static {
        BANK_BIN.put("622202", "中国工商银行");
        BANK_BIN.put("622208", "中国工商银行");
        BANK_BIN.put("621226", "中国工商银行");
        BANK_BIN.put("622848", "中国农业银行");
        BANK_BIN.put("621700", "中国建设银行");
        BANK_BIN.put("436742", "中国建设银行");
        BANK_BIN.put("621661", "中国银行");
        BANK_BIN.put("456351", "中国银行");
        BANK_BIN.put("622260", "交通银行");
        BANK_BIN.put("622588", "招商银行");
        BANK_BIN.put("410062", "招商银行");
        BANK_BIN.put("621799", "中国邮政储蓄银行");
        BANK_BIN.put("622188", "中国邮政储蓄银行");
        BANK_BIN.put("622622", "中国民生银行");
        BANK_BIN.put("622909", "兴业银行");
    }

    private String bankName = "";

    /**
     * @param cardNumber 已通过校验的 15～19 位卡号
     */
    public BankInfoBean(String cardNumber) {
        // Needs at least six characters, otherwise substring throws; e.g. "6222021234567890123"
        // looks up "622202". A number that starts with spaces or separators never matches.
        String name = BANK_BIN.get(cardNumber.substring(0, 6));
        if (name != null) {
            bankName = name;
        }
    }

    public String getBankName() {
        return bankName;
    }
}
