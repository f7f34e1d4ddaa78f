/*
 * Stand-in for the uni-app runtime's callback into the page: invoke hands the page a result and
 * releases the callback, so the runtime drops what it is handed after that; invokeAndKeepAlive
 * hands one and keeps the callback for more. PageCallback is the runtime's; a callback that keeps
 * no such state takes both through invoke.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    /**
     * Defaulted here; the runtime's interface leaves this abstract.
     */
    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
