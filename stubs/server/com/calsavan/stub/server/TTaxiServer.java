/*
 * Stand-in for the taxi company's server: the server that commands the drivers' terminals and answers
 * the passenger app. It is not the real server. It listens on 127.0.0.1 only: HTTP on the port that the
 * app's s_base_url names (/mcu = the unsigned MCU calls; /site, /net, /delivery = the signed calls
 * <route>/<reqType>?ak&av&iv&ts&st&params&sn&ac; /page = the feedback and price pages, /delivery/goodsProtocol = the
 * parcel protocol page; /download/<apkName> = the new package that the version record names) and UDP (TUdpPush).
 * Every answer comes from in-memory state built from the requests: SMS codes, tokens, orders, cars,
 * coupons, GPS tracks, the version record. The drivers' side (take, move, state, finish, ask for payment)
 * is driven by the public calls below, and each such event is pushed to the app over UDP.
 *
 * Fares (yuan, km = distance / 1000):
 *   taxi and net car: 10 for the first 3 km, then 2 a km (net car totalprice in fen);
 *   designated driver: 30 for the first 10 km, then 3 a km;
 *   parcel: 15 for the first 5 km, then 1.5 a km, plus 5 for each faster level (objLevel 1..3).
 */
package com.calsavan.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTaxiServer {

    public static final int DEFAULT_PORT = 18600;

    /** Order states in which a car is on its way or carrying (TaxiEnums.ORDER_STATE). */
    private static final List<Integer> RUNNING = Arrays.asList(1, 2, 3, 5, 9, 13, 14, 25);

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int port;
    private final Set<String> areas = new HashSet<String>();
    private final Map<String, Object> base = new LinkedHashMap<String, Object>();
    private final Map<String, Object> version = new LinkedHashMap<String, Object>();
    private HttpServer http;
    private ExecutorService pool;
    private TUdpPush udp;

    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> uniqueCodes = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();     // token -> number
    private final Set<String> endedTokens = new HashSet<String>();
    private final Map<String, Map<String, String>> passengers = new HashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private final Map<Integer, TOrder> orders = new LinkedHashMap<Integer, TOrder>();
    private final Map<String, TCar> cars = new LinkedHashMap<String, TCar>();
    private final Map<String, List<Map<String, String>>> coupons = new HashMap<String, List<Map<String, String>>>();
    private int nextOrderId = 1001;
    private int nextPayNo = 1;

    private static class TOrder {
        int id;
        int ordertype;          // 0 taxi, 1 taxi booked, 5 designated driver, 6 net car, 7 net car booked, -1 parcel
        String number;
        JsonObject req;
        int state = 1;
        TCar car;
        double fare;
        String payFee = "";
        String payType = "";
        int paystate;           // 0 unpaid, 1 paid
        int jylx;               // TaxiEnums.PAY_TYPE
        int level;
        String ordertime, scsj = "", xcsj = "", cancelres = "", dir = "", checkCode = "";

        boolean delivery() {
            return ordertype < 0;
        }
    }

    private static class TCar {
        String carno, driver, sex, tel, empcode, company;
        double lat, lng;
        long trackTime;
        List<TGps> track = new ArrayList<TGps>();
    }

    /** One track point; the field names are the wire keys of THGetOrderHisGpsRes rows. */
    private static class TGps {
        double wd, jd, fx, sd;
        String sj;
    }

    public TTaxiServer(int port, String... areaCodes) {
        this.port = port;
        areas.addAll(Arrays.asList(areaCodes));
        // 0 = shown/on, 1 = hidden/off, as the app reads them
        base.put("callTaxiFee", 2.0);
        base.put("carHead", "");
        base.put("servicetel", "12328");
        base.put("taxsup", 0);
        base.put("netCar", 0);
        base.put("valetDriver", 0);
        base.put("payFlag", 0);
        base.put("shareTaxiFlag", 0);
        base.put("disCount", 0);
        base.put("yqm", 0);
        base.put("wxpay", 0);
        base.put("alipay", 0);
        setVersion(1, "1.0", "", "calltaxi.apk");
    }

    /** Starts the stand-in; args: [port] [area code ...] (defaults 18600 and 0898). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String[] codes = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[] {"0898"};
        TTaxiServer s = new TTaxiServer(port, codes);
        s.start();
        System.out.println("taxi server stand-in: http://127.0.0.1:" + port + "/mcu, udp 127.0.0.1:"
                + s.udp().getPort() + ", areas " + Arrays.toString(codes));
    }

    public synchronized void start() throws IOException {
        udp = new TUdpPush();
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String body;
                try {
                    body = answer(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
                } catch (Exception e) {
                    e.printStackTrace();
                    body = GSON.toJson(fail(String.valueOf(e)));
                }
                boolean page = body.startsWith("<html>");
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + ";charset=utf-8");
                ex.sendResponseHeaders(200, b.length);
                OutputStream os = ex.getResponseBody();
                os.write(b);
                os.close();
            }
        });
        http.createContext("/download/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = apk(ex.getRequestURI().getPath().substring("/download/".length()));
                if (b == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, b.length);
                OutputStream os = ex.getResponseBody();
                os.write(b);
                os.close();
            }
        });
        http.start();
    }

    /** Stops HTTP (frees the port at once) and UDP. */
    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        udp.close();
    }

    public TUdpPush udp() {
        return udp;
    }

    /** The base info handed out by qMobileServiceSite (flags may be changed; site/urls are set per answer). */
    public Map<String, Object> baseInfo() {
        return base;
    }

    public synchronized void setAreas(String... areaCodes) {
        areas.clear();
        areas.addAll(Arrays.asList(areaCodes));
    }

    /** The version record that qMobileVer answers. */
    public synchronized void setVersion(int appVerCode, String appVerName, String updateMemo, String apkName) {
        version.put("appVerCode", appVerCode);
        version.put("appVerName", appVerName);
        version.put("updateMemo", updateMemo);
        version.put("apkName", apkName);
    }

    /**
     * The package served at /download/<apkName>, null unless apkName is the version record's: the stand-in has no
     * real build, so a placeholder that names the package and version.
     */
    public synchronized byte[] apk(String apkName) {
        if (!apkName.equals(version.get("apkName")))
            return null;
        return ("placeholder package " + apkName + ", version " + version.get("appVerName") + " (" + version.get("appVerCode")
                + ")\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The SMS code issued to this number (null if none); no SMS is sent. */
    public synchronized String smsCode(String number) {
        return smsCodes.get(number);
    }

    /** What passengerRegister stored for this number (null if it never registered). */
    public synchronized Map<String, String> passenger(String number) {
        return passengers.get(number);
    }

    /** Ends every session: requests carrying these tokens are answered "session失效,请重新登陆". */
    public synchronized void endSessions() {
        endedTokens.addAll(tokens.keySet());
        tokens.clear();
    }

    /** Fields of the last request of this reqType ("net/..." and "delivery/..." for those routes, fun for /mcu). */
    public synchronized Map<String, String> lastRequest(String reqType) {
        return lastRequests.get(reqType);
    }

    public synchronized void addCoupon(String number, String cartype, String tickettype, String value,
            String maxlimit, String endtime) {
        List<Map<String, String>> list = coupons.get(number);
        if (list == null)
            coupons.put(number, list = new ArrayList<Map<String, String>>());
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("tripTicketNo", "Q" + (1000 + list.size()));
        c.put("cartype", cartype);
        c.put("tickettype", tickettype);
        c.put("endtime", endtime);
        c.put("maxlimit", maxlimit);
        c.put("discount", "1".equals(tickettype) ? value : "");
        c.put("cash", "0".equals(tickettype) ? value : "");
        list.add(c);
    }

    /** A car of the fleet with its driver; empcode is the driver's certificate number, company the owner. */
    public synchronized void addCar(String carno, String driver, String sex, String tel, String empcode, String company) {
        TCar c = new TCar();
        c.carno = carno;
        c.driver = driver;
        c.sex = sex;
        c.tel = tel;
        c.empcode = empcode;
        c.company = company;
        cars.put(carno, c);
    }

    /**
     * The car reports its position: a GPS point is recorded, and if it serves a running taxi order the app
     * gets 0x83 with the position. Returns that push's cmdserial, or 0.
     */
    public synchronized int placeCar(String carno, double lat, double lng) throws IOException {
        TCar c = car(carno);
        TGps g = new TGps();
        g.wd = lat;
        g.jd = lng;
        g.sj = time("yyyy-MM-dd HH:mm:ss");
        if (!c.track.isEmpty()) {
            TGps last = c.track.get(c.track.size() - 1);
            double secs = (System.currentTimeMillis() - c.trackTime) / 1000.0;
            g.fx = bearing(last.wd, last.jd, lat, lng);
            g.sd = secs > 0 ? Math.round(distance(last.wd, last.jd, lat, lng) / secs * 36) / 10.0 : 0;
        }
        c.trackTime = System.currentTimeMillis();
        c.track.add(g);
        c.lat = lat;
        c.lng = lng;
        for (TOrder o : orders.values())
            if (o.car == c && !o.delivery() && RUNNING.contains(o.state))
                return push(o);
        return 0;
    }

    /** A driver takes the order with this car (state 5); returns the cmdserial of the 0x83/0xa3 push. */
    public synchronized int takeOrder(int orderId, String carno) throws IOException {
        TOrder o = order(orderId);
        o.car = car(carno);
        return setOrderState(orderId, 5);
    }

    /** Any TaxiEnums state (9, 14, 25, centre cancel 6, ...); pushes 0x83 (0xa3 for a parcel). */
    public synchronized int setOrderState(int orderId, int state) throws IOException {
        TOrder o = order(orderId);
        o.state = state;
        if (state == 14 && o.scsj.isEmpty())
            o.scsj = time("yyyy-MM-dd HH:mm");
        return push(o);
    }

    /** The trip ends with this fare (state 8): pushes 0x83/0xa3, then the real cost 0x88; returns the 0x83 serial. */
    public synchronized int finishOrder(int orderId, double fare) throws IOException {
        TOrder o = order(orderId);
        o.fare = fare;
        o.xcsj = time("yyyy-MM-dd HH:mm");
        if (o.scsj.isEmpty())
            o.scsj = o.xcsj;
        int serial = setOrderState(orderId, 8);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("orderid", o.id);
        r.put("log", o.car == null ? 0 : o.car.lng);
        r.put("lat", o.car == null ? 0 : o.car.lat);
        r.put("tran_fee", 0);
        r.put("totle_fee", fare);
        r.put("empCode", o.car == null ? "" : o.car.empcode);
        r.put("tradeTime", o.xcsj);
        r.put("note", "");
        udp.push(0x88, GSON.toJson(r));
        return serial;
    }

    /** The driver asks for payment: payFee is an amount or "input"; pushes 0x87 (0xa7 for a parcel). */
    public synchronized int askPayment(int orderId, String payFee) throws IOException {
        TOrder o = order(orderId);
        o.payFee = payFee;
        return udp.push(o.delivery() ? 0xa7 : 0x87, GSON.toJson(payNotice(o)));
    }

    /** Marks the order paid (what a payment provider's notice would do). */
    public synchronized void setPaid(int orderId) {
        TOrder o = order(orderId);
        o.paystate = 1;
        o.jylx = "WX_NATIVE".equals(o.payType) ? 4 : "ALI_QRCODE".equals(o.payType) ? 3 : 0;
    }

    /** Id of the last order placed (1000 if none). */
    public synchronized int lastOrderId() {
        return nextOrderId - 1;
    }

    /** State of an order (for tests), -1 if unknown. */
    public synchronized int orderState(int orderId) {
        TOrder o = orders.get(orderId);
        return o == null ? -1 : o.state;
    }

    // ------------------------------------------------------------------------------------ HTTP

    private synchronized String answer(String path, String rawQuery) throws Exception {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (rawQuery != null)
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    q.put(kv.substring(0, i), kv.substring(i + 1));
            }
        if (path.equals("/mcu"))
            return GSON.toJson(mcu(q));
        if (path.startsWith("/page/"))
            return page(path.substring(6), q);
        if (path.equals("/delivery/goodsProtocol"))
            return page("goodsProtocol", q);
        String[] seg = path.split("/");                             // "", route, reqType
        if (seg.length != 3)
            return GSON.toJson(fail("未知请求"));
        String basic = "GET" + "ak=" + q.get("ak") + "av=" + q.get("av") + "iv=" + q.get("iv") + "params=" + q.get("params")
                + "st=" + q.get("st") + "ts=" + q.get("ts");
        if (!md5(URLEncoder.encode(basic, "utf-8").replace("+", "%20")).equals(q.get("sn")))
            return GSON.toJson(fail("签名错误"));
        JsonObject p = JsonParser.parseString(URLDecoder.decode(q.get("params"), "utf-8")).getAsJsonObject();
        String key = seg[1].equals("site") ? seg[2] : seg[1] + "/" + seg[2];
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : p.entrySet())
            fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        lastRequests.put(key, fields);
        String token = str(p, "token");
        if (endedTokens.contains(token) && !Arrays.asList("GetVerCode", "appLogin", "passengerRegister").contains(key))
            return GSON.toJson(fail("session失效,请重新登陆"));
        String number = str(p, "mobilenumber").isEmpty() && tokens.containsKey(token) ? tokens.get(token) : str(p, "mobilenumber");
        return GSON.toJson(signed(key, p, number));
    }

    private Map<String, Object> mcu(Map<String, String> q) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : q.entrySet())
            fields.put(e.getKey(), URLDecoder.decode(e.getValue(), "utf-8"));
        lastRequests.put(fields.get("fun"), fields);
        Map<String, Object> info;
        if ("qMobileServiceSite".equals(fields.get("fun"))) {
            if (!areas.contains(fields.get("areacode")))
                return fail("该地区不支持此业务", "result", "");
            info = new LinkedHashMap<String, Object>(base);
            info.put("areaCode", fields.get("areacode"));
            info.put("site", url("/site"));
            info.put("netCarUrl", url("/net"));
            info.put("deliveryUrl", url("/delivery"));
            info.put("feedbackUrl", url("/page/feedback"));
            info.put("postageUrl", url("/page/price"));
        } else if ("qMobileVer".equals(fields.get("fun"))) {
            info = new LinkedHashMap<String, Object>(version);
            info.put("site", url("/download"));
        } else
            return fail("未知功能", "result", "");
        Map<String, Object> r = ok();
        r.put("result", Base64.getEncoder().encodeToString(GSON.toJson(info).getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    private String page(String name, Map<String, String> q) throws Exception {
        if (name.equals("feedback"))
            return "<html><body><h3>意见反馈</h3><p>" + URLDecoder.decode(String.valueOf(q.get("tel")), "utf-8")
                    + "</p><form><textarea name=\"text\"></textarea><input type=\"submit\" value=\"提交\"/></form></body></html>";
        if (name.equals("goodsProtocol"))
            return "<html><body><h3>快件协议</h3><p>寄件人如实填写物品名称、重量和价值，不寄送违禁物品；收件人凭查验码收件。</p>"
                    + "<p>运费：起步价" + deliveryFare(0, 0) + "元(5公里)，超出每公里1.5元，加急每级5元。</p></body></html>";
        return "<html><body><h3>计价规则</h3><p>出租车/网约车：起步价" + taxiFare(0) + "元(3公里)，超出每公里2元</p>"
                + "<p>代驾：起步价" + daijiaFare(0) + "元(10公里)，超出每公里3元</p>"
                + "<p>同城快递：起步价" + deliveryFare(0, 0) + "元(5公里)，超出每公里1.5元，加急每级5元</p></body></html>";
    }

    private Map<String, Object> signed(String key, JsonObject p, String number) throws IOException {
        TOrder o = orders.get((int) num(p, "orderId"));
        Map<String, Object> r = ok();
        switch (key) {
        case "getUdpIp":
        case "net/getUdpIp":
            r.put("udpip", "127.0.0.1");
            r.put("udpport", udp.getPort());
            return r;
        case "GetVerCode": {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            smsCodes.put(str(p, "mobilenumber"), code);
            System.out.println("SMS code for " + str(p, "mobilenumber") + ": " + code);
            return r;
        }
        case "appLogin":
        case "passengerRegister": {
            String m = str(p, "mobilenumber");
            if (smsCodes.get(m) == null || !smsCodes.get(m).equals(str(p, "checkcode")))
                return fail("验证码错误");
            if (key.equals("passengerRegister")) {
                Map<String, String> reg = new LinkedHashMap<String, String>();
                reg.put("name", str(p, "name"));
                reg.put("sex", str(p, "sex"));
                reg.put("invitecode", str(p, "invitecode"));
                passengers.put(m, reg);
            }
            if (!uniqueCodes.containsKey(m))
                uniqueCodes.put(m, hex(8));
            String token = hex(16);
            tokens.put(token, m);
            r.put("msg", key.equals("appLogin") ? "登录成功" : "注册成功");
            r.put("token", token);
            r.put("unique_code", uniqueCodes.get(m));
            return r;
        }
        case "queryNearCars":
        case "net/queryNearCars": {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (TCar c : cars.values())
                if (c.lat != 0 && distance(num(p, "mLatitude"), num(p, "mLongitude"), c.lat, c.lng) <= num(p, "findRadius")) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("latitude", c.lat);
                    row.put("longitude", c.lng);
                    row.put("carno", c.carno);
                    rows.add(row);
                }
            r.put("rows", rows);
            return r;
        }
        case "getCurrOrder":
            for (TOrder x : orders.values())
                if (x.number.equals(number) && !x.delivery() && RUNNING.contains(x.state)) {
                    r.put("calltype", x.ordertype);
                    r.put("orderid", x.id);
                }
            return r.containsKey("orderid") ? r : fail("没有正在执行的订单");
        case "callCarMyself":
        case "callMyBookingOrder":
        case "UserCallDesignatedDriver":
        case "net/callCarMyself":
        case "net/callMyBookingOrder":
        case "delivery/sendDeliveryOrder": {
            o = new TOrder();
            o.id = nextOrderId++;
            o.ordertype = key.startsWith("delivery") ? -1 : key.equals("UserCallDesignatedDriver") ? 5
                    : (key.startsWith("net") ? 6 : 0) + (key.endsWith("callMyBookingOrder") ? 1 : 0);
            o.number = number;
            o.req = p;
            o.ordertime = str(p, "ordertime").isEmpty() ? time("yyyy-MM-dd HH:mm:ss") : str(p, "ordertime");
            if (o.delivery()) {
                o.fare = deliveryFare(num(p, "yj") / 1000, (int) num(p, "objLevel"));
                o.checkCode = String.valueOf(1000 + RANDOM.nextInt(9000));
            }
            orders.put(o.id, o);
            r.put("orderid", o.id);
            r.put("udpip", "127.0.0.1");
            r.put("udpport", udp.getPort());
            if (key.startsWith("net")) {
                Map<String, Object> id = new LinkedHashMap<String, Object>();
                id.put("orderid", o.id);
                id.put("orderId", o.id);
                r.put("message", "");
                r.put("dataContentList", Arrays.asList(id));
            }
            return r;
        }
        case "getEstimatedCost":
        case "net/getEstimatedCost": {
            if (!areas.contains(str(p, "city")))
                return fail("该地区不支持此业务", "message", "该地区不支持此业务");
            double fare = taxiFare(num(p, "distance") / 1000);
            r.put("note", String.format("约%.1f元", fare));
            r.put("callfee", String.valueOf(base.get("callTaxiFee")));
            r.put("message", "");
            r.put("totalprice", Math.round(fare * 100));
            return r;
        }
        case "getDaijiaMoney":
            r.put("callfee", daijiaFare(num(p, "yj")));
            return r;
        case "delivery/getOrderCost":
            r.put("pay_fee", String.format("%.2f", deliveryFare(num(p, "distance") / 1000, (int) num(p, "objLevel"))));
            return r;
        case "queryCallCarResultByOrderId":
            if (o == null)
                return fail("未找到订单", "res", false);
            r = orderInfo(o);
            r.put("res", true);
            return r;
        case "getOrderHisRun":
        case "delivery/deliveryGetOrderDetail":
            return o == null ? fail("未找到订单") : orderInfo(o);
        case "cancelOrderByOrderId":
        case "net/cancelOrderByOrderId":
        case "delivery/cancelOrderById":
            if (o == null)
                return fail("未找到订单", "message", "未找到订单");
            if (o.state == 8 || o.state == 14 || o.state == 25)
                return fail("订单正在执行或已完成,不能取消", "message", "订单正在执行或已完成,不能取消");
            o.state = 4;
            o.cancelres = str(p, "cancelres");
            r.put("message", "");
            return r;
        case "getMyHisOrders": {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (TOrder x : orders.values())
                if (x.number.equals(number) && !x.delivery())
                    rows.add(0, orderInfo(x));
            r.put("total", rows.size());
            r.put("rows", rows);
            return r;
        }
        case "delivery/getOrderHisList": {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (TOrder x : orders.values())
                if (x.delivery() && (x.number.equals(number) || str(x.req, "recvPhone").equals(number))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("orderid", x.id);
                    row.put("ordertype", x.number.equals(number) ? 0 : 1);
                    row.put("ordertime", x.ordertime);
                    row.put("packName", str(x.req, "objName"));
                    row.put("srcName", str(x.req, "sendName"));
                    row.put("srcPhone", str(x.req, "sendPhone"));
                    row.put("objName", str(x.req, "recvName"));
                    row.put("objPhone", str(x.req, "recvPhone"));
                    row.put("orderstate", x.state);
                    row.put("carno", x.car == null ? "" : x.car.carno);
                    row.put("simno", x.car == null ? "" : x.car.carno);
                    rows.add(0, row);
                }
            r.put("total", rows.size());
            r.put("rows", rows);
            return r;
        }
        case "starrating":
        case "delivery/deliveryStarrating":
            if (o == null)
                return fail("未找到订单");
            o.level = (int) num(p, "level");
            r.put("msg", "评价成功");
            return r;
        case "passengerOnCar":
            if (o == null)
                return fail("未找到订单");
            setOrderState(o.id, 14);
            return r;
        case "delivery/completeOrder":
            if (o == null)
                return fail("未找到订单");
            o.xcsj = time("yyyy-MM-dd HH:mm");
            setOrderState(o.id, 8);
            return r;
        case "setCarPoolDirection":
            if (o == null)
                return fail("未找到订单");
            o.dir = str(p, "dir");
            r.put("msg", "拼车方向已设置");
            return r;
        case "getCallFee":
            if (o == null)
                return fail("未找到订单");
            if (o.paystate == 1)
                return fail("订单已支付");
            if (o.state != 8 && o.payFee.isEmpty())
                return fail("订单未完成");
            r.putAll(payNotice(o));
            return r;
        case "appPay":
        case "delivery/appPay": {
            if (o == null)
                return fail("未找到订单");
            if (o.paystate == 1)
                return fail("订单已支付");
            o.payType = str(p, "payType");
            String no = "P" + o.id + "-" + nextPayNo++;
            r.put("payType", o.payType);
            if (o.payType.equals("WX_NATIVE")) {
                Map<String, Object> rv = new LinkedHashMap<String, Object>();
                rv.put("appid", "YOUR_WX_APP_ID");
                rv.put("noncestr", hex(8));
                rv.put("packageName", "Sign=WXPay");
                rv.put("partnerid", "stand-in");
                rv.put("prepayid", no);
                rv.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat's app payment checks a sign made over the sorted key=value pairs together
                // with the merchant's key, whereas this stub signs the JSON text of the fields
                // with no key; its WXAPIFactory stub never passes the request on to WeChat.
                rv.put("sign", md5(GSON.toJson(rv)));
                r.put("rv", rv);
            } else
                r.put("rv", "out_trade_no=\"" + no + "\"&subject=\"车费\"&total_fee=\"" + str(p, "pay_fee") + "\"");
            return r;
        }
        case "UserCashPay":
            if (o == null)
                return fail("未找到订单");
            o.paystate = 1;
            o.jylx = 0;
            return r;
        case "getOrderHisGps":
        case "net/getOrderHisGps": {
            List<TGps> rows = new ArrayList<TGps>();
            TCar c = cars.get(str(p, "cph"));
            if (c != null)
                for (TGps g : c.track)
                    if (g.sj.substring(0, 16).compareTo(str(p, "scsj")) >= 0
                            && (str(p, "xcsj").isEmpty() || g.sj.substring(0, 16).compareTo(str(p, "xcsj")) <= 0))
                        rows.add(g);
            r.put("rows", rows);
            return r;
        }
        case "vehicleCertification": {
            TCar c = cars.get(str(p, "carno").trim());
            if (c == null)
                return fail("未找到该车辆");
            r.put("drivername", c.driver);
            r.put("carno", c.carno);
            r.put("drivercyzgz", c.empcode);
            r.put("addr", c.company);
            r.put("photourl", "");
            return r;
        }
        case "getYhq":
            r.put("rows", coupons.containsKey(number) ? coupons.get(number) : new ArrayList<Object>());
            r.put("typename", "出行券");
            return r;
        default:
            return fail("未知请求:" + key);
        }
    }

    /** Everything known about an order, under the keys of the order answers and the history rows. */
    private Map<String, Object> orderInfo(TOrder o) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> e : o.req.entrySet())
            if (!e.getKey().equals("token") && !e.getKey().equals("mobilenumber"))
                r.put(e.getKey(), e.getValue());
        r.put("success", true);
        r.put("msg", "");
        r.put("orderid", o.id);
        r.put("orderstate", o.state);
        r.put("orderState", o.state);
        r.put("state", o.state);
        r.put("ordertype", o.ordertype);
        r.put("ordertime", o.ordertime);
        r.put("stime", time("yyyy-MM-dd HH:mm:ss"));
        r.put("info", str(o.req, "addr"));
        r.put("callFee", num(o.req, "callfee"));
        r.put("cancelres", o.cancelres);
        r.put("zxsj", "");
        TCar c = o.car;
        r.put("carno", c == null ? "" : c.carno);
        r.put("simno", c == null ? "" : c.carno);
        r.put("name", c == null ? "" : c.driver);
        r.put("sex", c == null ? "" : c.sex);
        r.put("tel", c == null ? "" : c.tel);
        r.put("empcode", c == null ? "" : c.empcode);
        r.put("ownername", c == null ? "" : c.company);
        r.put("carLatitude", c == null ? 0 : c.lat);
        r.put("carLongitude", c == null ? 0 : c.lng);
        r.put("speed", c == null || c.track.isEmpty() ? 0 : c.track.get(c.track.size() - 1).sd);
        int done = 0, cancelled = 0, rated = 0, good = 0;
        for (TOrder x : orders.values())
            if (c != null && x.car == c) {
                done += x.state == 8 ? 1 : 0;
                cancelled += x.state == 7 ? 1 : 0;
                rated += x.level > 0 ? 1 : 0;
                good += x.level == 3 ? 1 : 0;
            }
        r.put("starlevel", 5);
        r.put("ordercount", done);
        r.put("cancelcount", cancelled);
        r.put("praiserate", rated == 0 ? 100.0 : 100.0 * good / rated);
        r.put("pjxx", o.level);
        r.put("jylx", o.jylx);
        r.put("paystate", o.paystate);
        r.put("scsj", o.scsj);
        r.put("xcsj", o.xcsj);
        r.put("sendtime", o.ordertime);
        r.put("recvtime", o.xcsj);
        r.put("checkCode", o.checkCode);
        r.put("yyje", o.fare);
        r.put("lcfy", o.fare);
        double km = 0;
        for (int i = 1; c != null && i < c.track.size(); i++) {
            TGps a = c.track.get(i - 1), b = c.track.get(i);
            if (!o.scsj.isEmpty() && a.sj.substring(0, 16).compareTo(o.scsj) >= 0
                    && (o.xcsj.isEmpty() || b.sj.substring(0, 16).compareTo(o.xcsj) <= 0))
                km += distance(a.wd, a.jd, b.wd, b.jd) / 1000;
        }
        if (km == 0 && o.req.has("destlat"))
            km = distance(num(o.req, "mLatitude"), num(o.req, "mLongitude"), num(o.req, "destlat"), num(o.req, "destlng")) / 1000;
        r.put("yylc", Math.round(km * 10) / 10.0);
        r.put("yysj", minutes(o.scsj, o.xcsj));
        return r;
    }

    /** The payment request: keys of TJPayNotice (0x87/0xa7) and THSelfGetPayRes. */
    private Map<String, Object> payNotice(TOrder o) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("orderid", o.id);
        r.put("log", o.car == null ? 0 : o.car.lng);
        r.put("lat", o.car == null ? 0 : o.car.lat);
        r.put("totle_fee", o.fare);
        r.put("empCode", o.car == null ? "" : o.car.empcode);
        r.put("tradeTime", o.xcsj.isEmpty() ? time("yyyy-MM-dd HH:mm") : o.xcsj);
        r.put("devId", o.car == null ? "" : o.car.carno);
        r.put("cph", o.car == null ? "" : o.car.carno);
        r.put("minus", "0");
        r.put("pay_fee", o.payFee.isEmpty() ? String.format("%.2f", o.fare) : o.payFee);
        r.put("tripTicketNo", "");
        r.put("note", "");
        r.put("color", "");
        return r;
    }

    /** Pushes the order's state: 0x83 for taxi, net car and designated driver, 0xa3 for a parcel. */
    private int push(TOrder o) throws IOException {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("res", true);
        r.put("msg", "");
        r.put("orderid", o.id);
        r.put("orderstate", o.state);
        r.put("cancelres", o.cancelres);
        r.put("carno", o.car == null ? "" : o.car.carno);
        r.put("empcode", o.car == null ? "" : o.car.empcode);
        if (o.delivery()) {
            r.put("ordertime", o.ordertime);
            return udp.push(0xa3, GSON.toJson(r));
        }
        Map<String, Object> info = orderInfo(o);
        for (String k : new String[] {"carLongitude", "carLatitude", "speed", "simno", "name", "sex", "starlevel",
                "ownername", "tel", "veltype", "yj", "lcfy"})
            if (info.containsKey(k))
                r.put(k, info.get(k));
        return udp.push(0x83, GSON.toJson(r));
    }

    // ------------------------------------------------------------------------------------ fares and helpers

    public static double taxiFare(double km) {
        return round2(10 + 2 * Math.max(0, km - 3));
    }

    public static double daijiaFare(double km) {
        return round2(30 + 3 * Math.max(0, km - 10));
    }

    public static double deliveryFare(double km, int level) {
        return round2(15 + 1.5 * Math.max(0, km - 5) + 5 * Math.max(0, level));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private static long minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return (f.parse(to).getTime() - f.parse(from).getTime()) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    private TOrder order(int orderId) {
        TOrder o = orders.get(orderId);
        if (o == null)
            throw new IllegalArgumentException("no order " + orderId);
        return o;
    }

    private TCar car(String carno) {
        TCar c = cars.get(carno);
        if (c == null)
            throw new IllegalArgumentException("no car " + carno + " (addCar first)");
        return c;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    private static String str(JsonObject p, String key) {
        return p.has(key) && p.get(key).isJsonPrimitive() ? p.get(key).getAsString() : "";
    }

    private static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Upper-case hex MD5, as the app's native validcode and THttpUtils.sign compute it. */
    private static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                r.append(String.format("%02X", x));
            return r.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("success", true);
        r.put("msg", "");
        return r;
    }

    /** A failure answer; extra key/value pairs (e.g. "message" for the net route) are added. */
    private static Map<String, Object> fail(String msg, Object... extra) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("success", false);
        r.put("msg", msg);
        for (int i = 0; i + 1 < extra.length; i += 2)
            r.put((String) extra[i], extra[i + 1]);
        return r;
    }
}
