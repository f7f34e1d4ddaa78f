/*
 * Stand-in for the uni-app runtime's callback for one call into a module: it hands the page each
 * result until it is answered through invoke, which releases it.
 */
package io.dcloud.feature.uniapp.bridge;

import java.util.function.Consumer;

public class PageCallback implements UniJSCallback {

    private final Consumer<Object> page;
    private boolean released;

    public PageCallback(Consumer<Object> page) {
        this.page = page;
    }

    @Override
    public void invoke(Object data) {
        invokeAndKeepAlive(data);
        released = true;
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        if (!released) {
            page.accept(data);
        }
    }
}
