package com.icbc.ndf.jft.contants;

/**
 * 聚富通收银台常量
 */
public class Constants {

    /** 下单服务地址: set from the order's jftGetItemUrl. */
    public static String JFT_SERVER_URL = "";

    /** 钱包支付地址: set from the wallet pay method's requestUrl. */
    public static String JFT_SERVER_WALLETRURL = "";

    /** 收银台版本, sent to the gateway as device "android" + version. */
    public static final String JFT_VERSION = "1.0.0";

    /** tranCode: 用户取消支付 */
    public static final String JFT_PAY_CANCEL = "99";

    /** tranCode: 订单信息有误 */
    public static final String JFT_PAY_ERROR_01 = "01";

    /** tranCode: 支付方式解析异常 */
    public static final String JFT_PAY_ERROR_07 = "07";
}
