/*
 * Stands in (not the real thing) for the outside services of the discovery screens: the map's nearby place search
 * /place/v2/search (query, location=lat,lng, radius in metres, page_num, page_size; places within the radius whose
 * tag or name holds the query, nearest first), the number lookup /extinfo/GetMobileProductInfo (mobile, callname;
 * the province and city of the number's segment, longest prefix, wrapped in the callback) and the outside web pages
 * the app opens, asked under /web/<host>[_port]/<path> (a plain page naming the address).
 * Data: stubs/server/data/found.json (places, segments), read at start.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundService {

    private static JsonObject data;

    static void register(HttpServer s) throws IOException {
        data = JsonParser.parseString(StandInServer.readData("found.json")).getAsJsonObject();
        s.createContext("/place/v2/search", FoundService::places);
        s.createContext("/extinfo/GetMobileProductInfo", FoundService::lookup);
        s.createContext("/web/", FoundService::page);
    }

    private static void places(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex, null);
        JsonObject out = new JsonObject();
        String[] at = p.getOrDefault("location", "").split(",");
        String query = p.getOrDefault("query", "");
        if (at.length != 2 || query.isEmpty()) {
            out.addProperty("status", 2);
            out.addProperty("message", "Parameter Invalid");
            StandInServer.sendJson(ex, out.toString());
            return;
        }
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        int radius = Integer.parseInt(p.getOrDefault("radius", "1000"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10")), page = Integer.parseInt(p.getOrDefault("page_num", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject loc = o.getAsJsonObject("location");
            double d = metres(lat, lng, loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
            if (d <= radius && (o.get("tag").getAsString().equals(query) || o.get("name").getAsString().contains(query))) {
                JsonObject r = o.deepCopy();
                r.remove("tag");
                r.addProperty("distance", Math.round(d));
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray results = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) results.add(found.get(i));
        out.addProperty("status", 0);
        out.addProperty("message", "ok");
        out.addProperty("total", found.size());
        out.add("results", results);
        StandInServer.sendJson(ex, out.toString());
    }

    private static void lookup(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex, null);
        String mobile = p.getOrDefault("mobile", "");
        JsonObject r = new JsonObject();
        r.addProperty("mobile", mobile);
        r.addProperty("province", "");
        r.addProperty("cityname", "");
        int best = 0;
        if (mobile.matches("1\\d{10}")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("segments").entrySet()) {
                if (mobile.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    JsonObject s = e.getValue().getAsJsonObject();
                    r.addProperty("province", s.get("province").getAsString());
                    r.addProperty("cityname", s.get("city").getAsString());
                    r.addProperty("isp", s.get("isp").getAsString());
                }
            }
        }
        String body = p.getOrDefault("callname", "callback") + "(" + r + ");";
        StandInServer.send(ex, 200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange ex) throws IOException {
        String address = ex.getRequestURI().getRawPath().substring("/web/".length());
        String html = "<html><head><meta charset=\"utf-8\"><title>" + address + "</title></head><body><h3>" + address
                + "</h3><p>" + (ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery()) + "</p></body></html>";
        StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Great-circle distance in metres, as the map computes it. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
