/*
 * Carries a payment's outcome to OrderResultCallBack as a tranCode and a message text.
 */
package com.icbc.ndf.jft.contants;

/**
 * 支付结果
 */
public class PayResultVO {

    public String tranCode;

    public String tranMsg;
}
