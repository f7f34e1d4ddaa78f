package com.icbc.ndf.jft.item;

/**
 * 支付方式
 */
public class PayItemBean {

    /** 01 银行卡, 02 微信, 03 支付宝, 04 钱包 */
    public String payMethodDict;
    public String payMethodText;
    public String requestUrl;
    public boolean isChecked;
}
