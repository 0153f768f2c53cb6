package standin;

/* Stand-in for the servers of the door-access makers (not to be had), run on this machine over HTTP:
   the app's identity server's one-time sign-in tokens, and the Salto identity server (authorize with
   PKCE, token) and user API (site, user, the phone's key and its activation). It keeps the codes and
   tokens it issued. Also the apartments' Salto locks as the app's server passes them on: the devices
   the apartment may use, its locks, and opening one (the salt must be the SHA-256 hex of the UTC time
   to the second, yyyyMMddHHmmss, within the last minute, then the key, then the activated device id).
   The app's own routes (the one-time token, the apartments) take only the app's sign-in it is given. */

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class DoorAccessServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Set<String> oneTimeTokens = new HashSet<>();
    private final Map<String, String> challengesByCode = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final String siteId;
    private final String userId;
    private final String appAccessToken;
    private final String key = UUID.randomUUID().toString();
    private String activatedDeviceId;
    private final Map<String, List<String>> authorizedDevices = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> locks = new HashMap<>();
    private final Map<String, Integer> openings = new HashMap<>();

    /** appAccessToken: the app's sign-in, which the app's own routes (one-time token, apartments) take as the bearer. */
    public DoorAccessServer(String siteId, String userId, String appAccessToken) throws IOException {
        this.siteId = siteId;
        this.userId = userId;
        this.appAccessToken = appAccessToken;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/identity/api/salto/one-time-sign-in-token", this::oneTimeToken);
        server.createContext("/salto/identity/connect/token", this::token);
        server.createContext("/salto/api/v1/me", this::me);
        server.createContext("/salto/api/v1/me/key", this::key);
        server.createContext("/api/apartments/", this::apartment);
        server.start();
    }

    /** The base address, ending with a slash. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** A Salto access token, as a completed sign-in gets it. */
    public synchronized String issueAccessToken() {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        return accessToken;
    }

    /** A lock of the apartment on the given device; authorized: whether the apartment may use that device. */
    public synchronized void addLock(String apartmentId, String lockId, String name, String deviceId, boolean authorized, boolean favourite) {
        JsonObject lock = new JsonObject();
        lock.addProperty("localId", "local-" + lockId);
        lock.addProperty("remoteId", lockId);
        lock.addProperty("name", name);
        JsonObject device = new JsonObject();
        device.addProperty("id", deviceId);
        lock.add("device", device);
        lock.addProperty("favourite", favourite);
        locks.computeIfAbsent(apartmentId, id -> new LinkedHashMap<>()).put(lockId, lock);
        List<String> devices = authorizedDevices.computeIfAbsent(apartmentId, id -> new ArrayList<>());
        if (authorized) {
            devices.add(deviceId);
        }
    }

    public synchronized int getOpenings(String lockId) {
        return openings.getOrDefault(lockId, 0);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What the two sign-in pages do in the web view: the one-time token signs the resident in (once),
     * then the PKCE challenge is kept and a code issued. Null for an unknown or used token.
     */
    public synchronized String authorize(String oneTimeSignInToken, String codeChallenge) {
        if (!oneTimeTokens.remove(oneTimeSignInToken)) {
            return null;
        }
        String code = UUID.randomUUID().toString();
        challengesByCode.put(code, codeChallenge);
        return code;
    }

    private synchronized void oneTimeToken(HttpExchange exchange) throws IOException {
        if (!appSignedIn(exchange)) {
            send(exchange, 401, new JsonObject());
            return;
        }
        String token = UUID.randomUUID().toString();
        oneTimeTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        send(exchange, 200, answer);
    }

    private synchronized void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String challenge = challengesByCode.remove(form.get("code"));
        if (!"authorization_code".equals(form.get("grant_type")) || challenge == null || !challenge.equals(s256(form.get("code_verifier")))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "invalid_grant");
            send(exchange, 400, error);
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("refresh_token", UUID.randomUUID().toString());
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        send(exchange, 200, answer);
    }

    private synchronized void me(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replace("Bearer ", ""))) {
            send(exchange, 401, new JsonObject());
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", exchange.getRequestURI().getPath().endsWith("/site") ? siteId : userId);
        send(exchange, 200, answer);
    }

    private boolean appSignedIn(HttpExchange exchange) {
        return ("Bearer " + appAccessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private boolean signedIn(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && accessTokens.contains(authorization.replace("Bearer ", ""));
    }

    /** GET: the phone's key; POST .../activate {deviceId}: activates it for that device. */
    private synchronized void key(HttpExchange exchange) throws IOException {
        if (!signedIn(exchange)) {
            send(exchange, 401, new JsonObject());
            return;
        }
        if (exchange.getRequestURI().getPath().endsWith("/activate")) {
            JsonObject body = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            activatedDeviceId = body.get("deviceId").getAsString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("activated", activatedDeviceId != null);
        answer.addProperty("key", key);
        answer.addProperty("deviceId", activatedDeviceId);
        send(exchange, 200, answer);
    }

    /** api/apartments/{id}/salto/devices, .../locks, .../locks/{lockId}/open. */
    private synchronized void apartment(HttpExchange exchange) throws IOException {
        if (!appSignedIn(exchange)) {
            send(exchange, 401, new JsonObject());
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, JsonObject> apartmentLocks = locks.getOrDefault(parts[3], new LinkedHashMap<>());
        if (parts.length == 6 && parts[5].equals("devices")) {
            send(exchange, 200, gson.toJsonTree(authorizedDevices.getOrDefault(parts[3], new ArrayList<>())));
        } else if (parts.length == 6 && parts[5].equals("locks")) {
            send(exchange, 200, gson.toJsonTree(apartmentLocks.values()));
        } else if (parts.length == 8 && parts[7].equals("open") && apartmentLocks.containsKey(parts[6])) {
            JsonObject body = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject lock = apartmentLocks.get(parts[6]);
            String device = lock.getAsJsonObject("device").get("id").getAsString();
            if (!authorizedDevices.getOrDefault(parts[3], new ArrayList<>()).contains(device) || !saltValid(body.get("salt").getAsString())) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "access_denied");
                send(exchange, 403, error);
                return;
            }
            openings.merge(parts[6], 1, Integer::sum);
            send(exchange, 200, lock);
        } else {
            send(exchange, 404, new JsonObject());
        }
    }

    private boolean saltValid(String salt) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        for (int seconds = 0; seconds <= 60 && activatedDeviceId != null; seconds++) {
            String time = now.minusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            if (salt.equals(sha256Hex(time + key + Integer.parseInt(activatedDeviceId)))) {
                return true;
            }
        }
        return false;
    }

    private static String sha256Hex(String text) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, int status, com.google.gson.JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
