/*
 * Stand-in for the usage probe's collector (POST /TRACEProbeService/accept, the agent's service_api). Each post is
 * one JSON object {header, body}; it answers 200 to a well-formed one (the agent then clears its cache) and 400
 * otherwise. The posts are kept in memory, GET /TRACEProbeService/records lists them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ProbeCollector {

    private static final JsonArray records = new JsonArray();

    static void register(HttpServer s) {
        s.createContext("/TRACEProbeService/accept", ProbeCollector::accept);
        s.createContext("/TRACEProbeService/records", ex -> {
            synchronized (records) {
                StandInServer.sendJson(ex, records.toString());
            }
        });
    }

    private static void accept(HttpExchange ex) throws IOException {
        JsonObject log;
        try {
            log = new Gson().fromJson(new String(StandInServer.body(ex), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            log = null;
        }
        if (!"POST".equals(ex.getRequestMethod()) || log == null || !log.has("header") || !log.has("body")) {
            StandInServer.send(ex, 400, "text/plain", "bad log".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (records) {
            records.add(log);
        }
        StandInServer.sendJson(ex, "{\"result\":0}");
    }
}
