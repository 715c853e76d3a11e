/*
 * Stand-in for the app's own server, for local runs and tests; it is not the real server.
 * It listens where the string app_url (src/main/res/values/strings.xml) points, takes form POSTs
 * at app_url + path and answers {"code": int, "data": ...}; all state lives in memory for the run.
 * The catalog and the demo account come from stub_catalog.json on the class path.
 *
 * Test income formula (yuan per year):
 *   yearly = baseIncome of the type x mileage factor x number of ad positions
 *   mileage factor: "100" -> 1, "300" -> 1.5, "500" -> 2, "1000" -> 2.5
 *   ad positions: the distinct codes in ADLocation ("0##2" -> 2), each of 0, 1, 2.
 * appAvgNum averages this yearly income over every user's cars. buyTime dates are formatted in
 * Asia/Shanghai time; a token is valid for 30 days.
 *
 * Codes: 0 success, 1 refused (bad input, wrong code or password, not found), 401 missing or
 * unknown token, 110 style already applied for, 123 phone already registered, 200 card bound.
 * SMS codes are printed on the console; smsCode(phone) gives tests the last one sent.
 */
package com.melvafen.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final int OK = 0, REFUSED = 1, BAD_TOKEN = 401, APPLIED = 110, REGISTERED = 123,
            CARD_BOUND = 200;
    static final Set<String> TOKEN_CALLS = Set.of("apply", "applyStatus", "carList", "incomeInfo",
            "bankCardList", "bindBankCard", "withdraw");
    static final long TOKEN_SECONDS = 30L * 24 * 3600;
    static final DateTimeFormatter DAY =
            DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.of("Asia/Shanghai"));
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // Catalog and demo account as read from stub_catalog.json.
    static class Catalog { List<Brand> brands; Demo demo; }
    static class Brand { String id, name, firstLetter; List<Type> types; }
    static class Type { String id, name; long baseIncome; List<Style> styles; }
    static class Style { String id, name; }
    static class Demo { String phone, password; BigDecimal balance; DemoCar car; }
    static class DemoCar {
        String styleId, mil, ADLocation, buyTime, area, contant, startTime, endTime;
        long income, yesterday;
    }

    static class User {
        String id, phone, passwordHash;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Car> cars = new ArrayList<>();
        final List<String[]> cards = new ArrayList<>(); // cardNum, bankName, account
    }
    static class Car {
        Brand brand; Type type; Style style;
        String mil, positions, buyTime, area, contant = "", startTime = "", endTime = "";
        boolean approved;
        long income, yesterday;
    }
    static class Session { User user; long expires; }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    private final Catalog catalog;
    private final Map<String, Brand> brands = new HashMap<>(), brandOfStyle = new HashMap<>();
    private final Map<String, Type> types = new HashMap<>(), typeOfStyle = new HashMap<>();
    private final Map<String, Style> styles = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(); // by phone
    private final Map<String, Session> sessions = new HashMap<>(); // by token
    private final Map<String, String> registerCodes = new HashMap<>(), resetCodes = new HashMap<>(),
            lastSms = new HashMap<>();
    private int lastUserId;

    private StubServer(String host, int port, String basePath) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub_catalog.json");
        if (in == null) {
            throw new IOException("stub_catalog.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            catalog = GSON.fromJson(reader, Catalog.class);
        }
        for (Brand b : catalog.brands) {
            brands.put(b.id, b);
            for (Type t : b.types) {
                types.put(t.id, t);
                for (Style s : t.styles) {
                    styles.put(s.id, s);
                    typeOfStyle.put(s.id, t);
                    brandOfStyle.put(s.id, b);
                }
            }
        }
        seedDemo(catalog.demo);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext(basePath, exchange -> handle(exchange, basePath));
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh state on the address that app_url names. */
    public static StubServer start() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string name=\"app_url\">([^<]+)</string>").matcher(xml);
        if (!m.find()) {
            throw new IOException("no app_url in src/main/res/values/strings.xml");
        }
        URI uri = URI.create(m.group(1).trim());
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        return new StubServer(uri.getHost(), uri.getPort(), path.endsWith("/") ? path : path + "/");
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code (register or reset) sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        InetSocketAddress at = server.http.getAddress();
        System.out.println("Stub server listening on http://" + at.getHostString() + ":"
                + at.getPort() + "/ (Ctrl+C stops it)");
    }

    private void seedDemo(Demo demo) {
        User user = newUser(demo.phone, md5(demo.password));
        user.balance = demo.balance;
        DemoCar d = demo.car;
        Car car = newCar(d.styleId, d.mil, d.ADLocation);
        if (car == null) {
            throw new IllegalStateException(
                    "stub_catalog.json: the demo car needs a known style, mil and ADLocation");
        }
        car.buyTime = d.buyTime;
        car.area = d.area;
        car.contant = d.contant;
        car.startTime = d.startTime;
        car.endTime = d.endTime;
        car.income = d.income;
        car.yesterday = d.yesterday;
        car.approved = true;
        user.cars.add(car);
    }

    private void handle(HttpExchange exchange, String basePath) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(basePath.length());
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            JsonObject reply;
            synchronized (this) {
                reply = route(path, form);
            }
            byte[] out = reply == null ? "Not found".getBytes(StandardCharsets.UTF_8)
                    : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply == null
                    ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The reply for one call, or null for an unknown path. */
    private JsonObject route(String path, Map<String, String> f) {
        switch (path) {
            case "login": return login(f.get("phone"), f.get("password"));
            case "appAvgNum": return appAvgNum();
            case "brandList": return brandList();
            case "carStyleList": return carStyleList(f.get("brandId"));
            case "registerCode": return registerCode(f.get("phone"));
            case "checkRegisterCode":
                return reply(codeMatches(registerCodes, f) ? OK : REFUSED, null);
            case "register": return register(f);
            case "resetCode": return resetCode(f.get("phone"));
            case "checkResetCode":
                return reply(codeMatches(resetCodes, f) ? OK : REFUSED, null);
            case "resetPassword": return resetPassword(f);
            case "testYearIncome": return testYearIncome(f);
            default: break;
        }
        if (!TOKEN_CALLS.contains(path)) {
            return null;
        }
        Session session = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (session == null || session.expires < now()) {
            return reply(BAD_TOKEN, null);
        }
        User user = session.user;
        switch (path) {
            case "apply": return apply(user, f);
            case "applyStatus": return applyStatus(user, f.get("styleId"));
            case "carList": return carList(user);
            case "incomeInfo": return incomeInfo(user);
            case "bankCardList": return bankCardList(user);
            case "bindBankCard": return bindBankCard(user, f);
            default: return withdraw(user, f);
        }
    }

    // ---- accounts ----

    private JsonObject login(String phone, String password) {
        User user = phone == null ? null : users.get(phone);
        if (user == null || password == null || !user.passwordHash.equalsIgnoreCase(password)) {
            return reply(REFUSED, null);
        }
        return reply(OK, newSession(user));
    }

    private JsonObject registerCode(String phone) {
        if (empty(phone)) {
            return reply(REFUSED, null);
        }
        sendSms(registerCodes, phone, "register");
        return reply(OK, null);
    }

    private JsonObject register(Map<String, String> f) {
        String phone = f.get("phone"), password = f.get("password");
        if (!codeMatches(registerCodes, f) || empty(password)) {
            return reply(REFUSED, null);
        }
        if (users.containsKey(phone)) {
            return reply(REGISTERED, null);
        }
        return reply(OK, newSession(newUser(phone, password.toLowerCase())));
    }

    private JsonObject resetCode(String phone) {
        if (phone == null || !users.containsKey(phone)) {
            return reply(REFUSED, null);
        }
        sendSms(resetCodes, phone, "reset");
        return reply(OK, null);
    }

    private JsonObject resetPassword(Map<String, String> f) {
        String password = f.get("password");
        if (!codeMatches(resetCodes, f) || empty(password) || !users.containsKey(f.get("phone"))) {
            return reply(REFUSED, null);
        }
        users.get(f.get("phone")).passwordHash = password.toLowerCase();
        return reply(OK, null);
    }

    private void sendSms(Map<String, String> codes, String phone, String kind) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[stub SMS] to " + phone + ": " + kind + " code " + code);
    }

    private static boolean codeMatches(Map<String, String> codes, Map<String, String> f) {
        String expected = f.get("phone") == null ? null : codes.get(f.get("phone"));
        return expected != null && expected.equals(f.get("code"));
    }

    private User newUser(String phone, String passwordHash) {
        User user = new User();
        user.id = String.valueOf(++lastUserId);
        user.phone = phone;
        user.passwordHash = passwordHash;
        users.put(phone, user);
        return user;
    }

    private JsonObject newSession(User user) {
        Session session = new Session();
        session.user = user;
        long created = now();
        session.expires = created + TOKEN_SECONDS;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        return obj("userId", user.id, "token", token,
                "expireToken", UUID.randomUUID().toString().replace("-", ""),
                "expireTime", String.valueOf(session.expires),
                "createTime", String.valueOf(created));
    }

    // ---- catalog and test income ----

    private JsonObject brandList() {
        JsonArray list = new JsonArray();
        for (Brand b : catalog.brands) {
            list.add(obj("id", b.id, "name", b.name, "firstLetter", b.firstLetter));
        }
        return reply(OK, list);
    }

    private JsonObject carStyleList(String brandId) {
        Brand brand = brandId == null ? null : brands.get(brandId);
        if (brand == null) {
            return reply(REFUSED, null);
        }
        JsonArray list = new JsonArray();
        for (Type t : brand.types) {
            JsonArray styleList = new JsonArray();
            for (Style s : t.styles) {
                styleList.add(obj("id", s.id, "name", s.name));
            }
            JsonObject type = obj("id", t.id, "style", t.name);
            type.add("styleList", styleList);
            list.add(type);
        }
        return reply(OK, list);
    }

    private JsonObject testYearIncome(Map<String, String> f) {
        Type type = f.get("typeId") == null ? null : types.get(f.get("typeId"));
        BigDecimal income = yearIncome(type, f.get("mil"), positions(f.get("ADLocation")));
        return income == null ? reply(REFUSED, null)
                : reply(OK, new JsonPrimitive(income.stripTrailingZeros().toPlainString()));
    }

    /** The formula at the top of the file; null when an input is not known. */
    static BigDecimal yearIncome(Type type, String mil, String positions) {
        BigDecimal factor = mil == null ? null : switch (mil) {
            case "100" -> BigDecimal.ONE;
            case "300" -> new BigDecimal("1.5");
            case "500" -> new BigDecimal("2");
            case "1000" -> new BigDecimal("2.5");
            default -> null;
        };
        if (type == null || factor == null || positions == null) {
            return null;
        }
        int count = positions.split(",").length;
        return BigDecimal.valueOf(type.baseIncome).multiply(factor)
                .multiply(BigDecimal.valueOf(count));
    }

    /** "0##2" to "0,2" (distinct codes, ascending); null unless every code is 0, 1 or 2. */
    static String positions(String adLocation) {
        if (empty(adLocation)) {
            return null;
        }
        TreeSet<String> codes = new TreeSet<>();
        for (String code : adLocation.split("##|,")) {
            if (!code.equals("0") && !code.equals("1") && !code.equals("2")) {
                return null;
            }
            codes.add(code);
        }
        return String.join(",", codes);
    }

    private JsonObject appAvgNum() {
        int count = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (User u : users.values()) {
            for (Car car : u.cars) {
                count++;
                sum = sum.add(yearIncome(car.type, car.mil, car.positions));
            }
        }
        BigDecimal avg = count == 0 ? BigDecimal.ZERO
                : sum.divide(BigDecimal.valueOf(count), 0, RoundingMode.HALF_UP);
        return reply(OK, obj("totalCarsNum", String.valueOf(count),
                "avgYearIncome", avg.toPlainString()));
    }

    // ---- cars ----

    private Car newCar(String styleId, String mil, String adLocation) {
        Car car = new Car();
        car.style = styleId == null ? null : styles.get(styleId);
        car.type = styleId == null ? null : typeOfStyle.get(styleId);
        car.brand = styleId == null ? null : brandOfStyle.get(styleId);
        car.mil = mil;
        car.positions = positions(adLocation);
        return yearIncome(car.type, mil, car.positions) == null ? null : car;
    }

    private JsonObject apply(User user, Map<String, String> f) {
        Car car = newCar(f.get("styleId"), f.get("mil"), f.get("ADLocation"));
        String buyTime = f.get("buyTime");
        if (car == null || buyTime == null || !buyTime.matches("\\d{1,12}")
                || empty(f.get("area"))) {
            return reply(REFUSED, null);
        }
        if (findCar(user, car.style.id) != null) {
            return reply(APPLIED, null);
        }
        car.buyTime = DAY.format(Instant.ofEpochSecond(Long.parseLong(buyTime)));
        car.area = f.get("area");
        user.cars.add(car);
        return reply(OK, null);
    }

    private static Car findCar(User user, String styleId) {
        for (Car car : user.cars) {
            if (car.style.id.equals(styleId)) {
                return car;
            }
        }
        return null;
    }

    private JsonObject applyStatus(User user, String styleId) {
        Car car = findCar(user, styleId);
        return car == null ? reply(REFUSED, null)
                : reply(OK, new JsonPrimitive(String.valueOf(car.approved)));
    }

    private JsonObject carList(User user) {
        JsonArray list = new JsonArray();
        for (Car car : user.cars) {
            JsonObject row = obj("applyResult", String.valueOf(car.approved),
                    "income", String.valueOf(car.income));
            row.add("carInfo", obj("carBrand", car.brand.name, "carStyle", car.type.name,
                    "carModel", car.style.name, "buyTime", car.buyTime,
                    "carBrandID", car.brand.id));
            row.add("ADInfo", obj("contant", car.contant, "startTime", car.startTime,
                    "endTime", car.endTime, "ADLocation", car.positions));
            list.add(row);
        }
        JsonObject data = obj("totalCarsNum", String.valueOf(user.cars.size()));
        data.add("carList", list);
        return reply(OK, data);
    }

    // ---- money ----

    private JsonObject incomeInfo(User user) {
        long yesterday = 0, total = 0;
        JsonArray detail = new JsonArray();
        for (Car car : user.cars) {
            yesterday += car.yesterday;
            total += car.income;
            detail.add(obj("applyResult", String.valueOf(car.approved), "carStyle", car.style.name,
                    "total", String.valueOf(car.income)));
        }
        JsonObject data = obj("yesterday", String.valueOf(yesterday),
                "total", String.valueOf(total),
                "blance", user.balance.toPlainString());
        data.add("detail", detail);
        return reply(OK, data);
    }

    private JsonObject bankCardList(User user) {
        JsonArray list = new JsonArray();
        for (String[] card : user.cards) {
            list.add(obj("cardNum", card[0], "bankName", card[1]));
        }
        return reply(OK, list);
    }

    private JsonObject bindBankCard(User user, Map<String, String> f) {
        String cardNum = f.get("cardNum"), bankName = f.get("bankName"), account = f.get("account");
        if (empty(cardNum) || empty(bankName) || empty(account)) {
            return reply(REFUSED, null);
        }
        for (User u : users.values()) {
            if (findCard(u, cardNum) != null) {
                return reply(CARD_BOUND, null);
            }
        }
        user.cards.add(new String[] {cardNum, bankName, account});
        return reply(OK, null);
    }

    private static String[] findCard(User user, String cardNum) {
        for (String[] card : user.cards) {
            if (card[0].equals(cardNum)) {
                return card;
            }
        }
        return null;
    }

    private JsonObject withdraw(User user, Map<String, String> f) {
        String amount = f.get("amount"), password = f.get("password"), cardNum = f.get("cardNum");
        if (password == null || !md5(user.passwordHash).equalsIgnoreCase(password)
                || cardNum == null || findCard(user, cardNum) == null
                || amount == null || !amount.matches("\\d{1,12}(\\.\\d{1,2})?")) {
            return reply(REFUSED, null);
        }
        BigDecimal value = new BigDecimal(amount);
        if (value.signum() <= 0 || value.compareTo(user.balance) > 0) {
            return reply(REFUSED, null);
        }
        user.balance = user.balance.subtract(value);
        return reply(OK, null);
    }

    // ---- helpers ----

    private static JsonObject reply(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    /** A JSON object of string values from name, value pairs. */
    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, as the app hashes passwords. */
    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
