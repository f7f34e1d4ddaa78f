/*
 * Drives CashRegisterModule on a PageTest page against a StandInDeviceService that Robolectric
 * returns for the device bind intent, and checks the JSON answers collected in results along with
 * what the device object recorded. Tests that need the service bind through bind(), and unbind()
 * releases it afterwards, since the state behind DeviceServiceUtils.getInstance() outlives a
 * single test. Worker-thread answers are awaited with waitFor, while main-thread ones need the
 * main looper idled.
 */
package com.evnonor.gartedor.unipluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.gartedor.cashregisterlibrary.DeviceServiceUtils;
import com.gartedor.cashregisterlibrary.utils.BitmapUtils;
import com.sz1card1.qd11sdk.StandInDeviceService;

import io.dcloud.feature.uniapp.bridge.PageCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CashRegisterModuleTest extends PageTest {

    /**
     * A new device object per test, registered in registerDevice before the module is made,
     * records what it printed, showed and scanned.
     */
    StandInDeviceService device = new StandInDeviceService();
    CashRegisterModule module;

    @Before
    public void registerDevice() {
        Intent bind = new Intent("com.sz1card1.qd11sdk.DeviceService").setPackage("com.sz1card1.qd11sdk");
        shadowOf(page.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.sz1card1.qd11sdk", "com.sz1card1.qd11sdk.DeviceService"), device);
        module = onPage(new CashRegisterModule());
    }

    @After
    public void unbind() {
        // Tests that never bound, or already unbound, skip this, so only a live binding is
        // released.
        if (DeviceServiceUtils.getInstance().isDeviceServiceAvailable()) {
            module.unbindDeviceService();
        }
    }

    private void bind() {
        module.bindDeviceService(callback);
        // The connection callback runs on the main looper, so it must be idled before the service
        // counts as bound; clearing results leaves each test only its own answers.
        shadowOf(Looper.getMainLooper()).idle();
        results.clear();
    }

    @Test
    public void bindConnectsAndUnbindDisconnects() {
        module.bindDeviceService(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Binding answers once, with connect true.
        assertEquals("[{\"connect\":true}]", json(results));
        assertTrue(DeviceServiceUtils.getInstance().isDeviceServiceAvailable());

        module.unbindDeviceService();
        assertFalse(DeviceServiceUtils.getInstance().isDeviceServiceAvailable());
        // Robolectric records exactly one unbound connection.
        assertEquals(1, shadowOf(page.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subScreenShowsOnlyOnceInitialised() {
        bind();
        module.showSubScreen(JSON.parseObject("{\"title\":\"合计\",\"content\":\"￥12.50\"}"), callback);
        // Showing before initSubScreen toasts and answers showResult -1, the first entry checked
        // below.
        assertEquals("请先初始化副屏", ShadowToast.getTextOfLatestToast());
        module.initSubScreen(callback);
        module.showSubScreen(JSON.parseObject("{\"title\":\"合计\",\"content\":\"￥12.50\"}"), callback);
        Bitmap shown = device.subScreen.shown;
        module.cleanSubScreen(callback);
        // cleanSubScreen answers with showResult too, which is why two showResult 0 entries come
        // before closeResult.
        module.closeSubScreen(callback);
        assertEquals("[{\"showResult\":-1},{\"initResult\":0},{\"showResult\":0},{\"showResult\":0},{\"closeResult\":0}]", json(results));

        Bitmap blank = BitmapUtils.getSubCleanImageData(page);
        // After cleaning, the screen holds exactly the blank image, and the earlier image matched
        // neither the blank nor a bitmap with another price or title, so both texts from the JSON
        // were drawn.
        assertTrue(device.subScreen.shown.sameAs(blank));
        assertFalse(shown.sameAs(blank));
        assertFalse(shown.sameAs(BitmapUtils.getSubDisplayImageData(page, "合计", "￥99.00")));
        assertFalse(shown.sameAs(BitmapUtils.getSubDisplayImageData(page, "小计", "￥12.50")));
    }

    @Test
    public void printPrintsTheLinesAndReportsTheState() throws Exception {
        bind();
        module.print(JSON.parseObject("{\"content\":[\"可乐 x2\",\"合计 12.50\"]}"), callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("[{\"printResult\":0}]", json(results));
        // The content lines are printed in order, followed by four empty lines.
        assertEquals(Arrays.asList("可乐 x2", "合计 12.50", "", "", "", ""), device.printer.printed);

        results.clear();
        module.getPrintState(callback);
        assertEquals("[{\"printState\":0}]", json(results));
    }

    @Test
    public void printWithoutContentReportsUnknownAndClosesThePrinter() throws Exception {
        bind();
        // The lines sit under "lines", not "content", so the module answers printResult -1 and
        // still closes the printer, which the device logs under the tag qd11sdk.
        module.print(JSON.parseObject("{\"lines\":[\"可乐 x2\"]}"), callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("[{\"printResult\":-1}]", json(results));
        assertTrue(ShadowLog.getLogsForTag("qd11sdk").stream().anyMatch(l -> l.msg.equals("printer: close")));
    }

    @Test
    public void printWhileUnboundPrintsNothing() {
        module.print(JSON.parseObject("{\"content\":[\"可乐 x2\"]}"), callback);
        module.getPrintState(callback);
        // Without a bind, print toasts and prints nothing, and getPrintState answers -1.
        assertEquals("无法连接到设备进程", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"printState\":-1}]", json(results));
        assertTrue(device.printer.printed.isEmpty());
    }

    @Test
    public void speakSendsTheTextToTheVoice() {
        bind();
        module.speak(JSON.parseObject("{\"content\":\"收款十二元\"}"));
        assertTrue(ShadowLog.getLogsForTag("qd11sdk").stream().anyMatch(l -> l.msg.equals("voice: 收款十二元")));
    }

    @Test
    public void qrReaderDeliversScansOnlyWhileStarted() throws Exception {
        bind();
        module.initQrReader();
        module.startQrReader(new PageCallback(results::add));
        // Scans reach the module at once; only the two made between start and stop come to the
        // callback, in order.
        device.qrcodeReader.scan("6901234567892");
        device.qrcodeReader.scan("6901234567894");
        module.stopQrReader();
        device.qrcodeReader.scan("6901234567893");
        assertEquals("[{\"content\":\"6901234567892\"},{\"content\":\"6901234567894\"}]", json(results));
    }

    @Test
    public void isCashEnvironmentAnswersTheFlag() {
        // Under this test's setup the flag answers false.
        module.isCashEnvironment(callback);
        assertEquals("[{\"env\":false}]", json(results));
    }
}
