/*
 * Stand-in for the uni-app runtime's module base class (the runtime is a host program that no
 * registry serves). The runtime creates a module and hands it the page's instance; here the start
 * (example/UniAppHost) and the tests do that through setUniSDKInstance.
 */
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {

    protected UniSDKInstance mUniSDKInstance;

    public void setUniSDKInstance(UniSDKInstance instance) {
        mUniSDKInstance = instance;
    }
}
