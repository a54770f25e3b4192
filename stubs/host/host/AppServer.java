// Stands in for the app's own backend (api.php, privacy/terms pages, affiliate images), which these
// machines can't reach. A JDK HttpsServer on 127.0.0.1 with a self-signed key made at start; coupons,
// languages, in-app items and affiliate rows come from stubs/host/data.json, users live in memory.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final List<String> USER_ACTIONS = List.of("activate_account", "get_config", "get_credits",
            "purchase_coupon", "purchase_credits", "update_token", "in_app_commented", "delete_account");

    /** One account, as the server keeps it. Tests may read and change the fields. */
    public static class User {
        public final String key;
        public final String email;
        public int credits;
        public int isActivated;
        public int isBanned;
        public String bannedDescription = "";
        public int isStoreCommented;
        public final List<String> purchased = new ArrayList<>();
        public String token;
        public LocalDate lastDailyCredits = LocalDate.now();

        User(String key, String email, int credits) {
            this.key = key;
            this.email = email;
            this.credits = credits;
        }
    }

    private final JSONObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> keysByEmail = new HashMap<>();
    private final List<String> actions = new ArrayList<>();
    private final List<JSONObject> purchaseAttempts = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Path dir;
    private final X509Certificate certificate;
    private final String pin;
    private final HttpsServer server;
    private final ExecutorService executor;

    /** Starts on the data file named by -Dapp.data, else stubs/host/data.json. */
    public static AppServer start() throws Exception {
        return start(Paths.get(System.getProperty("app.data", "stubs/host/data.json")));
    }

    public static AppServer start(Path dataFile) throws Exception {
        return new AppServer(new JSONObject(Files.readString(dataFile)));
    }

    private AppServer(JSONObject data) throws Exception {
        this.data = data;
        dir = Files.createTempDirectory("app-server");
        dir.toFile().deleteOnExit();
        File keyFile = dir.resolve("server.p12").toFile();
        keyFile.deleteOnExit();
        // A new self-signed key pair, valid for 30 days, is made at every start. The certificate
        // and pin therefore change each run, and clients accept the server only after
        // trustInThisJvm.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + keytoolOutput);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD);
        }
        certificate = (X509Certificate) keys.getCertificate("server");
        pin = "sha256/" + Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));

        // Default providers: under Robolectric Conscrypt comes first, and SunJSSE then fails.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        // Port 0 binds a free loopback port chosen at start, so baseUrl and apiUrl differ between
        // runs and must be read from this object.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api.php";
    }

    public String domain() {
        return "localhost";
    }

    public String pin() {
        return pin;
    }

    public X509Certificate certificate() {
        return certificate;
    }

    /**
     * Makes this JVM trust the server's certificate: a PKCS12 trust store named by the
     * javax.net.ssl.trustStore properties (read by OkHttp's default trust manager) and the default
     * SSLContext / HttpsURLConnection socket factory (used by Jsoup). Returns the trust store path.
     */
    public Path trustInThisJvm() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("app-server", certificate);
        Path file = dir.resolve("trust.p12");
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            trust.store(out, PASSWORD);
        }
        file.toFile().deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        return file;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized User user(String key) {
        return key == null ? null : users.get(key);
    }

    public synchronized User userByEmail(String email) {
        return user(keysByEmail.get(normalize(email)));
    }

    /** The user key of the account with this email, made on its first login. */
    public synchronized String login(String email) {
        User user = userByEmail(email);
        if (user == null) {
            user = new User(UUID.randomUUID().toString(), normalize(email), data.optInt("start_credits"));
            users.put(user.key, user);
            keysByEmail.put(user.email, user.key);
        }
        return user.key;
    }

    /** Bans the user (a null description lifts the ban); false when the key is unknown. */
    public synchronized boolean ban(String key, String description) {
        User user = user(key);
        if (user == null) return false;
        user.isBanned = description == null ? 0 : 1;
        user.bannedDescription = description == null ? "" : description;
        return true;
    }

    /** Names of the actions handled so far, in order. */
    public synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    /** Bodies of the purchase_credits requests received (all refused). */
    public synchronized List<JSONObject> purchaseAttempts() {
        return new ArrayList<>(purchaseAttempts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            JSONObject pages = data.optJSONObject("pages");
            if (name.equals("api.php")) {
                api(exchange);
            } else if (pages != null && pages.has(name)) {
                send(exchange, 200, "text/html; charset=utf-8", pages.optString(name).getBytes(StandardCharsets.UTF_8));
            } else if (image(name) != null) {
                send(exchange, 200, "image/png", image(name));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange) throws IOException, JSONException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String action = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("action=")) {
                action = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8);
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        synchronized (this) {
            actions.add(action);
            try {
                reply = act(action, text.isBlank() ? new JSONObject() : new JSONObject(text));
            } catch (JSONException e) {
                reply = reply("400", "bad request: " + e.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject act(String action, JSONObject body) throws JSONException {
        if (action.equals("get_http_public_key_pin")) {
            // The pin is the SHA-256 of this run's key, so it matches only the server started in
            // this JVM.
            return reply("200", new JSONObject().put("pin", pin).put("domain", domain()).put("url", apiUrl()));
        }
        if (action.equals("login_user")) {
            String email = normalize(body.optString("email"));
            if (email.isEmpty()) return reply("400", "email is missing");
            return reply("200", login(email));
        }
        if (!USER_ACTIONS.contains(action)) return reply("400", "unknown action: " + action);
        User user = user(body.optString("user_key"));
        if (user == null) return reply("404", "unknown user");

        switch (action) {
            case "activate_account":
                user.isActivated = 1;
                return reply("200", "activated");
            case "get_config":
                return reply("200", config(user));
            case "get_credits":
                return reply("200", user.credits);
            case "purchase_coupon": {
                String couponId = body.optString("coupon_id");
                JSONObject coupon = coupon(couponId);
                if (coupon == null) return reply("400", "unknown coupon");
                if (!user.purchased.contains(couponId)) {
                    int price = coupon.getInt("couponPrice");
                    // When credits fall short, the reply is code 203 with the current balance and
                    // nothing changes. Buying a coupon already owned charges nothing and returns
                    // 200.
                    if (user.credits < price) return reply("203", user.credits);
                    user.credits -= price;
                    user.purchased.add(couponId);
                }
                return reply("200", user.credits);
            }
            case "purchase_credits":
                purchaseAttempts.add(body);
                // No store purchase is ever granted here. Every purchase_credits body is recorded
                // and refused with 400.
                return reply("400", "the store's purchase signature can't be checked here");
            case "update_token":
                if (body.optString("token").isEmpty()) return reply("400", "token is missing");
                user.token = body.optString("token");
                return reply("200", "saved");
            case "in_app_commented":
                user.isStoreCommented = 1;
                return reply("200", "saved");
            // Only delete_account reaches this branch, since USER_ACTIONS filtered the action
            // earlier.
            default: // delete_account
                users.remove(user.key);
                keysByEmail.remove(user.email);
                return reply("200", "deleted");
        }
    }

    private JSONObject config(User user) throws JSONException {
        // Daily credits are added lazily, on a get_config made on a later date. A new user starts
        // with today's date, so with start_credits 10 and daily_credits 5 a config on the next day
        // shows 15.
        if (user.lastDailyCredits.isBefore(LocalDate.now())) {
            user.credits += data.optInt("daily_credits");
            user.lastDailyCredits = LocalDate.now();
        }
        JSONArray purchased = new JSONArray();
        for (String id : user.purchased) {
            purchased.put(new JSONObject().put("coupon_id", id));
        }
        JSONArray affiliate = new JSONArray();
        JSONArray rows = data.getJSONArray("affiliate");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            affiliate.put(new JSONObject().put("id", row.getInt("id")).put("height", row.getInt("height"))
                    .put("image", baseUrl() + row.getString("image"))
                    .put("image_global", baseUrl() + row.getString("image_global"))
                    .put("url", baseUrl() + row.getString("url")));
        }
        return new JSONObject()
                .put("support_email_address", data.getString("support_email_address"))
                .put("licence_key", data.getString("licence_key"))
                .put("ads_position", data.getInt("ads_position"))
                .put("languages", data.getJSONArray("languages"))
                .put("in_app_items", data.getJSONArray("in_app_items"))
                .put("affiliate", affiliate)
                .put("coupons", new JSONObject().put("results", data.getJSONArray("coupons")).put("purchased", purchased))
                .put("timestamp", (int) (System.currentTimeMillis() / 1000))
                .put("user_info", new JSONObject()
                        .put("credits", user.credits)
                        .put("is_activated", user.isActivated)
                        .put("is_banned", user.isBanned)
                        .put("banned_description", user.bannedDescription)
                        .put("is_store_commented", user.isStoreCommented));
    }

    private JSONObject coupon(String id) throws JSONException {
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("couponID").equals(id)) return coupons.getJSONObject(i);
        }
        return null;
    }

    /** A PNG for an affiliate row's image or image_global: one rounded box in the row's color. */
    private synchronized byte[] image(String name) throws IOException, JSONException {
        if (images.containsKey(name)) return images.get(name);
        JSONArray rows = data.getJSONArray("affiliate");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (name.equals(row.getString("image")) || name.equals(row.getString("image_global"))) {
                System.setProperty("java.awt.headless", "true");
                int height = row.getInt("height");
                BufferedImage png = new BufferedImage(height * 4, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = png.createGraphics();
                // A row without a color gets a fixed green. Each image is four times its row
                // height wide; a height of 60 gives a 240×60 box with corner radius 20.
                g.setColor(Color.decode(row.optString("color", "#2E7D32")));
                g.fillRoundRect(0, 0, height * 4, height, height / 3, height / 3);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(png, "png", out);
                images.put(name, out.toByteArray());
                return images.get(name);
            }
        }
        return null;
    }

    private static JSONObject reply(String code, Object msg) throws JSONException {
        Object item = msg instanceof JSONObject ? msg : new JSONObject().put("data", msg);
        return new JSONObject().put("code", code).put("msg", new JSONArray().put(item));
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: prints its urls and trust store, then serves until killed. */
    public static void main(String[] args) throws Exception {
        AppServer server = start();
        Path trust = server.trustInThisJvm();
        System.out.println("base url:    " + server.baseUrl());
        System.out.println("api url:     " + server.apiUrl());
        System.out.println("pin:         " + server.pin());
        System.out.println("trust store: " + trust + " (PKCS12, password changeit)");
        Thread.currentThread().join();
    }
}
