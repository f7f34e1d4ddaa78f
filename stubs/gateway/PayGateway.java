/*
 * Stand-in for the payment gateway behind an order's jftGetItemUrl (a billing server, not rebuilt
 * here): a small HTTP server on loopback. POST /pay/genItem takes the form field bizContent, the
 * URL-encoded order JSON with payMethod, payChannel and device, and answers the pay item that
 * PayUtils.gotoPay reads: tranData made from the order, merSignMsg a SHA-256 digest of it, and the
 * stand-in's appid, merCert and interface. A body without bizContent, one that is no JSON order,
 * and a pay method other than 01-04 get an error return_code with a return_msg.
 * Start: mvn -q compile exec:java -Dexec.mainClass=gateway.PayGateway -Dexec.arguments=PORT
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class PayGateway {

    public static final String OK = "10100000";
    public static final String REFUSED = "10100001";
    static final String APP_ID = "wx-standin-appid";
    static final String MER_CERT = Base64.getEncoder().encodeToString("stand-in gateway certificate".getBytes(StandardCharsets.UTF_8));
    static final List<String> PAY_METHODS = Arrays.asList("01", "02", "03", "04");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("pay gateway stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/pay/genItem");
    }

    /** Starts the gateway on loopback; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pay/genItem", PayGateway::genItem);
        server.start();
        return server;
    }

    static void genItem(HttpExchange exchange) throws IOException {
        JSONObject answer = "POST".equals(exchange.getRequestMethod())
                ? answer(formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "bizContent"))
                : error("POST only");
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static JSONObject answer(String bizContent) {
        if (bizContent == null || bizContent.isEmpty()) {
            return error("bizContent is missing");
        }
        JSONObject order;
        try {
            order = JSON.parseObject(bizContent);
        } catch (RuntimeException e) {
            order = null;
        }
        if (order == null) {
            return error("bizContent is no order");
        }
        String payMethod = order.getString("payMethod");
        if (!PAY_METHODS.contains(payMethod)) {
            return error("pay method " + payMethod + " is not served");
        }
        JSONObject display = order.getJSONObject("displayData");
        JSONObject tran = new JSONObject(true);
        tran.put("orderId", orderField(order, display, "outOrderId"));
        tran.put("amount", orderField(order, display, "payAmount"));
        tran.put("payMethod", payMethod);
        tran.put("payChannel", order.getString("payChannel"));
        tran.put("device", order.getString("device"));
        String tranData = Base64.getEncoder().encodeToString(tran.toJSONString().getBytes(StandardCharsets.UTF_8));

        JSONObject answer = new JSONObject(true);
        answer.put("return_code", OK);
        answer.put("return_msg", "success");
        answer.put("appid", APP_ID);
        answer.put("tranData", tranData);
        answer.put("merSignMsg", digest(tranData));
        answer.put("merCert", MER_CERT);
        answer.put("interfaceName", "GEN_ITEM_" + payMethod);
        answer.put("interfaceVersion", "1.0.0.0");
        return answer;
    }

    /** The flat order holds its fields at the top, the versioned one in displayData. */
    static String orderField(JSONObject order, JSONObject display, String key) {
        String value = order.getString(key);
        return value == null && display != null ? display.getString(key) : value;
    }

    static JSONObject error(String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("return_code", REFUSED);
        answer.put("return_msg", message);
        return answer;
    }

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
