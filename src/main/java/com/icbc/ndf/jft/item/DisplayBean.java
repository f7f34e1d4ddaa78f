/*
 * Holds what the cashier shows for one order: merchant, order id, amount, service addresses,
 * sandbox settings, and the pay method and sub-order lists that MyAdapter and SubAdapter render.
 */
package com.icbc.ndf.jft.item;

import java.util.ArrayList;

/**
 * 收银台展示信息
 */
public class DisplayBean {

    public String subMerName;
    public String outOrderId;
    public String payAmount;
    public String appBankUrl;
    public String jftGetItemUrl;
    public String payPaltformUrl;
    public String jftDiscountInfo;
    /** 沙箱模式 "1", with the result it shows in sandboxResult */
    public String sandboxMode;
    public String sandboxResult;
    public ArrayList<PayItemBean> payTypeSupport;
    public ArrayList<SubOrderBean> subOrderDetails;
}
