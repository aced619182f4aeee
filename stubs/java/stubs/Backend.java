/*
 * STAND-IN for the company's web backend, which no machine here can reach. A small working
 * replacement on the JDK's com.sun.net.httpserver: http on 127.0.0.1:80 and https on
 * 127.0.0.1:443, answering the app's endpoints by path whatever the host name. What it serves
 * comes from the data files under stubs/data, read on each request; what it receives (users,
 * feedback, enquiries and their decoded images) is written under stubs/received (ignored by git),
 * with one line a request in stubs/received/backend.log. The one-time codes it makes stand in for
 * the SMS a phone would get; smsTo() tells what was last sent to a number.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String[] ENQUIRY_REQUIRED = {"persontobecontacted", "designation", "cpname", "address", "mono",
            "email", "leadtime"};

    static Path base = Paths.get(System.getProperty("stubs.dir", "stubs")).toAbsolutePath();
    static Path data = base.resolve("data");
    static Path received = base.resolve("received");
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    static final Map<String, String> overrides = new ConcurrentHashMap<>();
    static final Set<String> failing = ConcurrentHashMap.newKeySet();
    static final SecureRandom random = new SecureRandom();
    static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in serving http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Files.createDirectories(received);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::handle);
            server.start();
        }
        started = true;
    }

    /** The self-signed key for the host names that stubs/hosts points here, made with keytool when absent. */
    static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        if (!new File(store).isFile()) {
            // The line's first word is the address, the rest are the names.
            String[] hosts = Files.readString(base.resolve("hosts")).trim().split("\\s+");
            StringBuilder san = new StringBuilder("SAN=");
            for (int i = 1; i < hosts.length; i++) {
                san.append(i > 1 ? "," : "").append("dns:").append(hosts[i]);
            }
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + hosts[1], "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", store, "-storepass", new String(password)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed to make " + store);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The last one-time code texted to mobile, or null. */
    public static String smsTo(String mobile) {
        return codes.get(mobile);
    }

    /** The form posts received by endpoint (e.g. "feedback.php") since the start, oldest first. */
    public static List<Map<String, String>> received(String endpoint) {
        return posts.getOrDefault(endpoint, new ArrayList<>());
    }

    /** A test's own call: answer endpoint with body instead, until reset(). */
    public static void override(String endpoint, String body) {
        overrides.put(endpoint, body);
    }

    /** A test's own call: answer endpoint with HTTP 500, as a failing server does, until reset(). */
    public static void fail(String endpoint) {
        failing.add(endpoint);
    }

    public static void reset() {
        overrides.clear();
        failing.clear();
        posts.clear();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = "POST".equals(exchange.getRequestMethod())
                ? form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        int status = 200;
        byte[] answer;
        String type = "application/json";
        if (failing.contains(name)) {
            status = 500;
            answer = bytes("server error");
        } else if (overrides.containsKey(name)) {
            answer = bytes(overrides.get(name));
        } else if (path.contains("/admin/gallery/thumb/") || path.contains("/admin/gallery/thumb1/")) {
            Path file = data.resolve("gallery").resolve(path.contains("/thumb1/") ? "thumb1" : "thumb").resolve(name).normalize();
            type = "image/png";
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
            } else {
                status = 404;
                answer = bytes("not found");
            }
        } else {
            switch (path.contains("/cate/") ? name : "") {
                case "otp1.php":
                    answer = otp(query.getOrDefault("mobileno", ""));
                    break;
                case "reguser.php":
                    answer = store(name, body, "name", "emailid", "mono");
                    break;
                case "feedback.php":
                    answer = store(name, body, "name", "emailid", "feedback");
                    break;
                case "enquiry2.php":
                    answer = store(name, body, ENQUIRY_REQUIRED);
                    break;
                case "banner.php":
                    answer = bytes(banners());
                    break;
                case "profile.php":
                case "certificate.php":
                case "contact.php":
                case "privacyandpolicy.php":
                case "termsandcondition.php":
                    answer = Files.readAllBytes(data.resolve(name.replace(".php", ".json")));
                    break;
                default:
                    status = 404;
                    answer = bytes("not found");
            }
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static byte[] otp(String mobile) {
        if (!mobile.matches("\\d{10}")) {
            return bytes("{\"success\":0,\"message\":\"Invalid mobile number\"}");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        return bytes("{\"success\":1,\"message\":\"" + code + "\"}");
    }

    /** Keeps the post (and each Base64 image nfileN as a file); success when every required field is given. */
    static synchronized byte[] store(String endpoint, Map<String, String> fields, String... required) throws IOException {
        posts.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(fields);
        String stamp = endpoint.replace(".php", "") + "-" + System.nanoTime();
        StringBuilder record = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().matches("nfile\\d") && !field.getValue().isEmpty()) {
                Path image = received.resolve(stamp + "-" + field.getKey() + ".jpg");
                Files.write(image, Base64.getMimeDecoder().decode(field.getValue()));
                record.append(field.getKey()).append('=').append(image.getFileName()).append('\n');
            } else {
                record.append(field.getKey()).append('=').append(field.getValue()).append('\n');
            }
        }
        Files.write(received.resolve(stamp + ".txt"), bytes(record.toString()));
        boolean complete = Arrays.stream(required).allMatch(key -> !fields.getOrDefault(key, "").trim().isEmpty());
        return bytes(complete ? "{\"success\":1,\"message\":\"Saved\"}" : "{\"success\":0,\"message\":\"Required field missing\"}");
    }

    /** One {"ba_img": name} for each image in the banner gallery folder, by name. */
    static String banners() throws IOException {
        StringBuilder json = new StringBuilder("[");
        try (var files = Files.list(data.resolve("gallery").resolve("thumb"))) {
            files.map(p -> p.getFileName().toString()).sorted()
                    .forEach(f -> json.append(json.length() > 1 ? "," : "").append("{\"ba_img\":\"").append(f).append("\"}"));
        }
        return json.append(']').toString();
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static synchronized void log(String line) throws IOException {
        Files.write(received.resolve("backend.log"), bytes(line + "\n"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
