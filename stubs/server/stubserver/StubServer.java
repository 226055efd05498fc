// Stand-in for the app's backend: serves JSON and files from stubs/server/data.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
  private static final Path DATA = Paths.get("stubs/server/data");
  private static HttpServer server;

  public static synchronized void start(int port) {
    if (server != null) return;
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

  private static void handle(HttpExchange x) throws IOException {
    String p = x.getRequestURI().getPath();
    Map<String, String> q = new HashMap<>();
    String raw = x.getRequestURI().getRawQuery();
    if (raw != null) for (String kv : raw.split("&")) {
      String[] s = kv.split("=", 2);
      q.put(dec(s[0]), s.length > 1 ? dec(s[1]) : "");
    }
    byte[] b = null;
    if (p.startsWith("/files/")) {
      String n = p.substring(7);
      Path f = DATA.resolve("files/" + n);
      if (!n.contains("/") && Files.isRegularFile(f)) b = Files.readAllBytes(f);
    } else if (p.equals("/version")) {
      int v = read("version").getAsJsonObject().get("versionCode").getAsInt();
      JsonObject r = new JsonObject();
      r.addProperty("hasNew", v > Integer.parseInt(q.getOrDefault("versionCode", "0")));
      b = ok(x, r);
    } else if (Set.of("/wallpapers", "/exitRecommend", "/moreData", "/theme").contains(p)) {
      JsonElement r = read(p.substring(1));
      if (r.isJsonArray()) for (Iterator<JsonElement> i = r.getAsJsonArray().iterator(); i.hasNext(); ) {
        JsonElement n = i.next().getAsJsonObject().get("pkgName");
        if (n != null && n.getAsString().equals(q.get("pkgName"))) i.remove();
      }
      b = ok(x, r);
    }
    x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
    if (b != null) x.getResponseBody().write(b);
    x.close();
  }

  private static String dec(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  private static JsonElement read(String name) throws IOException {
    return JsonParser.parseString(Files.readString(DATA.resolve(name + ".json")));
  }

  private static byte[] ok(HttpExchange x, JsonElement r) {
    JsonObject o = new JsonObject();
    o.addProperty("code", 0);
    o.addProperty("msg", "ok");
    o.add("result", r);
    x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
  }
}
