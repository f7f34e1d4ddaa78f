/*
 * Stand-in for the ICBC pay SDK's settings (a billing service, not rebuilt here): the addresses
 * that the cashier sets from the order.
 */
package com.icbc.paysdk.constants;

public class Constants {

    /** 支付列表地址, from the order's payPaltformUrl. */
    public static String PAY_LIST_IP = "";

    /** 网银支付地址, from the order's appBankUrl. */
    public static String Start_B2C_IP = "";
}
