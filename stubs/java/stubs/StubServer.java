/*
 * STAND-IN for the reseller back end, which cannot be had here. A small working replacement on
 * the JDK's HTTP server: it keeps the users and their records in the TSV files of stubs/data and
 * computes every answer from them (sign-in, pages of each history, report sums, reseller list,
 * request actions and new requests). It speaks the app's protocol: form posts with KEY_USERKEY,
 * KEY_DEVICE and KEY_DATA (the app's CryptoHelper over a map's text), replies encrypted the same
 * way, except /req_action, which the app reads as plain JSON.
 *
 * Dates in the data are relative, so the reports have entries today and in each period:
 * "today HH:mm:ss" is today, "mK HH:mm:ss" a day of the month K months from now (day 1, or day 2
 * when today is the 1st, so no such entry falls on today).
 *
 * Run: java -cp <test classpath> stubs.StubServer [port]   (port 8765 by default, as app_domain)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.recharge.ui.CryptoHelper;

public class StubServer {

    public static final int PORT = 8765;
    private static final int PAGE_SIZE = 10;
    private static final String[] TABLES = {"users", "services", "modes", "rates", "recharges", "sms", "cards", "bills",
            "received", "payments", "balancecards", "notices"};
    private static final Map<String, String> HISTORIES = Map.of("/history", "recharges", "/smsHistory", "sms",
            "/cardHistory", "cards", "/billHistory", "bills", "/receiveHistory", "received", "/paymentHistory", "payments",
            "/balanceCardHistory", "balancecards", "/notice", "notices");

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Map<String, String>> sessions = new HashMap<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, Paths.get("stubs", "data"));
        System.out.println("Stub server on http://127.0.0.1:" + stub.server.getAddress().getPort());
    }

    public StubServer(int port, Path dataDir) throws IOException {
        for (String table : TABLES) {
            tables.put(table, load(dataDir.resolve(table + ".tsv")));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static List<Map<String, String>> load(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], resolveDate(cells[i]));
            }
            rows.add(row);
        }
        return rows;
    }

    static String resolveDate(String value) {
        LocalDate today = LocalDate.now();
        if (value.startsWith("today ")) {
            return today + value.substring(5);
        }
        if (value.matches("m-?\\d+ .*")) {
            int space = value.indexOf(' ');
            LocalDate month = today.plusMonths(Integer.parseInt(value.substring(1, space)));
            return month.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1) + value.substring(space);
        }
        return value;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", "=", true);
        String reply;
        try {
            Map<String, String> data = parse(new String(new CryptoHelper().decrypt(form.getOrDefault("KEY_DATA", ""))), ", ", "=", false);
            JSONObject answer = answer(path, form.get("KEY_USERKEY"), data, exchange.getRemoteAddress().getAddress().getHostAddress());
            reply = path.equals("/req_action") ? answer.toString() : CryptoHelper.encode(new CryptoHelper().encrypt(answer.toString()));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Reads a form body, or the app's map text "{KEY=value, KEY=value}".
     */
    private static Map<String, String> parse(String text, String separator, String equals, boolean urlEncoded) {
        Map<String, String> map = new HashMap<>();
        String body = text.startsWith("{") && text.endsWith("}") ? text.substring(1, text.length() - 1) : text;
        for (String pair : body.split(separator)) {
            int at = pair.indexOf(equals);
            if (at > 0) {
                String value = pair.substring(at + 1);
                map.put(pair.substring(0, at), urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    private JSONObject answer(String path, String userKey, Map<String, String> data, String ip) throws Exception {
        if (path.equals("/login")) {
            return login(data);
        }
        Map<String, String> user = sessions.get(userKey);
        if (user == null) {
            return reply(2, "Session timed out.");
        }
        if (user.get("blocked").equals("1")) {
            return reply(3, "Blocked.");
        }
        if (HISTORIES.containsKey(path)) {
            return page(rows(HISTORIES.get(path), user, path.equals("/history") ? data : Map.of()), data.get("KEY_PAGE"));
        }
        switch (path) {
            case "/resReport":
                return report(user, data);
            case "/rsListReport":
                return resellers(user);
            case "/req_action":
                return requestAction(user, data);
            case "/request":
                return request(user, data, ip);
            default:
                return reply(0, "Unknown path " + path);
        }
    }

    private static JSONObject reply(int success, String message) throws Exception {
        return new JSONObject().put("success", success).put("error", message);
    }

    private Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : tables.get(table)) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> data) throws Exception {
        Map<String, String> user = find("users", "username", data.get("KEY_USERNAME"));
        if (user == null || !user.get("password").equals(data.get("KEY_PASSWORD"))) {
            return reply(0, "Wrong user name or password.");
        }
        String key = UUID.randomUUID().toString();
        sessions.put(key, user);
        JSONObject answer = reply(1, "Welcome").put("key", key);
        for (String field : new String[]{"id", "level", "parent", "lock", "brand", "serverBrand", "address", "fullName", "currency"}) {
            answer.put(field, user.get(field));
        }
        answer.put("services", new JSONArray(tables.get("services"))).put("modes", new JSONArray(tables.get("modes")))
                .put("rates", new JSONArray(tables.get("rates")));
        List<Map<String, String>> notices = rows("notices", user, Map.of());
        if (!notices.isEmpty()) {
            answer.put("notice", new JSONObject(notices.get(0)).put("count", notices.size()));
        }
        return answer;
    }

    /**
     * The user's rows of a table, newest first; for the recharge history also the app's filters
     * (number, request date range, service) where they are given.
     */
    private List<Map<String, String>> rows(String table, Map<String, String> user, Map<String, String> filters) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            String date = row.getOrDefault("requestTime", "").split(" ")[0];
            if (row.get("user").equals(user.get("username"))
                    && (!given(filters, "KEY_NUMBER") || row.get("number").contains(filters.get("KEY_NUMBER")))
                    && (!given(filters, "KEY_FROM") || date.compareTo(filters.get("KEY_FROM")) >= 0)
                    && (!given(filters, "KEY_TO") || date.compareTo(filters.get("KEY_TO")) <= 0)
                    && (!given(filters, "KEY_SERVICE") || row.get("serviceId").equals(filters.get("KEY_SERVICE")))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static boolean given(Map<String, String> data, String key) {
        String value = data.get(key);
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    private static JSONObject page(List<Map<String, String>> rows, String page) throws Exception {
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return reply(0, "No more entries.");
        }
        return reply(1, "").put("list", new JSONArray(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }

    /**
     * Per service, the completed recharges of the user ("my") and of its resellers ("rs") in the
     * day of KEY_DATE or the period of KEY_OPTION, with pcomm, the user's commission on its
     * resellers' recharges; a side with no recharges of a service has empty figures.
     * KEY_SUBUSERNAME reports for one of the user's resellers instead.
     */
    private JSONObject report(Map<String, String> user, Map<String, String> data) throws Exception {
        if (given(data, "KEY_SUBUSERNAME")) {
            Map<String, String> reseller = find("users", "username", data.get("KEY_SUBUSERNAME"));
            if (reseller == null || !reseller.get("parent").equals(user.get("id"))) {
                return reply(0, "Not your reseller.");
            }
            user = reseller;
        }
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        double partnerCommission = 0;
        for (Map<String, String> row : tables.get("recharges")) {
            Map<String, String> owner = find("users", "username", row.get("user"));
            boolean mine = owner == user;
            boolean reseller = owner.get("parent").equals(user.get("id"));
            if (!row.get("statusCode").equals("4") || !(mine || reseller) || !inPeriod(row.get("requestTime").split(" ")[0], data)) {
                continue;
            }
            double[] s = sums.computeIfAbsent(row.get("serviceId"), k -> new double[8]);
            names.put(row.get("serviceId"), row.get("serviceName"));
            int side = mine ? 0 : 1;
            s[side] += Double.parseDouble(row.get("amount"));
            s[2 + side] += Double.parseDouble(row.get("cost"));
            s[4 + side] += Double.parseDouble(row.get("comm"));
            s[6 + side] += Double.parseDouble(row.get("charge"));
            if (reseller) {
                partnerCommission += Double.parseDouble(row.get("pcomm"));
            }
        }
        if (sums.isEmpty()) {
            return reply(0, "No report.");
        }
        JSONArray report = new JSONArray();
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            double[] s = entry.getValue();
            report.put(new JSONObject().put("service_id", entry.getKey()).put("srv_name", names.get(entry.getKey()))
                    .put("myusage", figure(s, 0, 0)).put("rsusage", figure(s, 0, 1)).put("mycost", figure(s, 2, 0)).put("rscost", figure(s, 2, 1))
                    .put("mycomi", figure(s, 4, 0)).put("rscomi", figure(s, 4, 1)).put("mychrg", figure(s, 6, 0)).put("rschrg", figure(s, 6, 1))
                    .put("myprofit", s[0] == 0 ? "" : money(s[4] - s[6])));
        }
        return reply(1, "").put("pcomm", money(partnerCommission)).put("report", report);
    }

    private static boolean inPeriod(String date, Map<String, String> data) {
        LocalDate today = LocalDate.now();
        if (data.containsKey("KEY_DATE")) {
            return date.equals(data.get("KEY_DATE"));
        }
        int months = new int[]{-1, 0, 1, 2, 5}[Integer.parseInt(data.get("KEY_OPTION"))];
        if (months < 0) {
            return true;
        }
        String first = today.minusMonths(months).withDayOfMonth(1).toString();
        String last = data.get("KEY_OPTION").equals("2") ? today.withDayOfMonth(1).minusDays(1).toString() : "9999";
        return date.compareTo(first) >= 0 && date.compareTo(last) <= 0;
    }

    /**
     * The sum at first + side, or empty where the side (0 my, 1 rs) used the service for nothing.
     */
    private static String figure(double[] sums, int first, int side) {
        return sums[side] == 0 ? "" : money(sums[first + side]);
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private JSONObject resellers(Map<String, String> user) throws Exception {
        JSONArray list = new JSONArray();
        for (Map<String, String> row : tables.get("users")) {
            if (row.get("parent").equals(user.get("id"))) {
                list.put(new JSONObject().put("id", row.get("id")).put("username", row.get("username")));
            }
        }
        return list.length() == 0 ? reply(0, "No reseller.") : reply(1, "").put("list", list);
    }

    /**
     * Resend puts a pending, processing or failed entry back to pending; cancel cancels it.
     */
    private JSONObject requestAction(Map<String, String> user, Map<String, String> data) throws Exception {
        Map<String, String> row = find("recharges", "referId", data.get("KEY_REQID"));
        if (row == null || !row.get("user").equals(user.get("username")) || Integer.parseInt(row.get("statusCode")) > 2) {
            return reply(0, "This request can not be changed.");
        }
        boolean resend = data.get("KEY_ACTION").equals("resend");
        row.put("statusCode", resend ? "0" : "3");
        row.put("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return reply(1, resend ? "Request resent." : "Request cancelled.");
    }

    /**
     * Stores a new pending recharge from the request, its service and rates, and the caller's
     * address; its cost follows the service's rate as the app's dialog works it out, and comes
     * off the user's balance.
     */
    private JSONObject request(Map<String, String> user, Map<String, String> data, String ip) throws Exception {
        Map<String, String> service = find("services", "type", data.get("KEY_SERVICE"));
        Map<String, String> rate = find("rates", "serviceId", data.get("KEY_SERVICE"));
        String number = data.getOrDefault("KEY_NUMBER", "");
        double amount = given(data, "KEY_AMOUNT") ? Double.parseDouble(data.get("KEY_AMOUNT")) : 0;
        if (service == null || rate == null || number.isEmpty() || amount <= 0) {
            return reply(0, "Invalid request.");
        }
        double base = amount * Double.parseDouble(rate.get("rate"));
        double cost = base - base * Double.parseDouble(rate.get("commission")) / 100 + base * Double.parseDouble(rate.get("charge")) / 100;
        double balance = Double.parseDouble(user.get("balance")) - cost;
        if (balance < 0) {
            return reply(0, "Not enough balance.");
        }
        user.put("balance", money(balance));
        Map<String, String> mode = find("modes", "modeId", data.getOrDefault("KEY_TYPE", ""));
        List<Map<String, String>> recharges = tables.get("recharges");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Map<String, String> operator = rate;
        for (Map<String, String> r : tables.get("rates")) {
            if (r.get("serviceId").equals(service.get("type")) && r.get("oid").equals(data.get("KEY_OPERATOR"))) {
                operator = r;
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("referId", String.valueOf(Integer.parseInt(recharges.get(recharges.size() - 1).get("referId")) + 1));
        row.put("user", user.get("username"));
        row.put("serviceId", service.get("type"));
        row.put("serviceName", service.get("title"));
        row.put("typeName", mode == null ? service.get("title") : mode.get("modeName"));
        row.put("userLevel", given(data, "KEY_CATID") ? data.get("KEY_CATID") : service.get("catId"));
        row.put("countryId", service.get("cid"));
        row.put("country", service.get("country"));
        row.put("operatorName", operator.get("opName"));
        row.put("operatorCode", given(data, "KEY_OPERATOR") ? data.get("KEY_OPERATOR") : "-1");
        row.put("senderName", given(data, "KEY_SENDER") ? data.get("KEY_SENDER") : user.get("fullName"));
        row.put("number", number);
        row.put("amount", data.get("KEY_AMOUNT"));
        row.put("cost", money(cost));
        row.put("balance", money(balance));
        row.put("trxId", "");
        row.put("statusCode", "0");
        row.put("requestTime", now);
        row.put("updateTime", now);
        row.put("ip", ip);
        row.put("posId", user.get("id"));
        row.put("comm", money(base * Double.parseDouble(rate.get("commission")) / 100));
        row.put("charge", money(base * Double.parseDouble(rate.get("charge")) / 100));
        row.put("pcomm", "0.00");
        recharges.add(row);
        return reply(1, "Request accepted.");
    }
}
