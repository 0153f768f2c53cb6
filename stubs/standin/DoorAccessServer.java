package standin;

/* Stand-in for the servers of the door-access makers (not to be had), run on this machine over HTTP:
   the app's identity server's one-time sign-in tokens, and the Salto identity server (authorize with
   PKCE, token) and user API (site, user). It keeps the codes and tokens it issued. */

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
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

    public DoorAccessServer(String siteId, String userId) throws IOException {
        this.siteId = siteId;
        this.userId = userId;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/identity/api/salto/one-time-sign-in-token", this::oneTimeToken);
        server.createContext("/salto/identity/connect/token", this::token);
        server.createContext("/salto/api/v1/me", this::me);
        server.start();
    }

    /** The base address, ending with a slash. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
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

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
