// A stand-in for the app's backend server (users, tokens and events kept in memory), for local runs and tests.
package com.daldelin.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {
    /** Events per page for GET events/ and GET events/{eventTime}. */
    static final int PAGE_SIZE = 10;
    /** Profile name length bounds, counted after trimming. */
    static final int NAME_MIN = 2, NAME_MAX = 30;
    static final long DEFAULT_TOKEN_LIFETIME_SECONDS = 3600;
    /** The phone-login stand-in hands the app the code "phone:<number>". */
    static final Pattern PHONE_CODE = Pattern.compile("phone:(\\+?[0-9]{5,15})");
    static final List<String> IMAGE_PREFIXES = Arrays.asList("http", "file:", "content:", "data:image");
    static final List<String> STATUSES = Arrays.asList("yes", "no", "unknown");

    /** JSON shapes follow the app's models; transient fields stay on the server. */
    static final class User {
        String id, name, imageUrl, phoneNumber;
        transient String notificationsToken;
    }

    static final class Attendee {
        final User user;
        String status;
        Attendee(User user, String status) { this.user = user; this.status = status; }
    }

    static final class Event {
        String id, name, address, googlePlaceId;
        User owner;
        long eventTime; // epoch seconds
        List<Attendee> attendees = new ArrayList<>();
    }

    static final class LoginResponse {
        String token, refreshToken;
        User user;
    }

    private static final class Session {
        final User user;
        final long expiresAtMillis;
        Session(User user, long expiresAtMillis) { this.user = user; this.expiresAtMillis = expiresAtMillis; }
    }

    /** An error answer: HTTP status and body {"errors":[codes]}. */
    private static final class Fail extends RuntimeException {
        final int status;
        final List<String> codes;
        Fail(int status, String... codes) { this(status, Arrays.asList(codes)); }
        Fail(int status, List<String> codes) { super(null, null, false, false); this.status = status; this.codes = codes; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final long tokenLifetimeMillis;
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>(); // "phone:<number>" or "fb:<token>"
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private int lastUserId, lastEventId;

    private StubServer(HttpServer http, long tokenLifetimeSeconds) {
        this.http = http;
        this.tokenLifetimeMillis = tokenLifetimeSeconds * 1000;
        http.createContext("/", this::handle);
    }

    /** Starts serving on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port, long tokenLifetimeSeconds) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer server = new StubServer(http, tokenLifetimeSeconds);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: StubServer <port> [accessTokenLifetimeSeconds]");
            System.exit(2);
        }
        long lifetime = args.length > 1 ? Long.parseLong(args[1]) : DEFAULT_TOKEN_LIFETIME_SECONDS;
        StubServer server = start(Integer.parseInt(args[0]), lifetime);
        System.out.println("Stub server listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                out = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), auth, body);
            }
        } catch (Fail f) {
            status = f.status;
            out = Collections.singletonMap("errors", f.codes);
        } catch (RuntimeException e) { // malformed JSON or wrong value types
            status = 400;
            out = Collections.singletonMap("errors", Collections.singletonList("badRequest"));
        }
        byte[] bytes = out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        if (out == null) status = 204;
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Returns the body to send as JSON, or null for an empty 204 answer. */
    private Object route(String method, String path, String auth, String body) {
        path = path.startsWith("/") ? path.substring(1) : path;
        JsonObject b = body.trim().isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        if (method.equals("POST") && path.equals("user/login")) return login(b);
        User me = authenticate(auth);
        switch (method + " " + path) {
            case "POST user/profile": return updateProfile(me, b);
            case "DELETE user": deleteUser(me); return null;
            case "GET user/logout": logout(me, bearer(auth)); return null;
            case "POST events": return view(createEvent(me, b));
            case "GET events": return listEvents(me, "");
            case "GET connections": return connections(me);
        }
        String[] p = path.split("/", -1);
        if (p[0].equals("events") && p.length == 2 && method.equals("GET")) return listEvents(me, p[1]);
        if (p[0].equals("events") && p.length == 2 && method.equals("DELETE")) { deleteEvent(me, p[1]); return null; }
        if (p[0].equals("events") && p.length == 3 && method.equals("POST") && p[2].equals("invite")) {
            invite(event(p[1]), b.getAsJsonArray("users"));
            return null;
        }
        if (p[0].equals("events") && p.length == 3 && method.equals("POST") && p[2].equals("accept")) {
            accept(me, event(p[1]), str(b, "status"));
            return null;
        }
        throw new Fail(404, "notFound");
    }

    private LoginResponse login(JsonObject b) {
        String code = str(b, "code"), fbToken = str(b, "fbToken"), refresh = str(b, "refreshToken");
        User user;
        if (refresh != null) {
            user = refreshTokens.get(refresh);
            if (user == null) throw new Fail(400, "refreshTokenNotExist"); // never 401 here: the app would recurse
        } else {
            if (code != null) {
                Matcher m = PHONE_CODE.matcher(code);
                if (!m.matches()) throw new Fail(400, "invalidCode");
                user = findOrCreateUser("phone:" + m.group(1));
                user.phoneNumber = m.group(1);
            } else if (fbToken != null) {
                if (fbToken.trim().isEmpty()) throw new Fail(400, "fbTokenExpired");
                user = findOrCreateUser("fb:" + fbToken);
            } else {
                throw new Fail(400, "badRequest");
            }
            refresh = newToken();
            refreshTokens.put(refresh, user);
            Event invitedTo = events.get(str(b, "guestId")); // the event whose invitation link the guest opened
            if (invitedTo != null && invitedTo.owner != user && attendee(invitedTo, user) == null) {
                invitedTo.attendees.add(new Attendee(user, "unknown"));
            }
        }
        String notificationsToken = str(b, "notificationsToken");
        if (notificationsToken != null) user.notificationsToken = notificationsToken;
        long now = System.currentTimeMillis();
        accessTokens.values().removeIf(s -> s.expiresAtMillis <= now);
        LoginResponse response = new LoginResponse();
        response.token = newToken();
        response.refreshToken = refresh;
        response.user = user;
        accessTokens.put(response.token, new Session(user, now + tokenLifetimeMillis));
        return response;
    }

    private User findOrCreateUser(String loginKey) {
        return usersByLogin.computeIfAbsent(loginKey, k -> {
            User u = new User();
            u.id = "u" + (++lastUserId);
            usersById.put(u.id, u);
            return u;
        });
    }

    private User authenticate(String authHeader) {
        String token = bearer(authHeader);
        Session s = accessTokens.get(token);
        if (s != null && System.currentTimeMillis() >= s.expiresAtMillis) {
            accessTokens.remove(token);
            s = null;
        }
        if (s == null) throw new Fail(401, "tokenInvalid");
        return s.user;
    }

    private User updateProfile(User me, JsonObject b) {
        String name = str(b, "name"), image = str(b, "image"), notificationsToken = str(b, "notificationsToken");
        List<String> errors = new ArrayList<>();
        if (name != null && name.trim().length() < NAME_MIN) errors.add("nameTooShort");
        if (name != null && name.trim().length() > NAME_MAX) errors.add("nameTooLong");
        if (image != null && IMAGE_PREFIXES.stream().noneMatch(image::startsWith)) errors.add("imageIncorrect");
        if (!errors.isEmpty()) throw new Fail(400, errors);
        if (name != null) me.name = name.trim();
        if (image != null) me.imageUrl = image;
        if (notificationsToken != null) me.notificationsToken = notificationsToken;
        return me;
    }

    private void deleteUser(User me) {
        usersById.remove(me.id);
        usersByLogin.values().removeIf(u -> u == me);
        accessTokens.values().removeIf(s -> s.user == me);
        refreshTokens.values().removeIf(u -> u == me);
        events.values().removeIf(e -> e.owner == me);
        events.values().forEach(e -> e.attendees.removeIf(a -> a.user == me));
    }

    private void logout(User me, String accessToken) {
        accessTokens.remove(accessToken);
        refreshTokens.values().removeIf(u -> u == me);
    }

    private Event createEvent(User me, JsonObject b) {
        String name = str(b, "name");
        JsonElement time = b.get("eventTime");
        List<String> errors = new ArrayList<>();
        if (name == null || name.trim().isEmpty()) errors.add("nameTooShort");
        if (time == null || !time.isJsonPrimitive() || !time.getAsJsonPrimitive().isNumber()) errors.add("incorrectTime");
        else if (time.getAsLong() < nowSeconds()) errors.add("timeHasPast");
        if (!errors.isEmpty()) throw new Fail(400, errors);
        Event e = new Event();
        e.id = "e" + (++lastEventId);
        e.owner = me;
        e.name = name.trim();
        e.eventTime = time.getAsLong();
        e.address = str(b, "address");
        e.googlePlaceId = str(b, "googlePlaceId");
        events.put(e.id, e);
        return e;
    }

    /** "" = first page; all digits = page from that eventTime; otherwise ids joined by "|". */
    private List<Event> listEvents(User me, String from) {
        if (from.isEmpty() || from.matches("[0-9]{1,18}")) {
            long since = Math.max(nowSeconds(), from.isEmpty() ? 0 : Long.parseLong(from));
            return events.values().stream()
                    .filter(e -> e.eventTime >= since && (e.owner == me || attendee(e, me) != null))
                    .sorted(Comparator.comparingLong(e -> e.eventTime))
                    .limit(PAGE_SIZE)
                    .map(this::view)
                    .collect(Collectors.toList());
        }
        List<Event> out = new ArrayList<>();
        for (String id : from.split("\\|")) {
            if (events.containsKey(id)) out.add(view(events.get(id)));
        }
        return out;
    }

    /** The owner deletes the event for everyone; an attendee leaves it, so it is off their list. */
    private void deleteEvent(User me, String id) {
        Event e = event(id);
        Attendee a = attendee(e, me);
        if (e.owner == me) events.remove(id);
        else if (a != null) e.attendees.remove(a);
        else throw new Fail(400, "invalidEvent");
    }

    private void invite(Event e, JsonArray userIds) {
        for (JsonElement id : userIds == null ? new JsonArray() : userIds) {
            User u = usersById.get(id.getAsString());
            if (u != null && u != e.owner && attendee(e, u) == null) e.attendees.add(new Attendee(u, "unknown"));
        }
    }

    private void accept(User me, Event e, String status) {
        if (!STATUSES.contains(status)) throw new Fail(400, "invalidStatus");
        if (e.owner == me) return; // the owner is never listed as an attendee
        Attendee a = attendee(e, me);
        if (a != null) a.status = status;
        else e.attendees.add(new Attendee(me, status));
    }

    private List<User> connections(User me) {
        Set<User> out = new LinkedHashSet<>();
        for (Event e : events.values()) {
            if (e.owner != me && attendee(e, me) == null) continue;
            out.add(e.owner);
            e.attendees.forEach(a -> out.add(a.user));
        }
        out.remove(me);
        out.removeIf(u -> u.name == null); // not signed up yet: the app needs a name to show a user
        return new ArrayList<>(out);
    }

    private Event event(String id) {
        Event e = events.get(id);
        if (e == null) throw new Fail(400, "invalidEvent");
        return e;
    }

    private static Attendee attendee(Event e, User u) {
        for (Attendee a : e.attendees) if (a.user == u) return a;
        return null;
    }

    /** The event as sent: attendees who have not set a name yet are left out (the app needs one). */
    private Event view(Event e) {
        Event v = new Event();
        v.id = e.id;
        v.owner = e.owner;
        v.name = e.name;
        v.address = e.address;
        v.googlePlaceId = e.googlePlaceId;
        v.eventTime = e.eventTime;
        for (Attendee a : e.attendees) if (a.user.name != null) v.attendees.add(new Attendee(a.user, a.status));
        return v;
    }

    private static String str(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String bearer(String authHeader) {
        return authHeader != null && authHeader.startsWith("Bearer ") ? authHeader.substring(7).trim() : "";
    }

    private static long nowSeconds() { return System.currentTimeMillis() / 1000; }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
