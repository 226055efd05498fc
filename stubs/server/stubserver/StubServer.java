// Stand-in for the app's backend: serves JSON and files from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
  private static final Path DATA = Path.of("stubs/server/data");
  private static HttpServer server;

  /** Starts once; later calls do nothing. */
  public static synchronized void start(int port) {
    if (server != null) {
      return;
    }
    try {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r);
      t.setDaemon(true);
      return t;
    }));
    server.createContext("/", StubServer::handle);
    server.start();
  }

  private static void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    Map<String, String> query = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
      }
    }
    byte[] body = null;
    if (path.startsWith("/files/")) {
      String name = path.substring(7);
      Path file = DATA.resolve("files/" + name);
      if (!name.contains("/") && Files.isRegularFile(file)) {
        body = Files.readAllBytes(file);
      }
    } else if (path.equals("/version")) {
      int latest = read("version").getAsJsonObject().get("versionCode").getAsInt();
      JsonObject result = new JsonObject();
      result.addProperty("hasNew", latest > Integer.parseInt(query.getOrDefault("versionCode", "0")));
      body = ok(result);
    } else if (path.matches("/(wallpapers|exitRecommend|moreData|theme)")) {
      JsonElement result = read(path.substring(1));
      // lists leave out the asking package
      if (result.isJsonArray()) {
        result.getAsJsonArray().asList().removeIf(e -> {
          JsonElement pkgName = e.getAsJsonObject().get("pkgName");
          return pkgName != null && pkgName.getAsString().equals(query.get("pkgName"));
        });
      }
      body = ok(result);
    }
    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) {
      ex.getResponseBody().write(body);
    }
    ex.close();
  }

  private static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  private static JsonElement read(String name) throws IOException {
    return JsonParser.parseString(Files.readString(DATA.resolve(name + ".json")));
  }

  private static byte[] ok(JsonElement result) {
    JsonObject envelope = new JsonObject();
    envelope.addProperty("code", 0);
    envelope.addProperty("msg", "ok");
    envelope.add("result", result);
    return new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
  }
}
