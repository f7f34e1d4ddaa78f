/*
 * Holds the order information the order service returns, with what the cashier shows in
 * displayData; all fields are public and set directly.
 */
package com.icbc.ndf.jft.item;

/**
 * 下单接口返回的订单信息
 */
public class DataBean {

    public String return_code;
    public String returnCode;
    public String return_msg;
    public String version;
    public String signData;
    public String tranData;
    /** 订单类型, "02" 为含子订单的合并订单 */
    public String payType;
    public DisplayBean displayData;
}
