/*
 * Sends text lines to the device printer through the bound device service and reports how the job
 * ended. A print call gets a printer proxy, initialises it, and appends four blank lines before
 * sending the content. It then polls the printer state every 200 ms until a final state or the 30
 * s limit. Every ending path closes the printer and reports one code to PrintCallback.
 * getPrintState is a single synchronous query. Both depend on DeviceServiceUtils having connected
 * first.
 */
package com.gartedor.cashregisterlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sz1card1.qd11sdk.PrinterService;

import java.util.List;

public class PrintServiceUtils {

    /**
     * PRINTING (1), START (3), STOP (4) and any unlisted state don't end polling; the loop keeps
     * waiting until the timeout.
     */
    public static int PRINT_STATE_OK = 0;
    /**
     * Codes compared with getPrinterState results and passed to PrintCallback; -1 is also what
     * this class reports on timeout or exception.
     */
    public static int PRINT_STATE_ABNORMAL = -2;
    public static int PRINT_STATE_UNKNOWN = -1;
    public static int PRINT_STATE_PRINTING = 1;
    public static int PRINT_STATE_NOPAPER = 2;
    public static int PRINT_STATE_START = 3;
    public static int PRINT_STATE_STOP = 4;

    private static PrintServiceUtils sPrintServiceUtils;

    /**
     * Polling limit in milliseconds: 30 000 ms = 30 s, about 150 polls at 200 ms each.
     */
    private final long OVER_TIME = 30000L;

    public PrintServiceUtils( ) {}

    public static PrintServiceUtils getInstance() {
        if (sPrintServiceUtils == null) {
            sPrintServiceUtils = new PrintServiceUtils();
        }
        return sPrintServiceUtils;
    }

    /**
     * Prints on a new thread, so printCallback runs on that worker thread; an exception closes
     * the printer and the callback gets PRINT_STATE_UNKNOWN.
     */
    public void print(Context context, JSONObject printOptions, PrintCallback printCallback) {
        try {
            // Checked on the calling thread; the worker fetches the DeviceService again when it
            // starts.
            if (DeviceServiceUtils.getInstance().isDeviceServiceAvailable()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrinterService printerService = null;
                        try {
                            // getPrinter returns a binder, which is wrapped in the printer proxy;
                            // a null DeviceService throws here and the job ends in the catch.
                            printerService = PrinterService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getPrinter());

                            printerService.initPrint();

                            // "content" must be a JSON array of strings; if it is missing the job
                            // ends in the catch.
                            List<String> contentList = JSONArray.parseArray(printOptions.getJSONArray("content").toString(), String.class);

                            // This add and the next three each add one empty line, so two lines of
                            // content are sent as six.
                            contentList.add("");

                            //末尾补空行

                            contentList.add("");

                            contentList.add("");

                            contentList.add("");

                            // Lines are sent only if the printer reports OK at this moment;
                            // otherwise nothing is printed, but the polling below still runs and
                            // reports the state it sees.
                            if (printerService.getPrinterState() == PRINT_STATE_OK) {

                                for (String contentItem : contentList) {

                                    printerService.printText(contentItem, 0, 0, true);

                                }

                            }

                            //轮询打印状态
                            long time = System.currentTimeMillis();

                            int state;

                            // The timeout is checked before each sleep, so the last poll can fall
                            // just after 30 s; on timeout the callback gets UNKNOWN.
                            do {
                                // 状态查询超时，成功和失败的情况是退出循环，同时请求结束动作
                                if ((System.currentTimeMillis() - time) > OVER_TIME) {

                                    // 请求结束打印缓存数据请求
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the main looper because this code runs on
                                            // the worker thread, which has no Looper for showing a
                                            // toast.
                                            Toast.makeText(context, "查询状态超时", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    printerService.closePrint();

                                    printCallback.print(PRINT_STATE_UNKNOWN);

                                    return;

                                }

                                // 每200毫秒查询一次状态
                                Thread.sleep(200);

                                state = printerService.getPrinterState();

                                // OK after the content was sent is treated as completion.
                                if (state == PRINT_STATE_OK) {

                                    printerService.closePrint();

                                    printCallback.print(PRINT_STATE_OK);

                                    return;

                                }

                                if (state == PRINT_STATE_ABNORMAL) {

                                    printerService.closePrint();

                                    printCallback.print(PRINT_STATE_ABNORMAL);

                                    return;

                                }

                                if (state == PRINT_STATE_UNKNOWN) {

                                    printerService.closePrint();

                                    printCallback.print(PRINT_STATE_UNKNOWN);

                                    return;

                                }

                                // PRINTING keeps polling until the job ends.
                                if (state == PRINT_STATE_PRINTING) {

                                    // continue in a do-while jumps to the while test, which is
                                    // true for PRINTING, so polling goes on.
                                    continue;
                                }

                                if (state == PRINT_STATE_NOPAPER) {

                                    printerService.closePrint();

                                    printCallback.print(PRINT_STATE_NOPAPER);

                                    return;
                                }

                            } while (state != PRINT_STATE_UNKNOWN);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (printerService != null) {
                                    // Close is attempted only if the proxy was obtained; a failure
                                    // to close is logged and does not stop the callback.
                                    printerService.closePrint();
                                }
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }
                            // Any exception, including a missing "content" field or an interrupted
                            // sleep, reports UNKNOWN.
                            printCallback.print(PRINT_STATE_UNKNOWN);
                        }
                    }
                }).start();
            } else {
                // No thread starts and the callback is not called when the service is unavailable.
                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the printer state once on the calling thread; unavailable service and exceptions also
     * return UNKNOWN (-1), so callers cannot tell them apart from a printer-reported UNKNOWN.
     */
    public int getPrintState(Context context) {
        try {
            if (DeviceServiceUtils.getInstance().isDeviceServiceAvailable()) {

                PrinterService printerService = PrinterService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getPrinter());

                return printerService.getPrinterState();

            } else {
                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();
                return PRINT_STATE_UNKNOWN;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return PRINT_STATE_UNKNOWN;
        }
    }
}
