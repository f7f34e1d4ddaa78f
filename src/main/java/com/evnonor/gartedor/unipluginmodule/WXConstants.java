/*
 * Holds the WeChat app ID and mini-program settings that ICBCModule reads; MiniProgramType starts
 * at Java's int default of 0.
 */
package com.evnonor.gartedor.unipluginmodule;

public class WXConstants {
    /**
     * 微信AppId
     */
    public static final String APPID = "YOUR_WX_APP_ID";

    /**
     * 小程序的原始ID
     */
    public static String MiniProgramUserName = "YOUR_MINI_PROGRAM_ID";

    /**
     * 启动小程序的类型标识
     */
    public static int MiniProgramType;
}
