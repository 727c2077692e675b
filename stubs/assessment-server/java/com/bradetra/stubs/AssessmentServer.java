/*
 * Stand-in for the assessment server at https://assessment-api.example/App/, which can't be had
 * here. It serves Login and SubmitContactDetails over HTTPS on port 443 of this machine from its
 * own data file (assessors.json beside this folder). The JVM reaches it through the hosts file
 * beside the data file (-Djdk.net.hosts.file) and trusts its key, made by aar-prep.sh, through
 * -Djavax.net.ssl.trustStore; RestHelper's URL stays as it is.
 * Tests and the start command run it in-process; main() runs it on its own.
 */
package com.bradetra.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AssessmentServer {

    private final JsonObject data;
    /** Contacts of each submitted ward, by "saId/ulbCode/wardNumber". */
    private final Map<String, JsonArray> submissions = new HashMap<>();
    private final HttpsServer server;

    private AssessmentServer(String dataFile, int port) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/App/Login", handler(this::login));
        server.createContext("/App/SubmitContactDetails", handler(this::submitContactDetails));
        server.start();
    }

    /** Starts the stand-in on port 443 with the data file of stubs/assessment-server. */
    public static AssessmentServer start() throws Exception {
        return start("stubs/assessment-server/assessors.json");
    }

    public static AssessmentServer start(String dataFile) throws Exception {
        return new AssessmentServer(dataFile, 443);
    }

    public void stop() {
        server.stop(0);
    }

    /** The contacts that a successful submission of this ward handed in, or null. */
    public synchronized JsonArray submittedContacts(String saId, String ulbCode, String wardNumber) {
        return submissions.get(saId + "/" + ulbCode + "/" + wardNumber);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private interface Service {
        JsonObject answer(JsonObject request);
    }

    private static HttpHandler handler(Service service) {
        return exchange -> {
            JsonObject answer;
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                answer = service.answer(JsonParser.parseReader(body).getAsJsonObject());
            } catch (RuntimeException e) {
                answer = status("0", "Malformed request");
            }
            send(exchange, answer);
        };
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws java.io.IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String status, String errorMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (errorMessage != null) {
            answer.addProperty("errorMessage", errorMessage);
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The assessor with this user id whose assessment is of this ULB, or null. */
    private JsonObject assessor(String userName, String ulbCode) {
        for (JsonElement element : data.getAsJsonArray("assessors")) {
            JsonObject assessor = element.getAsJsonObject();
            if (text(assessor, "userName").equalsIgnoreCase(userName)
                    && text(assessor.getAsJsonObject("assessment"), "ulbCode").equalsIgnoreCase(ulbCode)) {
                return assessor;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject request) {
        if (isOlder(text(request, "version"), text(data, "currentAppVersion"))) {
            return status("2", "A newer version of the app is available");
        }
        JsonObject assessor = assessor(text(request, "userName"), text(request, "ulbCode"));
        if (assessor == null) {
            return status("0", "Invalid user id or ULB code");
        }
        if (!text(assessor, "password").trim().toUpperCase().equals(text(request, "password"))) {
            return status("0", "Invalid password");
        }
        JsonObject answer = assessor.getAsJsonObject("assessment").deepCopy();
        answer.addProperty("status", "1");
        return answer;
    }

    private synchronized JsonObject submitContactDetails(JsonObject request) {
        String saId = text(request, "saId");
        String ulbCode = text(request, "ulbCode");
        String wardNumber = text(request, "wardNumber");
        JsonObject assessor = assessor(saId, ulbCode);
        if (assessor == null) {
            return status("0", "Unknown assessor or ULB");
        }
        JsonObject ward = null;
        for (JsonElement element : assessor.getAsJsonObject("assessment").getAsJsonArray("wards")) {
            if (text(element.getAsJsonObject(), "wardNumber").equals(wardNumber)) {
                ward = element.getAsJsonObject();
            }
        }
        if (ward == null) {
            return status("0", "Unknown ward " + wardNumber);
        }
        String key = saId + "/" + ulbCode + "/" + wardNumber;
        if (submissions.containsKey(key)) {
            return status("0", "Ward " + wardNumber + " already submitted");
        }
        JsonArray contacts = request.has("contactDetails") ? request.getAsJsonArray("contactDetails") : new JsonArray();
        int samples = ward.get("samplesCount").getAsInt();
        if (contacts.size() < samples) {
            return status("0", "Too few contacts: " + contacts.size() + " of " + samples);
        }
        submissions.put(key, contacts);
        return status("1", null);
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static boolean isOlder(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = number(a, i);
            int y = number(b, i);
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("assessment server stand-in listening on 127.0.0.1:443");
    }
}
