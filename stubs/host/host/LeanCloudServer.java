/*
 * Stand-in for a LeanCloud-style storage server, which cannot be had here: the REST endpoints
 * LeanStorage calls, on loopback, with the objects kept in memory. It refuses requests without the
 * app's X-LC-Id and X-LC-Key, gives objects their objectId, createdAt and updatedAt, and applies
 * the where operators, keys, order, skip and limit of queries and the update operators of batches.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through the synchronized handle, so requests run one at a time against the
 * one in-memory map, and a batch's changes are all in place before the next query reads them.
 */
public class LeanCloudServer {
  private final HttpServer server;
  private final String appId;
  private final String appKey;
  /** Objects by class name, then by objectId. */
  private final Map<String, Map<String, JSONObject>> classes = new HashMap<>();

  public LeanCloudServer(int port, String appId, String appKey) throws IOException {
    this.appId = appId;
    this.appKey = appKey;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/1.1/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    String answer;
    try {
      // Only the app key sent in X-LC-Key is accepted here; LeanCloud also accepts a signed
      // X-LC-Sign header in its place, which this stub refuses with 401.
      if (!appId.equals(exchange.getRequestHeaders().getFirst("X-LC-Id"))
          || !appKey.equals(exchange.getRequestHeaders().getFirst("X-LC-Key"))) {
        status = 401;
        answer = error(401, "Unauthorized.").toString();
      } else {
        String path = exchange.getRequestURI().getPath();
        // Only POST /1.1/batch and GET /1.1/classes/<class> are served; LeanCloud's direct object
        // endpoints, such as POST or PUT on /1.1/classes/<class>/<id>, get 404 here.
        if (path.equals("/1.1/batch") && exchange.getRequestMethod().equals("POST")) {
          answer = batch(new JSONObject(read(exchange.getRequestBody())).getJSONArray("requests")).toString();
        } else if (path.startsWith("/1.1/classes/") && exchange.getRequestMethod().equals("GET")) {
          answer = new JSONObject().put("results", query(path.substring("/1.1/classes/".length()),
              parameters(exchange.getRequestURI().getRawQuery()))).toString();
        } else {
          status = 404;
          answer = error(404, "No such endpoint.").toString();
        }
      }
    } catch (JSONException | RuntimeException e) {
      status = 400;
      answer = "{\"code\":107,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
    }
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static JSONObject error(int code, String message) {
    try {
      return new JSONObject().put("code", code).put("error", message);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    return out.toString("UTF-8");
  }

  private static Map<String, String> parameters(String query) {
    Map<String, String> parameters = new HashMap<>();
    if (query != null) {
      for (String pair : query.split("&")) {
        int equals = pair.indexOf('=');
        if (equals > 0) {
          parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return parameters;
  }

  private static String now() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date());
  }

  // Batches.

  private JSONArray batch(JSONArray requests) throws JSONException {
    JSONArray answers = new JSONArray();
    for (int i = 0; i < requests.length(); i++) {
      JSONObject request = requests.getJSONObject(i);
      String[] path = request.getString("path").split("/");
      Map<String, JSONObject> objects = classes.computeIfAbsent(path[3], k -> new LinkedHashMap<>());
      String method = request.getString("method");
      JSONObject object = path.length > 4 ? objects.get(path[4]) : null;
      if (method.equals("POST") && path.length == 4) {
        JSONObject created = new JSONObject(request.getJSONObject("body").toString());
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        String time = now();
        created.put("objectId", id).put("createdAt", time).put("updatedAt", time);
        objects.put(id, created);
        answers.put(new JSONObject().put("success", new JSONObject().put("objectId", id).put("createdAt", time)));
      } else if (object == null) {
        answers.put(new JSONObject().put("error", error(101, "Object not found.")));
      } else if (method.equals("PUT")) {
        JSONObject body = request.getJSONObject("body");
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
          String key = keys.next();
          object.put(key, update(object.opt(key), body.get(key)));
        }
        object.put("updatedAt", now());
        answers.put(new JSONObject().put("success", new JSONObject().put("updatedAt", object.get("updatedAt"))));
      } else if (method.equals("DELETE")) {
        objects.remove(path[4]);
        answers.put(new JSONObject().put("success", new JSONObject()));
      } else {
        answers.put(new JSONObject().put("error", error(107, "Unsupported method " + method)));
      }
    }
    return answers;
  }

  /** The new value of a field: a plain value replaces it; an __op changes it. */
  private static Object update(Object old, Object change) throws JSONException {
    if (!(change instanceof JSONObject) || !((JSONObject) change).has("__op")) {
      return change;
    }
    JSONObject operation = (JSONObject) change;
    switch (operation.getString("__op")) {
      case "Increment":
        return number(old) + operation.getDouble("amount");
      case "Decrement":
        return number(old) - operation.getDouble("amount");
      // Every __op other than Increment and Decrement lands here: Remove strips each listed item,
      // Add appends each one, and any other op appends only the items not yet present. LeanCloud's
      // Delete clears a field without an objects array, but here it needs that array, and the
      // missing array throws, so the request gets a 400.
      default:
        JSONArray list = old instanceof JSONArray ? new JSONArray(old.toString()) : new JSONArray();
        JSONArray objects = operation.getJSONArray("objects");
        for (int i = 0; i < objects.length(); i++) {
          Object item = objects.get(i);
          int at = indexOf(list, item);
          if (operation.getString("__op").equals("Remove")) {
            while (at >= 0) {
              list.remove(at);
              at = indexOf(list, item);
            }
          } else if (operation.getString("__op").equals("Add") || at < 0) {
            list.put(item);
          }
        }
        return list;
    }
  }

  private static double number(Object value) {
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  private static int indexOf(JSONArray list, Object item) throws JSONException {
    for (int i = 0; i < list.length(); i++) {
      if (same(list.get(i), item)) {
        return i;
      }
    }
    return -1;
  }

  // Queries.

  private JSONArray query(String className, Map<String, String> parameters) throws JSONException {
    // LeanCloud's count parameter, which asks for a total, is ignored here: only the results array
    // is returned.
    List<JSONObject> found = new ArrayList<>();
    JSONObject where = new JSONObject(parameters.getOrDefault("where", "{}"));
    for (JSONObject object : classes.getOrDefault(className, new HashMap<>()).values()) {
      if (matches(object, where)) {
        found.add(object);
      }
    }
    String order = parameters.get("order");
    if (order != null) {
      String[] fields = order.split(",");
      found.sort((a, b) -> {
        for (String field : fields) {
          boolean descending = field.startsWith("-");
          String name = descending ? field.substring(1) : field;
          int compared = compare(a.opt(name), b.opt(name));
          if (compared != 0) {
            return descending ? -compared : compared;
          }
        }
        return 0;
      });
    }
    int skip = Integer.parseInt(parameters.getOrDefault("skip", "0"));
    // LeanCloud caps limit at 1000, but this stub applies whatever limit is given.
    int limit = Integer.parseInt(parameters.getOrDefault("limit", "100"));
    JSONArray results = new JSONArray();
    for (JSONObject object : found.subList(Math.min(skip, found.size()), Math.min(found.size(), skip + limit))) {
      results.put(keys(object, parameters.get("keys")));
    }
    return results;
  }

  /** The object with only the listed fields, or without the fields listed with '-'. */
  private static JSONObject keys(JSONObject object, String keys) throws JSONException {
    if (keys == null) {
      return object;
    }
    JSONObject selected = new JSONObject();
    List<String> wanted = new ArrayList<>();
    List<String> unwanted = new ArrayList<>();
    for (String key : keys.split(",")) {
      (key.startsWith("-") ? unwanted : wanted).add(key.replaceFirst("^-", ""));
    }
    for (Iterator<String> names = object.keys(); names.hasNext(); ) {
      String name = names.next();
      if ((wanted.isEmpty() || wanted.contains(name)) && !unwanted.contains(name)) {
        selected.put(name, object.get(name));
      }
    }
    return selected;
  }

  private static boolean matches(JSONObject object, JSONObject where) throws JSONException {
    for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object condition = where.get(key);
      if (key.equals("$or") || key.equals("$and")) {
        JSONArray parts = (JSONArray) condition;
        boolean any = false;
        boolean all = true;
        for (int i = 0; i < parts.length(); i++) {
          boolean match = matches(object, parts.getJSONObject(i));
          any |= match;
          all &= match;
        }
        if (key.equals("$or") ? !any : !all) {
          return false;
        }
      } else if (!matchesField(object.opt(key), condition)) {
        return false;
      }
    }
    return true;
  }

  private static boolean matchesField(Object value, Object condition) throws JSONException {
    if (!(condition instanceof JSONObject) || isDate(condition)) {
      return same(value, condition);
    }
    JSONObject operators = (JSONObject) condition;
    for (Iterator<String> names = operators.keys(); names.hasNext(); ) {
      String operator = names.next();
      Object operand = operators.get(operator);
      boolean match;
      switch (operator) {
        case "$gt": match = value != null && compare(value, operand) > 0; break;
        case "$gte": match = value != null && compare(value, operand) >= 0; break;
        case "$lt": match = value != null && compare(value, operand) < 0; break;
        case "$lte": match = value != null && compare(value, operand) <= 0; break;
        case "$ne": match = !same(value, operand); break;
        case "$in": match = indexOf((JSONArray) operand, value) >= 0; break;
        case "$nin": match = indexOf((JSONArray) operand, value) < 0; break;
        case "$all": {
          JSONArray wanted = (JSONArray) operand;
          match = value instanceof JSONArray;
          for (int i = 0; match && i < wanted.length(); i++) {
            match = indexOf((JSONArray) value, wanted.get(i)) >= 0;
          }
          break;
        }
        case "$size": match = value instanceof JSONArray && ((JSONArray) value).length() == ((Number) operand).intValue(); break;
        case "$exists": match = (value != null) == Boolean.TRUE.equals(operand); break;
        case "$regex": match = value != null && java.util.regex.Pattern.compile(operand.toString()).matcher(value.toString()).find(); break;
        // Operators LeanCloud supports beyond this list, such as $select, $inQuery or $nearSphere,
        // throw here, and the query is answered with 400 and code 107.
        default: throw new IllegalArgumentException("Unknown operator " + operator);
      }
      if (!match) {
        return false;
      }
    }
    return true;
  }

  private static boolean isDate(Object value) {
    return value instanceof JSONObject && "Date".equals(((JSONObject) value).optString("__type"));
  }

  /** Dates compare by their ISO text, numbers by value, anything else by its text. */
  private static Object comparable(Object value) {
    if (isDate(value)) {
      return ((JSONObject) value).optString("iso");
    }
    return value;
  }

  private static int compare(Object a, Object b) {
    a = comparable(a);
    b = comparable(b);
    if (a instanceof Number && b instanceof Number) {
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
    return String.valueOf(a).compareTo(String.valueOf(b));
  }

  private static boolean same(Object a, Object b) {
    if (a == null || b == null) {
      return a == b;
    }
    return compare(a, b) == 0;
  }
}
