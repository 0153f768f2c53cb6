/*
 * Stand-in for the building-management server and its sign-in, which can't be had here. It keeps
 * everything in memory: collections of JSON entities keyed by path, single documents, blobs, and
 * the residents it signs in. Its data at start comes from building-server.json (residents, a
 * building and its modules); each feature adds its paths there, not here.
 *
 * Paths (without the leading slash):
 * - a collection path: GET lists it (a JSON array; under odata/ an OData page, `value` plus
 *   `@odata.nextLink`, honouring $top, $skip and `A eq x and B/C eq y` $filters); POST stores the
 *   body with a server id and returns it.
 * - collection/ID or collection(ID) or collection('ID'): GET, PUT (replace), PATCH (merge), DELETE.
 * - a document path: GET, PUT/POST (replace), PATCH (merge), DELETE.
 * - blobs/...: PUT/POST stores the body's bytes (with ?comp=metadata only the x-ms-meta-* headers)
 *   and answers {id, name, container, url, size}; GET returns the bytes.
 * - connect/token (grants password, refresh_token, authorization_code with PKCE),
 *   connect/authorize (redirects with a code), connect/userinfo (the signed-in resident).
 * - "routes" in the data file map "METHOD app/path/{id}" to {"to": "store/path/{id}", "kind": ...}
 *   where kind is one of page, list, me, signIn, oneTimeToken, uploadSlot (default: by path), search
 *   (a POST body query answered as a page), update / remove (PATCH / DELETE of the item the body's id
 *   names), setQuery (a PATCH of the item whose fields are the query's), window (a POST body query
 *   answered as a list: its "from"/"to" bound the items' startDate, its other fields must equal theirs).
 *   Kind pickupAuthorization (a POST kept as sent) also gives the event the body's remoteId names, in
 *   the `entities` of the document above the path, the signed-in resident's pickupAuthorization.
 *   A route's "uploadSlotsFor": "field" gives the body, before it is stored, one entry in "documents"
 *   ({remoteId, uploadUrl} under blobs/) for each id the body lists in that field. Kinds created (a
 *   POST answered by the new id alone) and updated (an update answered true); a route's "drop" lists
 *   body fields the server does not keep.
 *   A route's "rsvpFor": "events/path" applies the RSVP in the body to its event there (its rsvpStatus).
 *   A route's "replaces": "field" makes the POST an edit sent as a new item: the item that field of the
 *   body names is removed before the body is stored.
 *   A route's "attachedAs": "field" links the file the path's {attachmentId} names (an upload slot's
 *   blob): the body's field (the file's description) gets that blob's url.
 * With "requireAuth", every other path needs "Authorization: Bearer <access token>".
 */
package com.welravia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BuildingServer implements AutoCloseable {

    private static final Pattern KEY_IN_PARENS = Pattern.compile("(.+)\\('?([^')]*)'?\\)");
    private static final Pattern FILTER_CLAUSE = Pattern.compile("\\s*([\\w/]+)\\s+eq\\s+(.+?)\\s*");

    private final HttpServer http;
    private final String baseUrl;
    private final int pageSize;
    private final boolean requireAuth;
    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonElement> documents = new HashMap<>();
    private final Map<String, String> idFields = new HashMap<>();
    private final Map<String, JsonObject> routes = new LinkedHashMap<>();
    private final List<JsonObject> residents = new ArrayList<>();
    private final Map<String, Blob> blobs = new HashMap<>();
    /** Access tokens, refresh tokens, one-time tokens and authorization codes, each to its grant. */
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> oneTimeTokens = new HashMap<>();
    private final Map<String, Grant> codes = new HashMap<>();

    private static final class Blob {
        byte[] bytes = new byte[0];
        String contentType;
        final Map<String, String> metadata = new HashMap<>();
    }

    /** A resident signed in until a time, or (for codes) waiting for its PKCE verifier. */
    private static final class Grant {
        final String residentId;
        final long expiresAt;
        final String codeChallenge;

        Grant(String residentId, long expiresAt, String codeChallenge) {
            this.residentId = residentId;
            this.expiresAt = expiresAt;
            this.codeChallenge = codeChallenge;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Starts on a free port of 127.0.0.1 with the data of building-server.json. */
    public static BuildingServer start() throws IOException {
        try (InputStream in = BuildingServer.class.getResourceAsStream("/building-server.json")) {
            if (in == null) {
                throw new IOException("building-server.json is not on the class path");
            }
            return new BuildingServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public BuildingServer(JsonObject seed) throws IOException {
        pageSize = seed.has("pageSize") ? seed.get("pageSize").getAsInt() : 50;
        requireAuth = seed.has("requireAuth") && seed.get("requireAuth").getAsBoolean();
        for (JsonElement resident : seed.getAsJsonArray("residents")) {
            residents.add(resident.getAsJsonObject());
        }
        if (seed.has("idFields")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("idFields").entrySet()) {
                idFields.put(e.getKey(), e.getValue().getAsString());
            }
        }
        if (seed.has("routes")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("routes").entrySet()) {
                routes.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("data").entrySet()) {
            if (e.getValue().isJsonArray()) {
                Map<String, JsonObject> items = collection(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    store(e.getKey(), items, item.getAsJsonObject());
                }
            } else {
                documents.put(e.getKey(), e.getValue());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "building-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** The root every path above hangs from, ending in a slash: the app's base URL setting. */
    public String baseUrl() {
        return baseUrl;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().substring(1);
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                respond(exchange, route(exchange, method, URLDecoder.decode(path, StandardCharsets.UTF_8), query, body));
            }
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            send(exchange, e.status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            send(exchange, 400, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Picks what a request does: a data route first, then sign-in, blobs and the store by path. */
    private Object route(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
        String kind = null;
        for (Map.Entry<String, JsonObject> route : routes.entrySet()) {
            String[] methodAndPath = route.getKey().split(" ", 2);
            Map<String, String> names = methodAndPath[0].equals(method) ? match(methodAndPath[1], path) : null;
            if (names != null) {
                JsonObject target = route.getValue();
                kind = target.has("kind") ? target.get("kind").getAsString() : null;
                if (target.has("uploadSlotsFor")) {
                    body = withUploadSlots(parse(body).getAsJsonObject(), target.get("uploadSlotsFor").getAsString(), path);
                }
                if (target.has("drop")) {
                    body = withoutFields(body, target.getAsJsonArray("drop"));
                }
                if (target.has("rsvpFor")) {
                    applyRsvp(target.get("rsvpFor").getAsString(), parse(body).getAsJsonObject());
                }
                if (target.has("to")) {
                    path = target.get("to").getAsString();
                    for (Map.Entry<String, String> name : names.entrySet()) {
                        path = path.replace("{" + name.getKey() + "}", name.getValue());
                    }
                }
                if (target.has("replaces")) {
                    removeReplaced(path, parse(body).getAsJsonObject(), target.get("replaces").getAsString());
                }
                if (target.has("attachedAs")) {
                    body = withAttachmentUrl(parse(body).getAsJsonObject(), target.get("attachedAs").getAsString(), names.get("attachmentId"));
                }
                break;
            }
        }
        if (kind == null && path.startsWith("connect/")) {
            kind = path.substring("connect/".length());
        }
        if ("token".equals(kind) || "signIn".equals(kind)) {
            return signIn(exchange, body);
        }
        if ("authorize".equals(kind)) {
            return authorize(exchange, query);
        }
        if (path.startsWith("blobs/") || path.equals("blobs")) {
            return blob(exchange, method, path, query, body);
        }
        String residentId = signedInResident(exchange);
        if (requireAuth && residentId == null) {
            throw new HttpError(401, "Sign-in required");
        }
        if ("userinfo".equals(kind) || "me".equals(kind)) {
            JsonObject me = resident(residentId).deepCopy();
            me.remove("password");
            return me;
        }
        if ("oneTimeToken".equals(kind)) {
            String token = UUID.randomUUID().toString();
            oneTimeTokens.put(token, residentId);
            return new JsonPrimitive(token);
        }
        if ("uploadSlot".equals(kind)) {
            String id = UUID.randomUUID().toString();
            JsonObject slot = new JsonObject();
            slot.addProperty("id", id);
            slot.addProperty("blobId", id);
            slot.addProperty("path", "uploads/" + id);
            slot.addProperty("uploadUrl", baseUrl + "blobs/uploads/" + id);
            return slot;
        }
        if ("search".equals(kind)) {
            // a query sent as a POST body: answered as the page a GET would give, its pageSize as $top
            Map<String, String> search = new HashMap<>(query);
            JsonElement request = parse(body);
            if (request.isJsonObject() && request.getAsJsonObject().has("pageSize")) {
                search.put("$top", request.getAsJsonObject().get("pageSize").getAsString());
            }
            return store("GET", path, search, body, "page");
        }
        if ("setQuery".equals(kind)) {
            JsonObject fields = new JsonObject();
            query.forEach(fields::addProperty);
            return store("PATCH", path, query, fields.toString().getBytes(StandardCharsets.UTF_8), null);
        }
        if ("pickupAuthorization".equals(kind)) {
            // kept as sent, and recorded on the event it names
            authorizePickup(path, parse(body).getAsJsonObject(), residentId);
            return store(method, path, query, body, null);
        }
        if ("window".equals(kind)) {
            JsonObject request = parse(body).getAsJsonObject();
            JsonArray found = new JsonArray();
            for (JsonObject item : collection(path).values()) {
                if (inWindow(item, request)) {
                    found.add(item);
                }
            }
            return found;
        }
        if ("update".equals(kind) || "remove".equals(kind)) {
            // the body names its item by the collection's id field: merged into it, or deleted
            JsonObject named = parse(body).getAsJsonObject();
            String item = path + "/" + named.get(idField(path)).getAsString();
            Object answer = store("update".equals(kind) ? "PATCH" : "DELETE", item, query, body, null);
            return "update".equals(kind) ? answer : named;
        }
        if ("created".equals(kind)) {
            // a POST answered by the new item's id alone
            return ((JsonObject) store("POST", path, query, body, null)).get(idField(path));
        }
        if ("updated".equals(kind)) {
            // an update (as above) answered by whether it was taken
            JsonObject named = parse(body).getAsJsonObject();
            store("PATCH", path + "/" + named.get(idField(path)).getAsString(), query, body, null);
            return new JsonPrimitive(true);
        }
        return store(method, path, query, body, kind);
    }

    /** Generic entity store: collections, their items and single documents. */
    private Object store(String method, String path, Map<String, String> query, byte[] body, String kind) {
        if (documents.containsKey(path)) {
            switch (method) {
                case "GET":
                    return documents.get(path);
                case "DELETE":
                    documents.remove(path);
                    return null;
                case "PATCH":
                    merge(documents.get(path).getAsJsonObject(), parse(body).getAsJsonObject());
                    return documents.get(path);
                default:
                    documents.put(path, parse(body));
                    return documents.get(path);
            }
        }
        if (collections.containsKey(path) || method.equals("POST")) {
            Map<String, JsonObject> items = collection(path);
            if (method.equals("POST")) {
                return store(path, items, parse(body).getAsJsonObject());
            }
            if (!method.equals("GET")) {
                throw new HttpError(405, method + " is not allowed on a collection");
            }
            List<JsonObject> found = filter(new ArrayList<>(items.values()), query.get("$filter"));
            if ("list".equals(kind) || (kind == null && !path.startsWith("odata/"))) {
                JsonArray all = new JsonArray();
                found.forEach(all::add);
                return all;
            }
            return page(path, query, found);
        }
        Matcher keyed = KEY_IN_PARENS.matcher(path);
        int slash = path.lastIndexOf('/');
        String collectionPath = keyed.matches() ? keyed.group(1) : slash > 0 ? path.substring(0, slash) : null;
        String id = keyed.matches() ? keyed.group(2) : slash > 0 ? path.substring(slash + 1) : null;
        Map<String, JsonObject> items = collections.get(collectionPath);
        if (items == null || !items.containsKey(id)) {
            throw new HttpError(404, "Nothing at " + path);
        }
        switch (method) {
            case "GET":
                return items.get(id);
            case "DELETE":
                items.remove(id);
                return null;
            case "PATCH":
                merge(items.get(id), parse(body).getAsJsonObject());
                return items.get(id);
            case "PUT":
                JsonObject replacement = parse(body).getAsJsonObject();
                replacement.addProperty(idField(collectionPath), id);
                items.put(id, replacement);
                return replacement;
            default:
                throw new HttpError(405, method + " is not allowed on an item");
        }
    }

    private Map<String, JsonObject> collection(String path) {
        return collections.computeIfAbsent(path, key -> new LinkedHashMap<>());
    }

    private String idField(String collectionPath) {
        return idFields.getOrDefault(collectionPath, "id");
    }

    /** Keeps the entity's id, or gives it the next number (numeric ids) or a new UUID. */
    private JsonObject store(String collectionPath, Map<String, JsonObject> items, JsonObject entity) {
        String idField = idField(collectionPath);
        JsonElement id = entity.get(idField);
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            long highest = -1;
            boolean numeric = !items.isEmpty();
            for (JsonObject item : items.values()) {
                JsonElement itemId = item.get(idField);
                numeric &= itemId.isJsonPrimitive() && itemId.getAsJsonPrimitive().isNumber();
                highest = numeric ? Math.max(highest, itemId.getAsLong()) : highest;
            }
            if (numeric) {
                entity.addProperty(idField, highest + 1);
            } else {
                entity.addProperty(idField, UUID.randomUUID().toString());
            }
        }
        items.put(entity.get(idField).getAsString(), entity);
        return entity;
    }

    /** One OData page: `value` and, while items remain, `@odata.nextLink` to the rest. */
    private JsonObject page(String path, Map<String, String> query, List<JsonObject> items) {
        int skip = query.containsKey("$skip") ? Integer.parseInt(query.get("$skip")) : 0;
        int top = query.containsKey("$top") ? Integer.parseInt(query.get("$top")) : pageSize;
        JsonArray value = new JsonArray();
        for (int i = skip; i < Math.min(items.size(), skip + top); i++) {
            value.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("value", value);
        if (skip + top < items.size()) {
            Map<String, String> next = new LinkedHashMap<>(query);
            next.put("$skip", String.valueOf(skip + top));
            StringBuilder link = new StringBuilder(baseUrl).append(path).append('?');
            next.forEach((key, v) -> link.append(key).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20")).append('&'));
            page.addProperty("@odata.nextLink", link.substring(0, link.length() - 1));
        }
        return page;
    }

    /** Keeps the items for which every `Field eq value` clause (joined by `and`) holds. */
    private static List<JsonObject> filter(List<JsonObject> items, String filter) {
        if (filter == null || filter.isBlank()) {
            return items;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject item : items) {
            boolean all = true;
            for (String clause : filter.split("\\s+and\\s+")) {
                Matcher m = FILTER_CLAUSE.matcher(clause);
                if (!m.matches()) {
                    throw new HttpError(400, "Unsupported $filter: " + clause);
                }
                JsonElement field = item;
                for (String name : m.group(1).split("/")) {
                    field = field != null && field.isJsonObject() ? field.getAsJsonObject().get(name) : null;
                }
                String literal = m.group(2);
                String wanted = literal.startsWith("'") ? literal.substring(1, literal.length() - 1) : literal;
                String actual = field == null || field.isJsonNull() ? "null" : field.getAsString();
                all &= actual.equals(wanted);
            }
            if (all) {
                kept.add(item);
            }
        }
        return kept;
    }

    private Object blob(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
        String key = path.equals("blobs") ? "blobs/" + UUID.randomUUID() : path;
        if (method.equals("GET")) {
            Blob blob = blobs.get(key);
            if (blob == null) {
                throw new HttpError(404, "No blob at " + path);
            }
            return blob;
        }
        Blob blob = blobs.computeIfAbsent(key, k -> new Blob());
        if ("metadata".equals(query.get("comp"))) {
            exchange.getRequestHeaders().forEach((name, values) -> {
                if (name.toLowerCase().startsWith("x-ms-meta-")) {
                    blob.metadata.put(name.substring("x-ms-meta-".length()).toLowerCase(), values.get(0));
                }
            });
        } else {
            blob.bytes = body;
            blob.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        }
        String name = key.substring(key.lastIndexOf('/') + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", key.substring("blobs/".length()));
        answer.addProperty("name", name);
        answer.addProperty("container", key.substring("blobs/".length(), key.length() - name.length()).replaceAll("/$", ""));
        answer.addProperty("url", baseUrl + key);
        answer.addProperty("size", blob.bytes.length);
        answer.add("metadata", new Gson().toJsonTree(blob.metadata));
        return answer;
    }

    /** connect/token: password, refresh_token and authorization_code (PKCE S256) grants. */
    private JsonObject signIn(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        if (type != null && type.startsWith("application/json")) {
            parse(body).getAsJsonObject().entrySet().forEach(e -> form.put(e.getKey(), e.getValue().getAsString()));
        } else {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String grant = form.getOrDefault("grant_type", "password");
        String residentId;
        if (grant.equals("refresh_token")) {
            residentId = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
        } else if (grant.equals("authorization_code")) {
            Grant code = codes.remove(form.getOrDefault("code", ""));
            boolean verified = code != null && (code.codeChallenge == null
                    || code.codeChallenge.equals(s256(form.getOrDefault("code_verifier", ""))));
            residentId = verified && code.expiresAt > System.currentTimeMillis() ? code.residentId : null;
        } else {
            residentId = checkPassword(first(form, "username", "userName", "email"), form.get("password"));
        }
        if (residentId == null) {
            throw new HttpError(400, "invalid_grant");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Grant(residentId, System.currentTimeMillis() + 3600_000L, null));
        refreshTokens.put(refresh, residentId);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 3600);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    /** connect/authorize: a one-time token or username/password picks the resident; redirects with a code. */
    private Object authorize(HttpExchange exchange, Map<String, String> query) {
        String residentId = query.containsKey("oneTimeSignInToken")
                ? oneTimeTokens.remove(query.get("oneTimeSignInToken"))
                : checkPassword(query.get("username"), query.get("password"));
        String redirect = query.get("redirect_uri");
        if (residentId == null || redirect == null) {
            throw new HttpError(400, residentId == null ? "access_denied" : "redirect_uri is missing");
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new Grant(residentId, System.currentTimeMillis() + 300_000L, query.get("code_challenge")));
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : "");
        exchange.getResponseHeaders().set("Location", location);
        throw new HttpError(302, "Redirecting to " + location);
    }

    private String checkPassword(String userName, String password) {
        for (JsonObject resident : residents) {
            if (resident.get("userName").getAsString().equalsIgnoreCase(String.valueOf(userName))
                    && resident.get("password").getAsString().equals(password)) {
                return resident.get("id").getAsString();
            }
        }
        return null;
    }

    private String signedInResident(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Grant grant = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7).trim()) : null;
        return grant != null && grant.expiresAt > System.currentTimeMillis() ? grant.residentId : null;
    }

    private JsonObject resident(String id) {
        for (JsonObject resident : residents) {
            if (resident.get("id").getAsString().equals(id)) {
                return resident;
            }
        }
        throw new HttpError(401, "Sign-in required");
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Matches "a/{id}/b" against a path; the names' values, or null when it doesn't match. */
    private static Map<String, String> match(String template, String path) {
        String[] parts = template.split("/");
        String[] actual = path.split("/");
        if (parts.length != actual.length) {
            return null;
        }
        Map<String, String> names = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                names.put(parts[i].substring(1, parts[i].length() - 1), actual[i]);
            } else if (!parts[i].equalsIgnoreCase(actual[i])) {
                return null;
            }
        }
        return names;
    }

    /** The body with a document (an id and the blob address to upload it to) for each id its field lists. */
    private byte[] withUploadSlots(JsonObject entity, String idsField, String path) {
        JsonArray documents = entity.has("documents") && entity.get("documents").isJsonArray() ? entity.getAsJsonArray("documents") : new JsonArray();
        if (entity.has(idsField) && entity.get(idsField).isJsonArray()) {
            for (JsonElement id : entity.getAsJsonArray(idsField)) {
                JsonObject document = new JsonObject();
                document.add("remoteId", id);
                document.addProperty("uploadUrl", baseUrl + "blobs/" + path.replace("{", "").replace("}", "") + "/" + id.getAsString());
                documents.add(document);
            }
        }
        entity.add("documents", documents);
        return entity.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Kind pickupAuthorization: the event the authorization's remoteId names, among the `entities` of
     * the document above the path, gets a pickupAuthorization (authorizedUtc now; user: the signed-in
     * resident's occupantId and name, none without sign-in), as the event log then sends it.
     */
    private void authorizePickup(String path, JsonObject authorization, String residentId) {
        JsonObject pickup = new JsonObject();
        pickup.addProperty("authorizedUtc", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        if (residentId != null) {
            JsonObject resident = resident(residentId);
            JsonObject user = new JsonObject();
            user.addProperty("occupantId", residentId);
            user.addProperty("name", resident.get("firstName").getAsString() + " " + resident.get("lastName").getAsString());
            pickup.add("user", user);
        }
        JsonObject events = documents.get(path.substring(0, path.lastIndexOf('/'))).getAsJsonObject();
        for (JsonElement event : events.getAsJsonArray("entities")) {
            if (event.getAsJsonObject().get("remoteId").getAsString().equals(authorization.get("remoteId").getAsString())) {
                event.getAsJsonObject().add("pickupAuthorization", pickup);
            }
        }
    }

    /** An edit sent as a new item: the item its field names (the one it replaces) leaves the collection. */
    private void removeReplaced(String collectionPath, JsonObject entity, String replacedField) {
        JsonElement replaced = entity.get(replacedField);
        if (replaced != null && !replaced.isJsonNull()) {
            collection(collectionPath).remove(replaced.getAsString());
        }
    }

    /** The body with the file its field describes (the path's attachmentId, an upload slot's blob) given that blob's url. */
    private byte[] withAttachmentUrl(JsonObject entity, String field, String attachmentId) {
        if (entity.has(field) && entity.get(field).isJsonObject()) {
            entity.getAsJsonObject(field).addProperty("url", baseUrl + "blobs/uploads/" + attachmentId);
        }
        return entity.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Whether the item starts within the request's from/to and has the request's other field values. */
    private static boolean inWindow(JsonObject item, JsonObject request) {
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (field.getKey().equals("from") || field.getKey().equals("to")) {
                if (!item.has("startDate")) {
                    return false;
                }
                java.util.Date start = gson.fromJson(item.get("startDate"), java.util.Date.class);
                java.util.Date bound = gson.fromJson(field.getValue(), java.util.Date.class);
                if (field.getKey().equals("from") ? start.before(bound) : start.after(bound)) {
                    return false;
                }
            } else if (!field.getValue().equals(item.get(field.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * An RSVP applied to its event in the events collection, as the server keeps the resident's answer
     * on the event: the event whose remoteId is the RSVP's eventRemoteId, or the occurrence whose
     * eventRef names that event and whose occurrenceDate is the RSVP's updateDate, takes its status
     * as rsvpStatus.
     */
    private void applyRsvp(String eventsPath, JsonObject rsvp) {
        Gson gson = new Gson();
        for (JsonObject event : collection(eventsPath).values()) {
            JsonObject ref = event.has("eventRef") && event.get("eventRef").isJsonObject() ? event.getAsJsonObject("eventRef") : null;
            boolean answered = ref == null ? rsvp.get("eventRemoteId").equals(event.get("remoteId"))
                    : rsvp.get("eventRemoteId").equals(ref.get("remoteEventId")) && rsvp.has("updateDate") && ref.has("occurrenceDate")
                    && gson.fromJson(rsvp.get("updateDate"), java.util.Date.class).equals(gson.fromJson(ref.get("occurrenceDate"), java.util.Date.class));
            if (answered) {
                event.add("rsvpStatus", rsvp.get("status"));
            }
        }
    }

    /** The body less the named fields: the app's own bookkeeping that the server does not keep. */
    private static byte[] withoutFields(byte[] body, JsonArray fields) {
        JsonElement parsed = parse(body);
        if (!parsed.isJsonObject()) {
            return body;
        }
        fields.forEach(field -> parsed.getAsJsonObject().remove(field.getAsString()));
        return parsed.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void merge(JsonObject target, JsonObject changes) {
        changes.entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
    }

    private static JsonElement parse(byte[] body) {
        return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static String first(Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (form.containsKey(key)) {
                return form.get(key);
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) {
            send(exchange, 204, null, new byte[0]);
        } else if (answer instanceof Blob) {
            Blob blob = (Blob) answer;
            send(exchange, 200, blob.contentType != null ? blob.contentType : "application/octet-stream", blob.bytes);
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType + (contentType.equals("application/json") ? "; charset=utf-8" : ""));
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
