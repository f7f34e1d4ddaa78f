/*
 * Stand-in for the uni-app runtime's callback into the page: invoke hands the page a result.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
