/*
 * Stand-in for the store's server, on 127.0.0.1: POST .../storeAppList answers the catalogue file
 * (MarketAppInfo entries) as {"msg":"success","data":[...]}, and .../appUpgrade the entry of the
 * upgrades file with the highest apkversion as {"msg":"success","data":{...}}. Both files are read
 * at each request; one that can't be read gives HTTP 500.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Every request, whatever its path, goes to handle, which picks an answer by path suffix and
 * always replies with a JSON body and its exact byte length. A storeAppList request that is not a
 * POST gets 404, while appUpgrade takes any method. Any exception while reading or choosing, such
 * as an entry without apkversion, becomes 500 with the exception's simple class name as msg.
 */
public class StoreServer {
    private final HttpServer server;
    private final File catalogue;
    private final File upgrades;

    /** Serves on 127.0.0.1 at port (0: any free port) until stop. */
    public StoreServer(int port, File catalogue, File upgrades) throws IOException {
        this.catalogue = catalogue;
        this.upgrades = upgrades;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        try {
            if (path.endsWith("/storeAppList") && "POST".equals(exchange.getRequestMethod())) {
                body = success(read(catalogue));
            } else if (path.endsWith("/appUpgrade")) {
                body = success(newest(read(upgrades).getAsJsonArray()));
            } else {
                code = 404;
                body = "{\"msg\":\"not found\"}";
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject newest(JsonArray entries) {
        JsonObject newest = null;
        for (JsonElement entry : entries) {
            JsonObject object = entry.getAsJsonObject();
            if (newest == null || object.get("apkversion").getAsInt() > newest.get("apkversion").getAsInt()) {
                newest = object;
            }
        }
        return newest;
    }

    private static String success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return new Gson().toJson(answer);
    }

    /** Arguments: port, catalogue file, upgrades file; serves until the process ends. */
    public static void main(String[] args) throws IOException {
        StoreServer server = new StoreServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Store server at " + server.url());
    }
}
