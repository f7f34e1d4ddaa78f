/*
 * Stand-in for the ICBC pay SDK's WeChat Pay and Alipay request (a billing service, not rebuilt
 * here): the bank request with the client type of the third party.
 */
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {

    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public String toString() {
        return super.toString() + ", clientType=" + clientType;
    }
}
