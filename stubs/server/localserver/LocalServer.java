/*
 * Local replacement for the outside servers the app calls: the API Gateway
 * host (users, rewards, merchants), the Retrofit API host (users/home, categories, restaurants),
 * the Algolia places query and the gas prices page, all on one port of 127.0.0.1. Each reply is
 * computed from the request and data.json beside this file; accounts, sessions, favourites,
 * QR tokens, transactions and balances live in memory until reset(). Images (/img/NAME.png, one
 * solid colour per name) and pages (/page/KEY) named in the data are served here too, made absolute
 * against the request's Host so that nothing leaves this machine.
 *
 * Tests: int port = LocalServer.start(0); then point the app's hosts (APIBaseURL, APIHost,
 * AlgoliaHost, GasPricesHost system properties) at "http://127.0.0.1:" + port + "/".
 * Standalone: mvn -B -o -q test-compile exec:java -Dexec.mainClass=localserver.LocalServer
 * -Dexec.classpathScope=test -Dlocalserver.port=8080 (not -Dexec.args, which the pom's aapt step
 * would take as its own arguments); -Dlocalserver.data=FILE reads another data file.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class LocalServer {

    /** Gson escapes '<' and '>' by default, so no JSON it writes can close the gas page's script. */
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    /** Guards the data and state below; start/stop use the class lock, so stopping never waits on a request. */
    private static final Object LOCK = new Object();
    private static JsonObject data;
    /** Epoch seconds of the last reset: deal expiry and chain update times count from it. */
    private static long epoch;
    private static List<JsonObject> users;
    private static List<JsonObject> merchants;
    private static Map<String, JsonObject> userTokens;
    private static Map<String, JsonObject> merchantTokens;
    /** One record per user and rewards restaurant, keyed by urId (userId_restaurantId). */
    private static Map<String, JsonObject> records;
    private static List<JsonObject> transactions;
    /** QR token id -> the transaction that used it. */
    private static Map<String, JsonObject> qrTokens;
    private static int nextId;

    private LocalServer() {
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1 (port 0 picks a free one) with fresh state; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads the data file and forgets every account change, session and transaction. */
    public static void reset() throws IOException {
        synchronized (LOCK) {
            load();
        }
    }

    private static void load() throws IOException {
        String file = System.getProperty("localserver.data");
        InputStream in = file != null ? null : LocalServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream(file != null ? file : "stubs/server/localserver/data.json");
        }
        try {
            data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        epoch = System.currentTimeMillis() / 1000;
        users = copies(data.getAsJsonArray("users"));
        merchants = copies(data.getAsJsonArray("merchants"));
        userTokens = new HashMap<>();
        merchantTokens = new HashMap<>();
        records = new HashMap<>();
        transactions = new ArrayList<>();
        qrTokens = new HashMap<>();
        nextId = 1;
    }

    /** The 4-digit code users/resetPassword "emailed" to this address (null if none is pending). */
    public static String resetCode(String email) {
        synchronized (LOCK) {
            JsonObject user = findBy(users, "email", lower(email));
            return user == null ? null : str(user, "resetCode");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("localserver.port", "8080")));
        String host = "http://127.0.0.1:" + port + "/";
        System.out.println("LocalServer listening on " + host + " (Ctrl-C to stop). Point the app at it with -DAPIBaseURL="
                + host + " -DAPIHost=" + host + " -DAlgoliaHost=" + host + " -DGasPricesHost=" + host);
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static Fail bad(String message) {
        return new Fail(400, "BadRequest", message);
    }

    private static Fail notFound(String message) {
        return new Fail(404, "NotFound", message);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (LOCK) {
                result = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders(), base);
            }
        } catch (Fail fail) {
            status = fail.status;
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", fail.status);
            error.addProperty("code", fail.code);
            error.addProperty("errorMessage", fail.getMessage());
            error.addProperty("message", fail.getMessage());
            result = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", 400);
            error.addProperty("code", "BadRequest");
            error.addProperty("errorMessage", "Malformed request: " + e);
            result = error;
        }
        byte[] bytes;
        String type;
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
            type = "image/png";
        } else if (result instanceof String) {
            bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = GSON.toJson(absolute((JsonElement) result, base)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object route(String method, String path, Map<String, String> q, JsonObject body, Headers h, String base) {
        switch (method + " " + path) {
            // API Gateway host: user account
            case "POST users/login": return login(q.get("provider"), body);
            case "POST users/logout": userTokens.remove(h.getFirst("access_token")); return new JsonObject();
            case "GET users/exists": return obj("exists", findBy(users, "email", lower(need(q, "email"))) != null);
            case "POST users/resetPassword": return resetPassword(need(q, "email"));
            case "POST users/changePassword": return changePassword(body);
            // API Gateway host: rewards, user side
            case "GET rewards/users/home": return rewardsHome(num(q, "lat"), num(q, "lng"), user(h, false));
            case "POST rewards/users/favourite": return favourite(user(h, true), need(q, "restaurantId"), true);
            case "POST rewards/users/unfavourite": return favourite(user(h, true), need(q, "restaurantId"), false);
            case "GET rewards/transactions/tokens": return token(user(h, true), need(q, "id"));
            case "GET rewards/users/transactions": {
                JsonObject user = user(h, true);
                return transactionsPage(str(user, "id"), need(q, "restaurantId"), h);
            }
            // API Gateway host: merchants
            case "POST rewards/merchants/login": return merchantLogin(body);
            case "POST rewards/merchants/logout": merchantTokens.remove(h.getFirst("access_token")); return new JsonObject();
            case "POST rewards/merchants/activate": return activate(body);
            case "GET rewards/merchants/info": return merchantInfo(need(q, "email"));
            case "POST rewards/merchants/transactions": return recordSale(merchant(h), body);
            case "GET rewards/merchants/transactions": return transactionsPage(q.get("userId"), str(merchant(h), "restaurantId"), h);
            case "DELETE rewards/merchants/transactions": return revert(merchant(h), q);
            case "GET rewards/merchants/records": return recordsPage(merchant(h), h);
            // Retrofit API host
            case "GET users/home": return homeFeed(q);
            case "GET categories": return categories(q.get("prov"));
            case "GET restaurants": return restaurantsById(need(q, "id"));
            // Algolia places and the gas prices page
            case "POST 1/places/query": return places(body);
            case "GET home": return gasPage(q, base);
            default:
        }
        if (method.equals("GET") && path.startsWith("rewards/restaurants/")) {
            JsonObject restaurant = rewardsRestaurant(path.substring("rewards/restaurants/".length()));
            return obj("items", list(rewardsRestaurantJson(restaurant, null, null, null)));
        }
        if (method.equals("GET") && path.startsWith("img/") && path.endsWith(".png")) {
            return image(path.substring(4, path.length() - 4));
        }
        if (method.equals("GET") && path.startsWith("page/")) {
            return page(path.substring(5));
        }
        throw notFound("No route for " + method + " /" + path);
    }

    // ---------------------------------------------------------------- users

    private static JsonObject login(String provider, JsonObject body) {
        JsonObject user;
        if (provider != null) {
            if (!provider.equals("facebook") && !provider.equals("google")) {
                throw bad("Unknown sign-in provider " + provider + ".");
            }
            String socialId = str(body, "socialId");
            if (empty(socialId) || empty(str(body, "socialToken"))) {
                throw bad("The " + provider + " sign-in did not give an id and token.");
            }
            user = findBy(users, "socialKey", provider + ":" + socialId);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", "u-" + provider + "-" + socialId);
                user.addProperty("provider", provider);
                user.addProperty("name", Character.toUpperCase(provider.charAt(0)) + provider.substring(1) + " user " + socialId);
                user.addProperty("socialKey", provider + ":" + socialId);
                users.add(user);
            }
        } else {
            String email = lower(str(body, "email"));
            String password = str(body, "password");
            if (empty(email) || !email.contains("@")) {
                throw bad("Please enter a valid email address.");
            }
            if (password == null || password.length() < 6) {
                throw bad("Password has to be at least 6 characters.");
            }
            user = findBy(users, "email", email);
            if (user == null) {
                // First login with an unknown email is the sign-up.
                user = new JsonObject();
                user.addProperty("id", "u-" + (users.size() + 1));
                user.addProperty("email", email);
                user.addProperty("password", password);
                users.add(user);
            } else if (!password.equals(str(user, "password"))) {
                throw bad("Incorrect email or password.");
            }
        }
        String token = UUID.randomUUID().toString();
        userTokens.put(token, user);
        return userInfo(user, token);
    }

    private static JsonObject userInfo(JsonObject user, String token) {
        JsonObject info = profile(user);
        info.addProperty("id", str(user, "id"));
        info.addProperty("accessToken", token);
        info.addProperty("provider", str(user, "provider"));
        info.addProperty("displayName", str(user, "name"));
        return info;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("email", str(user, "email"));
        profile.addProperty("name", str(user, "name"));
        profile.addProperty("thumbnailUrl", str(user, "thumbnailUrl"));
        return profile;
    }

    private static JsonObject resetPassword(String email) {
        JsonObject user = findBy(users, "email", lower(email));
        if (user == null) {
            throw notFound("No account uses " + email + ".");
        }
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        user.addProperty("resetCode", code);
        // Stands in for the email: the code is printed, and tests read it with resetCode(email).
        System.out.println("LocalServer: password reset code for " + email + " is " + code);
        return obj("message", "A 4-digit code has been sent to " + email + ".");
    }

    private static JsonObject changePassword(JsonObject body) {
        JsonObject user = findBy(users, "email", lower(str(body, "email")));
        if (user == null) {
            throw notFound("No account uses " + str(body, "email") + ".");
        }
        String newPassword = str(body, "newPassword");
        if (newPassword == null || newPassword.length() < 6) {
            throw bad("Password has to be at least 6 characters.");
        }
        if (body.has("code")) {
            if (str(user, "resetCode") == null || !str(user, "resetCode").equals(str(body, "code"))) {
                throw bad("The code is not valid.");
            }
            user.remove("resetCode");
        } else if (!String.valueOf(str(body, "oldPassword")).equals(str(user, "password"))) {
            throw bad("The current password is incorrect.");
        }
        user.addProperty("password", newPassword);
        return userInfo(user, null);
    }

    /** The signed-in user of the access_token header; NotAuthorized when it is unknown or required and missing. */
    private static JsonObject user(Headers h, boolean required) {
        String token = h.getFirst("access_token");
        if (token == null && !required) {
            return null;
        }
        JsonObject user = token == null ? null : userTokens.get(token);
        if (user == null) {
            throw new Fail(401, "NotAuthorized", "Your session is invalid or has expired.");
        }
        return user;
    }

    // ---------------------------------------------------------------- rewards, user side

    private static JsonObject rewardsHome(double lat, double lng, JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray favourites = new JsonArray();
        for (JsonObject restaurant : objects(data.getAsJsonArray("rewardsRestaurants"))) {
            all.add(rewardsRestaurantJson(restaurant, lat, lng, user));
        }
        all.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        for (JsonObject restaurant : all) {
            if (restaurant.has("record")) {
                favourites.add(restaurant);
            }
        }
        JsonObject home = new JsonObject();
        home.add("restaurants", array(all));
        home.add("favourites", favourites);
        home.addProperty("enabled", data.getAsJsonObject("config").get("enablesRewards").getAsBoolean());
        return home;
    }

    private static JsonObject favourite(JsonObject user, String restaurantId, boolean favourite) {
        JsonObject record = record(str(user, "id"), rewardsRestaurant(restaurantId).get("id").getAsString());
        record.addProperty("favourite", favourite);
        return favourite ? recordJson(record) : new JsonObject();
    }

    private static JsonObject token(JsonObject user, String tokenId) {
        JsonObject transaction = qrTokens.get(tokenId);
        // Empty id while the token is unused (or was used for someone else).
        if (transaction == null || !str(transaction, "userId").equals(str(user, "id"))) {
            return obj("id", "");
        }
        JsonObject token = obj("id", tokenId);
        token.add("transaction", transactionJson(transaction));
        return token;
    }

    private static JsonObject rewardsRestaurant(String id) {
        JsonObject restaurant = findBy(objects(data.getAsJsonArray("rewardsRestaurants")), "id", id);
        if (restaurant == null) {
            throw notFound("No rewards restaurant " + id + ".");
        }
        return restaurant;
    }

    private static JsonObject rewardsRestaurantJson(JsonObject r, Double lat, Double lng, JsonObject user) {
        JsonObject json = place(r, lat, lng);
        for (String key : new String[]{"name", "subtitle", "description", "logoUrl", "thumbnailUrl", "cashbackRate", "threshold"}) {
            json.add(key, r.get(key));
        }
        JsonObject record = user == null ? null : records.get(str(user, "id") + "_" + str(r, "id"));
        if (record != null && record.get("favourite").getAsBoolean()) {
            json.add("record", recordJson(record));
        }
        return json;
    }

    private static JsonObject record(String userId, String restaurantId) {
        String urId = userId + "_" + restaurantId;
        JsonObject record = records.get(urId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", urId);
            record.addProperty("userId", userId);
            record.addProperty("restaurantId", restaurantId);
            record.addProperty("balance", 0);
            record.addProperty("transactionCount", 0);
            record.addProperty("favourite", false);
            records.put(urId, record);
        }
        return record;
    }

    private static JsonObject recordJson(JsonObject record) {
        JsonObject json = record.deepCopy();
        json.remove("favourite");
        json.add("profile", profile(findBy(users, "id", str(record, "userId"))));
        if (record.has("lastTransaction")) {
            json.add("lastTransaction", transactionJson(record.getAsJsonObject("lastTransaction")));
        }
        return json;
    }

    private static JsonObject transactionJson(JsonObject transaction) {
        JsonObject json = transaction.deepCopy();
        json.add("profile", profile(findBy(users, "id", str(transaction, "userId"))));
        return json;
    }

    // ---------------------------------------------------------------- merchants

    private static JsonObject merchantLogin(JsonObject body) {
        JsonObject merchant = findBy(merchants, "email", lower(str(body, "email")));
        if (merchant != null && str(merchant, "password") == null) {
            throw bad("This account is not activated yet. Use the activation code to set a password.");
        }
        if (merchant == null || !str(merchant, "password").equals(str(body, "password"))) {
            throw bad("Incorrect email or password.");
        }
        return merchantJson(merchant, true);
    }

    private static JsonObject activate(JsonObject body) {
        JsonObject merchant = findBy(merchants, "email", lower(str(body, "email")));
        if (merchant == null) {
            throw notFound("No merchant account uses " + str(body, "email") + ".");
        }
        if (str(merchant, "activationCode") == null || !str(merchant, "activationCode").equals(str(body, "code"))) {
            throw bad("The activation code is not valid.");
        }
        String password = str(body, "password");
        if (password == null || password.length() < 6) {
            throw bad("Password has to be at least 6 characters.");
        }
        merchant.remove("activationCode");
        merchant.addProperty("password", password);
        return merchantJson(merchant, true);
    }

    private static JsonObject merchantInfo(String email) {
        JsonObject merchant = findBy(merchants, "email", lower(email));
        if (merchant == null) {
            throw notFound("No merchant account uses " + email + ".");
        }
        return merchantJson(merchant, false);
    }

    private static JsonObject merchantJson(JsonObject merchant, boolean signIn) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(merchant, "id"));
        json.addProperty("email", str(merchant, "email"));
        json.addProperty("restaurantId", str(merchant, "restaurantId"));
        if (signIn) {
            String token = UUID.randomUUID().toString();
            merchantTokens.put(token, merchant);
            json.addProperty("accessToken", token);
            json.add("restaurant", rewardsRestaurantJson(rewardsRestaurant(str(merchant, "restaurantId")), null, null, null));
        }
        return json;
    }

    private static JsonObject merchant(Headers h) {
        JsonObject merchant = merchantTokens.get(String.valueOf(h.getFirst("access_token")));
        if (merchant == null) {
            throw new Fail(401, "NotAuthorized", "Your session is invalid or has expired.");
        }
        return merchant;
    }

    private static JsonObject recordSale(JsonObject merchant, JsonObject body) {
        JsonObject user = findBy(users, "id", str(body, "userId"));
        if (user == null) {
            throw notFound("Unknown customer. Ask them to sign in and show their code again.");
        }
        String tokenId = str(body, "tokenId");
        if (empty(tokenId)) {
            throw bad("The QR code has no token.");
        }
        if (qrTokens.containsKey(tokenId)) {
            throw bad("This QR code has already been used.");
        }
        double amount;
        try {
            amount = Double.parseDouble(str(body, "amount"));
        } catch (RuntimeException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0)) {
            throw bad("The amount is not valid.");
        }
        JsonObject restaurant = rewardsRestaurant(str(merchant, "restaurantId"));
        JsonObject record = record(str(user, "id"), str(restaurant, "id"));
        double balance = record.get("balance").getAsDouble();
        double redemption = 0;
        if ("true".equalsIgnoreCase(str(body, "redemption"))) {
            redemption = restaurant.get("threshold").getAsDouble();
            if (balance < redemption) {
                throw bad(String.format(Locale.US, "The customer's balance $%.2f is below $%.2f.", balance, redemption));
            }
            if (amount < redemption) {
                throw bad(String.format(Locale.US, "The amount must be at least $%.2f to redeem.", redemption));
            }
        }
        int rate = restaurant.get("cashbackRate").getAsInt();
        long ts = System.currentTimeMillis() / 1000;
        for (JsonObject t : transactions) {
            // urId + ts names a transaction, so two in the same second take the next second.
            if (str(t, "urId").equals(str(record, "id")) && t.get("ts").getAsLong() >= ts) {
                ts = t.get("ts").getAsLong() + 1;
            }
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", "t-" + nextId);
        transaction.addProperty("transactionId", "t-" + nextId++);
        transaction.addProperty("urId", str(record, "id"));
        transaction.addProperty("userId", str(user, "id"));
        transaction.addProperty("restaurantId", str(restaurant, "id"));
        transaction.addProperty("ts", ts);
        transaction.addProperty("amount", amount);
        transaction.addProperty("cashbackRate", rate);
        transaction.addProperty("cashback", cents((amount - redemption) * rate / 100));
        transaction.addProperty("redemption", redemption);
        transaction.addProperty("cancelled", false);
        transactions.add(transaction);
        qrTokens.put(tokenId, transaction);
        record.addProperty("balance", cents(balance + transaction.get("cashback").getAsDouble() - redemption));
        record.addProperty("transactionCount", record.get("transactionCount").getAsInt() + 1);
        record.add("lastTransaction", transaction);
        record.addProperty("favourite", true);
        return transactionJson(transaction);
    }

    private static JsonObject revert(JsonObject merchant, Map<String, String> q) {
        if (!String.valueOf(str(merchant, "password")).equals(q.get("password"))) {
            throw bad("The password is incorrect.");
        }
        JsonObject transaction = null;
        for (JsonObject t : transactions) {
            if (str(t, "urId").equals(q.get("urId")) && String.valueOf(t.get("ts").getAsLong()).equals(q.get("ts"))
                    && str(t, "restaurantId").equals(str(merchant, "restaurantId"))
                    && (q.get("userId") == null || str(t, "userId").equals(q.get("userId")))) {
                transaction = t;
            }
        }
        if (transaction == null) {
            throw notFound("Transaction not found.");
        }
        if (transaction.get("cancelled").getAsBoolean()) {
            throw bad("This transaction has already been reverted.");
        }
        transaction.addProperty("cancelled", true);
        JsonObject record = records.get(str(transaction, "urId"));
        record.addProperty("balance", cents(record.get("balance").getAsDouble()
                - transaction.get("cashback").getAsDouble() + transaction.get("redemption").getAsDouble()));
        return new JsonObject();
    }

    /** Newest first; a user's transactions at one restaurant, or a restaurant's (optionally one customer's). */
    private static JsonObject transactionsPage(String userId, String restaurantId, Headers h) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : transactions) {
            if (str(t, "restaurantId").equals(restaurantId) && (userId == null || str(t, "userId").equals(userId))) {
                list.add(0, transactionJson(t));
            }
        }
        return page(list, h, "urId", "ts");
    }

    /** The restaurant's customers, most recent transaction first. */
    private static JsonObject recordsPage(JsonObject merchant, Headers h) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (str(record, "restaurantId").equals(str(merchant, "restaurantId")) && record.get("transactionCount").getAsInt() > 0) {
                list.add(recordJson(record));
            }
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> r.getAsJsonObject("lastTransaction").get("ts").getAsLong()).reversed()
                .thenComparing(r -> str(r, "id")));
        return page(list, h, "id");
    }

    /** One page after the item the lastEvaluatedKey header names; the key of its last item when more follow. */
    private static JsonObject page(List<JsonObject> list, Headers h, String... keys) {
        int start = 0;
        String header = h.getFirst("lastEvaluatedKey");
        if (header != null) {
            JsonObject after = JsonParser.parseString(header).getAsJsonObject();
            for (int i = 0; i < list.size(); i++) {
                boolean same = true;
                for (String key : keys) {
                    same &= after.has(key) && list.get(i).get(key).getAsString().equals(after.get(key).getAsString());
                }
                if (same) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(list.size(), start + data.get("pageSize").getAsInt());
        JsonObject page = obj("items", array(list.subList(start, end)));
        if (end < list.size()) {
            JsonObject next = new JsonObject();
            for (String key : keys) {
                next.addProperty(key, list.get(end - 1).get(key).getAsString());
            }
            page.add("lastEvaluatedKey", next);
        }
        return page;
    }

    // ---------------------------------------------------------------- Retrofit API host

    private static JsonObject homeFeed(Map<String, String> q) {
        double lat = num(q, "lat");
        double lng = num(q, "lng");
        double radius = q.containsKey("radius") ? num(q, "radius") : 10000;
        String prov = q.get("prov");
        String sort = q.containsKey("sortby") ? q.get("sortby") : "relevance";
        if (!sort.equals("relevance") && !sort.equals("distance")) {
            throw bad("sortby must be relevance or distance.");
        }
        JsonArray chains = new JsonArray();
        List<JsonObject> restaurants = new ArrayList<>();
        List<JsonObject> local = new ArrayList<>();
        for (JsonObject chain : chainsIn(prov)) {
            chains.add(chainJson(chain));
            List<JsonObject> near = nearby(str(chain, "id"), prov, lat, lng, radius);
            if (!near.isEmpty()) {
                JsonObject nearest = near.get(0);
                JsonArray more = new JsonArray();
                for (JsonObject other : near.subList(1, near.size())) {
                    // Sibling locations come without address; the map asks restaurants?id= for it.
                    JsonObject sibling = new JsonObject();
                    for (String key : new String[]{"id", "name", "chainId", "location", "distance"}) {
                        sibling.add(key, other.get(key));
                    }
                    more.add(sibling);
                }
                nearest.add("moreLocations", more);
                restaurants.add(nearest);
            }
        }
        local.addAll(nearby(null, prov, lat, lng, radius));
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(r -> r.get("distance").getAsDouble());
        Comparator<JsonObject> order = sort.equals("distance") ? byDistance
                : Comparator.comparingInt((JsonObject r) -> r.get("rank").getAsInt()).thenComparing(byDistance);
        restaurants.sort(order);
        local.sort(order);
        JsonObject feed = new JsonObject();
        feed.add("config", data.get("config"));
        feed.add("chains", obj("items", chains));
        feed.add("restaurants", obj("items", array(restaurants)));
        feed.add("local", obj("restaurants", obj("items", array(local))));
        return feed;
    }

    private static JsonObject categories(String prov) {
        JsonArray items = new JsonArray();
        for (JsonObject category : objects(data.getAsJsonArray("categories"))) {
            JsonArray chains = new JsonArray();
            for (JsonObject chain : chainsIn(prov)) {
                if (str(chain, "categoryId").equals(str(category, "id"))) {
                    chains.add(chainJson(chain));
                }
            }
            if (chains.size() > 0) {
                JsonObject json = category.deepCopy();
                json.add("chains", chains);
                items.add(json);
            }
        }
        return obj("items", items);
    }

    private static JsonObject restaurantsById(String ids) {
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject restaurant = findBy(objects(data.getAsJsonArray("restaurants")), "id", id.trim());
            if (restaurant != null) {
                items.add(restaurantJson(restaurant, null, null));
            }
        }
        return obj("items", items);
    }

    /** Chains serving the province (all with no province), by rank. */
    private static List<JsonObject> chainsIn(String prov) {
        List<JsonObject> chains = new ArrayList<>();
        for (JsonObject chain : objects(data.getAsJsonArray("chains"))) {
            if (empty(prov) || chain.getAsJsonArray("provs").contains(new JsonPrimitive(prov.toUpperCase(Locale.US)))) {
                chains.add(chain);
            }
        }
        chains.sort(Comparator.comparingInt(c -> c.get("rank").getAsInt()));
        return chains;
    }

    /** A chain's locations (local restaurants when chainId is null) within the radius, nearest first. */
    private static List<JsonObject> nearby(String chainId, String prov, double lat, double lng, double radius) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : objects(data.getAsJsonArray("restaurants"))) {
            boolean sameChain = chainId == null ? !r.has("chainId") : chainId.equals(str(r, "chainId"));
            if (sameChain && (empty(prov) || prov.equalsIgnoreCase(str(r, "prov")))) {
                JsonObject json = restaurantJson(r, lat, lng);
                if (json.get("distance").getAsDouble() <= radius) {
                    list.add(json);
                }
            }
        }
        list.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        return list;
    }

    private static JsonObject restaurantJson(JsonObject r, Double lat, Double lng) {
        JsonObject json = place(r, lat, lng);
        JsonObject chain = r.has("chainId") ? findBy(objects(data.getAsJsonArray("chains")), "id", str(r, "chainId")) : null;
        JsonObject source = chain != null ? chain : r;
        json.add("name", source.get("name"));
        json.add("subtitle", source.get("subtitle"));
        json.add("logoUrl", source.get("logoUrl"));
        json.add("rank", source.get("rank"));
        json.add("deals", deals(source.getAsJsonArray("deals"), false));
        json.add("currentDeals", deals(source.getAsJsonArray("deals"), true));
        if (chain != null) {
            json.addProperty("chainId", str(chain, "id"));
            json.add("chainSnippet", chainJson(chain));
        }
        return json;
    }

    private static JsonObject chainJson(JsonObject chain) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "name", "categoryId", "logoUrl", "subtitle", "provs", "appStoreUrl"}) {
            json.add(key, chain.get(key));
        }
        json.addProperty("lastUpdateTime", epoch - chain.get("updatedDaysAgo").getAsLong() * 86400);
        json.add("deals", deals(chain.getAsJsonArray("deals"), false));
        json.add("currentDeals", deals(chain.getAsJsonArray("deals"), true));
        return json;
    }

    /** The unexpired deals of the ids; only those already started when current. */
    private static JsonArray deals(JsonArray ids, boolean current) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement id : ids) {
            JsonObject deal = findBy(objects(data.getAsJsonArray("deals")), "id", id.getAsString()).deepCopy();
            long starts = epoch + (deal.has("startsInDays") ? deal.remove("startsInDays").getAsLong() * 86400 : 0);
            if (deal.has("expiresInDays")) {
                deal.addProperty("expiry", epoch + deal.remove("expiresInDays").getAsLong() * 86400);
            }
            boolean expired = deal.has("expiry") && deal.get("expiry").getAsLong() <= now;
            if (!expired && (!current || starts <= now)) {
                list.add(deal);
            }
        }
        return list;
    }

    /** Place fields: id, location, address, phone, opening periods and, with a point, the distance in metres. */
    private static JsonObject place(JsonObject r, Double lat, Double lng) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "location", "street", "city", "prov", "postalCode", "phone"}) {
            json.add(key, r.get(key));
        }
        JsonObject location = r.getAsJsonObject("location");
        if (lat != null && lng != null) {
            json.addProperty("distance", Math.round(metres(lat, lng, location.get("lat").getAsDouble(), location.get("lng").getAsDouble())));
        }
        json.add("openingPeriods", openingPeriods(str(r, "hours")));
        return json;
    }

    /** "24h" is one period opening Sunday 0000 with no close; "HHMM-HHMM" is that period every day (closing past midnight rolls to the next day). */
    private static JsonArray openingPeriods(String hours) {
        JsonArray periods = new JsonArray();
        if (hours == null) {
            return periods;
        }
        if (hours.equals("24h")) {
            periods.add(obj("open", point(0, "0000")));
            return periods;
        }
        String[] span = hours.split("-");
        for (int day = 0; day < 7; day++) {
            JsonObject period = obj("open", point(day, span[0]));
            period.add("close", point(span[1].compareTo(span[0]) <= 0 ? (day + 1) % 7 : day, span[1]));
            periods.add(period);
        }
        return periods;
    }

    private static JsonObject point(int day, String time) {
        int hours = Integer.parseInt(time.substring(0, 2));
        int minutes = Integer.parseInt(time.substring(2, 4));
        JsonObject point = obj("day", day);
        point.addProperty("time", time);
        point.addProperty("hours", hours);
        point.addProperty("minutes", minutes);
        point.addProperty("value", hours + minutes / 60.0);
        return point;
    }

    // ---------------------------------------------------------------- Algolia places

    /** Hits whose street, city, province, postcode or country words start with every word of the query. */
    private static JsonObject places(JsonObject body) {
        String[] words = fold(str(body, "query")).split("[\\s,]+");
        int limit = body.has("hitsPerPage") ? body.get("hitsPerPage").getAsInt() : 20;
        String countries = body.has("countries") ? str(body, "countries").toLowerCase(Locale.US) : null;
        JsonArray hits = new JsonArray();
        List<JsonObject> addresses = objects(data.getAsJsonArray("addresses"));
        for (int i = 0; i < addresses.size() && hits.size() < limit; i++) {
            JsonObject a = addresses.get(i);
            if (countries != null && !countries.contains(str(a, "countryCode"))) {
                continue;
            }
            List<String> tokens = new ArrayList<>();
            Collections.addAll(tokens, fold(str(a, "street") + " " + str(a, "city") + " " + str(a, "province") + " "
                    + str(a, "postcode") + " " + str(a, "country")).split("[\\s,]+"));
            // Every query word must be the start of some word of the data file's address, with no
            // typo tolerance and no ranking, so hits come in the file's order; Algolia Places
            // instead searches its own address index and ranks what it finds.
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                boolean found = false;
                for (String token : tokens) {
                    found |= token.startsWith(word);
                }
                match &= found;
            }
            if (match) {
                JsonObject hit = obj("objectID", "address-" + i);
                hit.add("locale_names", list(new JsonPrimitive(str(a, "street"))));
                hit.add("city", list(new JsonPrimitive(str(a, "city"))));
                hit.add("administrative", list(new JsonPrimitive(str(a, "province"))));
                hit.add("postcode", list(new JsonPrimitive(str(a, "postcode"))));
                hit.addProperty("country", str(a, "country"));
                hit.addProperty("country_code", str(a, "countryCode"));
                hit.addProperty("is_city", false);
                hit.addProperty("is_country", false);
                JsonObject geo = obj("lat", a.get("lat").getAsDouble());
                geo.addProperty("lng", a.get("lng").getAsDouble());
                hit.add("_geoloc", geo);
                hits.add(hit);
            }
        }
        JsonObject result = obj("hits", hits);
        result.addProperty("nbHits", hits.size());
        result.addProperty("query", str(body, "query"));
        return result;
    }

    // ---------------------------------------------------------------- gas prices page

    /**
     * An HTML page whose script sets window.__APOLLO_STATE__, a normalised Apollo cache:
     * ROOT_QUERY's "locationBySearchTerm({...})" refers to a Location holding the requested fuel and
     * stations.results (refs to Station:ID); each Station refers to its Brand:ID and to its
     * FuelPrice:ID:FUEL entries {fuelProduct, price (cents/litre), postedTime}.
     */
    private static String gasPage(Map<String, String> q, String base) {
        double lat = num(q, "lat");
        double lng = num(q, "lng");
        int fuel = q.containsKey("fuel") && !q.get("fuel").isEmpty() ? (int) num(q, "fuel") : 1;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));

        List<JsonObject> stations = new ArrayList<>();
        for (JsonObject s : objects(data.getAsJsonArray("gasStations"))) {
            double distance = metres(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            if (distance <= data.get("gasRadiusKm").getAsDouble() * 1000) {
                JsonObject station = s.deepCopy();
                station.addProperty("distance", distance);
                stations.add(station);
            }
        }
        stations.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        stations = stations.subList(0, Math.min(stations.size(), data.get("gasMaxStations").getAsInt()));

        JsonObject state = new JsonObject();
        String locationKey = String.format(Locale.US, "Location:%.4f,%.4f", lat, lng);
        JsonObject root = obj("__typename", "Query");
        root.add(String.format(Locale.US, "locationBySearchTerm({\"fuel\":%d,\"lat\":%.4f,\"lng\":%.4f})", fuel, lat, lng), ref(locationKey));
        state.add("ROOT_QUERY", root);
        JsonArray results = new JsonArray();
        for (JsonObject s : stations) {
            String id = str(s, "id");
            JsonObject brand = findBy(objects(data.getAsJsonArray("gasBrands")), "id", str(s, "brandId"));
            JsonObject brandJson = obj("__typename", "Brand");
            brandJson.add("brandId", brand.get("id"));
            brandJson.add("name", brand.get("name"));
            brandJson.add("imageUrl", brand.get("logoUrl"));
            state.add("Brand:" + str(brand, "id"), brandJson);

            long posted = epoch * 1000 - s.get("postedMinutesAgo").getAsLong() * 60000;
            JsonArray prices = new JsonArray();
            for (Map.Entry<String, JsonElement> price : s.getAsJsonObject("prices").entrySet()) {
                String key = "FuelPrice:" + id + ":" + price.getKey();
                JsonObject priceJson = obj("__typename", "FuelPrice");
                priceJson.addProperty("fuelProduct", Integer.parseInt(price.getKey()));
                priceJson.add("price", price.getValue());
                priceJson.addProperty("postedTime", iso.format(new Date(posted)));
                state.add(key, priceJson);
                prices.add(ref(key));
            }
            JsonObject address = obj("__typename", "Address");
            address.add("line1", s.get("address"));
            address.add("locality", s.get("city"));
            address.add("region", s.get("prov"));
            address.add("postalCode", s.get("postalCode"));
            JsonObject station = obj("__typename", "Station");
            station.addProperty("id", id);
            station.addProperty("name", str(brand, "name"));
            station.add("brand", ref("Brand:" + str(brand, "id")));
            station.add("address", address);
            station.add("latitude", s.get("lat"));
            station.add("longitude", s.get("lng"));
            station.add("starRating", s.get("rating"));
            station.add("prices", prices);
            state.add("Station:" + id, station);
            results.add(ref("Station:" + id));
        }
        JsonObject location = obj("__typename", "Location");
        location.addProperty("latitude", lat);
        location.addProperty("longitude", lng);
        location.addProperty("fuel", fuel);
        JsonObject connection = obj("__typename", "StationsConnection");
        connection.addProperty("count", results.size());
        connection.add("results", results);
        location.add("stations", connection);
        state.add(locationKey, location);

        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Gas prices near you</title></head>\n<body>\n"
                + "<div id=\"app\">" + results.size() + " stations near " + String.format(Locale.US, "%.4f, %.4f", lat, lng) + "</div>\n"
                + "<script>window.__APOLLO_STATE__ = " + GSON.toJson(absolute(state, base)) + ";</script>\n</body></html>\n";
    }

    private static JsonObject ref(String key) {
        return obj("__ref", key);
    }

    // ---------------------------------------------------------------- images and pages

    private static byte[] image(String name) {
        boolean large = name.startsWith("deal-") && !name.endsWith("-thumb");
        BufferedImage image = new BufferedImage(large ? 600 : 160, large ? 400 : 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A web deal's page (title and description) or one of the data's pages. */
    private static String page(String key) {
        JsonObject source = findBy(objects(data.getAsJsonArray("deals")), "id", key);
        String title = source != null ? str(source, "title") : null;
        String text = source != null ? str(source, "fullDescription") : null;
        if (source == null && data.getAsJsonObject("pages").has(key)) {
            source = data.getAsJsonObject("pages").getAsJsonObject(key);
            title = str(source, "title");
            text = str(source, "body");
        }
        if (source == null) {
            throw notFound("No page " + key + ".");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>\n<body><h1>"
                + html(title) + "</h1><p>" + html(text) + "</p></body></html>\n";
    }

    // ---------------------------------------------------------------- helpers

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A copy with the data's paths (/img/..., /page/...) made absolute against the server the request reached. */
    private static JsonElement absolute(JsonElement element, String base) {
        JsonElement copy = element.deepCopy();
        resolve(copy, base);
        return copy;
    }

    private static void resolve(JsonElement element, String base) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (isPath(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(base + entry.getValue().getAsString()));
                }
                resolve(entry.getValue(), base);
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (isPath(array.get(i))) {
                    array.set(i, new JsonPrimitive(base + array.get(i).getAsString()));
                }
                resolve(array.get(i), base);
            }
        }
    }

    private static boolean isPath(JsonElement element) {
        return element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && (element.getAsString().startsWith("/img/") || element.getAsString().startsWith("/page/"));
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else {
            json.addProperty(key, (String) value);
        }
        return json;
    }

    private static JsonArray list(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject json : list) {
            array.add(json);
        }
        return array;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> copies(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject json : objects(array)) {
            list.add(json.deepCopy());
        }
        return list;
    }

    private static JsonObject findBy(List<JsonObject> list, String key, String value) {
        for (JsonObject json : list) {
            String s = str(json, key);
            if (s != null && (key.equals("email") ? s.equalsIgnoreCase(value) : s.equals(value))) {
                return json;
            }
        }
        return null;
    }

    private static String str(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.US);
    }

    /** Lower case without accents, so "montreal" finds "Montréal". */
    private static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.US).trim();
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (empty(value)) {
            throw bad("Missing parameter " + key + ".");
        }
        return value;
    }

    private static double num(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(need(q, key));
        } catch (NumberFormatException e) {
            throw bad("Parameter " + key + " must be a number.");
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
