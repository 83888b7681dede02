/*
 * Stand-in for the distributor server, which can't be had here: a small HTTP server on this
 * machine that answers login_distributor from the distributors in distributors.json. Device
 * bindings are kept in memory while it runs.
 * Run: mvn -q compile exec:java -Dexec.mainClass=server.DistributorServer  (port 8080, or args[0])
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DistributorServer {
    private final JsonArray distributors;
    private final HttpServer http;

    public DistributorServer(Path data, int port) throws IOException {
        distributors = JsonParser.parseString(Files.readString(data)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/login_distributor", this::login);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JsonObject account = null;
        for (JsonElement distributor : distributors) {
            if (distributor.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(form.get("email"))) {
                account = distributor.getAsJsonObject();
            }
        }
        String deviceId = form.get("device_id");
        JsonObject reply = new JsonObject();
        if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
            reply.addProperty("code", 404);
            reply.addProperty("message", "Wrong email or password");
        } else if (account.has("device_id") && !account.get("device_id").getAsString().equals(deviceId)) {
            reply.addProperty("code", 407);
            reply.addProperty("message", "This account is already in use on another device");
        } else {
            account.addProperty("device_id", deviceId);
            JsonObject user = account.deepCopy();
            user.remove("password");
            user.remove("device_id");
            user.addProperty("loginToken", UUID.randomUUID().toString());
            JsonArray users = new JsonArray();
            users.add(user);
            reply.addProperty("code", 200);
            reply.addProperty("message", "Login successful");
            reply.add("user", users);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new DistributorServer(Path.of("stubs/server/distributors.json"), port);
        System.out.println("Distributor server on port " + port);
    }
}
