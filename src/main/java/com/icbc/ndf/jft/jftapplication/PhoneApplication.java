/*
 * Keeps one process-wide object with the pay method of the payment under way, reached only through
 * getInstance.
 */
package com.icbc.ndf.jft.jftapplication;

/**
 * 收银台的全局状态: the pay method of the payment under way.
 */
public class PhoneApplication {

    private static PhoneApplication instance;

    public String payMethod = "";

    /**
     * Synchronized so threads calling it first at the same time still create one instance;
     * payMethod itself is read and written with no lock.
     */
    public static synchronized PhoneApplication getInstance() {
        if (instance == null) {
            instance = new PhoneApplication();
        }
        return instance;
    }
}
