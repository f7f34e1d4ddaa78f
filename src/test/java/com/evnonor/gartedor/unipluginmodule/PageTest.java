/*
 * Base for Robolectric tests of the uni-app modules. Each test gets a freshly built PandoraEntry
 * page, onPage binds a module to that page, and every answer sent to callback is appended to
 * results.
 */
package com.evnonor.gartedor.unipluginmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A page as the runtime gives it to the modules, and a callback that keeps what it gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {

    protected Activity page;
    /**
     * Copy-on-write, so callback may append from other threads while the test reads or serialises
     * the list.
     */
    protected final List<Object> results = new CopyOnWriteArrayList<>();
    protected final UniJSCallback callback = results::add;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    }

    protected <T extends UniModule> T onPage(T module) {
        module.setUniSDKInstance(new UniSDKInstance(page));
        return module;
    }

    protected static String json(Object result) {
        return com.alibaba.fastjson.JSON.toJSONString(result);
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. On timeout it returns quietly, and the
        // test's next assertion fails instead.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle even when the condition held at once, so tasks queued alongside it run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
