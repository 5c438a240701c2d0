/*
 * Stand-in for the test platform ("CTP") the network-test library talks to (not the real thing): login, heartbeat
 * and remote tasks, case lists and case files, report and wav upload, MOS scores, resource lists, registration
 * info, the version file and the device-online check. The licence part always refuses. Data: data/ctp.json
 * ("${server}" there stands for this server's address). State is kept in memory; GET /ctp/admin/state shows it,
 * POST /ctp/admin/task?caseid=N makes a task of the data pending for the next heartbeat.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TestPlatform {

    private static JsonObject data;
    private static final JsonObject state = new JsonObject();
    private static final AtomicInteger codes = new AtomicInteger(1000);

    public static void register(HttpServer s) throws IOException {
        data = JsonParser.parseString(StandInServer.readData("ctp.json")
                .replace("${server}", StandInServer.ADDRESS)).getAsJsonObject();
        for (String k : new String[] {"logins", "heartbeats", "licenceApplies", "licenceDownloads", "caseLists",
                "onlineChecks", "mosQueries", "registrationQueries", "versionChecks"}) state.addProperty(k, 0);
        for (String k : new String[] {"caseDownloads", "tasksTaken", "taskStatus", "uploads", "wavs"}) {
            state.add(k, new JsonArray());
        }
        s.createContext("/ctp/service/loginCase.do", guard(TestPlatform::login));
        s.createContext("/ctp/heartbeat.do", guard(TestPlatform::heartbeat));
        s.createContext("/ctp/task/", guard(TestPlatform::taskFile));
        s.createContext("/ctp/ipauto/getImeiDepartmentFiles.do", guard(TestPlatform::caseList));
        s.createContext("/ctp/case/", guard(TestPlatform::caseFile));
        s.createContext("/uploadapply.action", guard(ex -> uploadApply(ex, "upload/")));
        s.createContext("/upload/", guard(ex -> upload(ex, "uploads")));
        s.createContext("/ctp/uploadSpecifiedFileApply", guard(ex -> uploadApply(ex, "wav/")));
        s.createContext("/ctp/wav/", guard(ex -> upload(ex, "wavs")));
        s.createContext("/ctp/getSpecifiedFile", guard(TestPlatform::mos));
        s.createContext("/ctp/getServerInfo.do", guard(ex -> resource(ex, "servers")));
        s.createContext("/ctp/device/findDeviceInfor.do", guard(ex -> resource(ex, "devices")));
        s.createContext("/ctp/orginfo/v3/query/getRootOrgs.do", guard(ex -> resource(ex, "orgs")));
        s.createContext("/ctp/sagav3/resource/getGlobalRes.do", guard(ex -> resource(ex, "globalRes")));
        s.createContext("/ctp/sagav3/device/getLicenceManage.do", guard(TestPlatform::registration));
        s.createContext("/ctp/device/service/loginCase.do", guard(ex -> {
            count("onlineChecks");
            detail(ex, "{\"online\":true}");
        }));
        s.createContext("/ctp/device/updateDeviceByJson.do", guard(ex -> {
            add("taskStatus", new String(StandInServer.body(ex), StandardCharsets.UTF_8));
            detail(ex, "{\"result\":\"ok\"}");
        }));
        // licence: apply answers a failure, download gives no licence
        s.createContext("/ctp/service/createLicenseFile.do", guard(ex -> {
            StandInServer.body(ex);
            count("licenceApplies");
            StandInServer.send(ex, 403, "application/json; charset=utf-8",
                    "{\"detail\":{\"result\":\"refused\"}}".getBytes(StandardCharsets.UTF_8));
        }));
        s.createContext("/ctp/loadLicenseUrl.do", guard(ex -> {
            StandInServer.body(ex);
            count("licenceDownloads");
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
        }));
        s.createContext("/cgi-bin/checkver_android2.cgi", guard(ex -> {
            count("versionChecks");
            StandInServer.sendJson(ex, data.get("version").toString());
        }));
        s.createContext("/ctp/admin/", guard(TestPlatform::admin));
    }

    interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    private static HttpHandler guard(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (RuntimeException e) {
                StandInServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        };
    }

    private static synchronized void count(String key) {
        state.addProperty(key, state.get(key).getAsInt() + 1);
    }

    private static synchronized void add(String key, Object value) {
        state.getAsJsonArray(key).add(new Gson().toJsonTree(value));
    }

    private static void detail(HttpExchange ex, String json) throws IOException {
        StandInServer.sendJson(ex, "{\"detail\":" + json + "}");
    }

    private static void login(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(StandInServer.body(ex), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject client = data.getAsJsonObject("client").deepCopy();
        if (!body.has("key") || !body.has("authentication")) {
            detail(ex, "{\"error\":\"bad login\"}");
            return;
        }
        count("logins");
        // the licence is never granted here
        if ("200".equals(client.get("licensestate").getAsString())) client.addProperty("licensestate", "104");
        JsonObject config = new JsonObject();
        config.add("interval", client.remove("interval"));
        config.addProperty("privilege", "");
        config.addProperty("server", "http://" + StandInServer.ADDRESS + "/ctp/heartbeat.do");
        config.addProperty("sync", "http://" + StandInServer.ADDRESS + "/ctp/device/service/loginCase.do");
        config.addProperty("upload", "http://" + StandInServer.ADDRESS + "/");
        client.add("config", config);
        detail(ex, client.toString());
    }

    /** Hands out the pending tasks of the data (until their file is fetched), else idle. */
    private static void heartbeat(HttpExchange ex) throws IOException {
        StandInServer.body(ex);
        count("heartbeats");
        JsonArray mbox = new JsonArray();
        synchronized (TestPlatform.class) {
            for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("tasks").entrySet()) {
                if (t.getValue().getAsJsonObject().get("pending").getAsBoolean()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("caseid", t.getKey());
                    m.addProperty("script", "http://" + StandInServer.ADDRESS + "/ctp/task/" + t.getKey());
                    mbox.add(m);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("casecount", String.valueOf(mbox.size()));
        if (mbox.size() > 0) d.add("mbox", mbox);
        detail(ex, d.toString());
    }

    private static void taskFile(HttpExchange ex) throws IOException {
        StandInServer.body(ex);
        String id = ex.getRequestURI().getPath().substring("/ctp/task/".length());
        JsonObject task = data.getAsJsonObject("tasks").getAsJsonObject(id);
        if (task == null) {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        synchronized (TestPlatform.class) {
            task.addProperty("pending", false);
        }
        add("tasksTaken", id);
        JsonObject files = new JsonObject();
        files.add("Task.json", task.get("task"));
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"task" + id + ".zip\"");
        StandInServer.send(ex, 200, "application/x-gzip", zip(files));
    }

    private static void caseList(HttpExchange ex) throws IOException {
        count("caseLists");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        for (JsonElement g : data.getAsJsonArray("cases")) {
            JsonObject group = g.getAsJsonObject();
            xml.append("<cases name=\"").append(group.get("name").getAsString())
                    .append("\" id=\"\" url=\"\" type=\"").append(group.get("type").getAsString()).append("\">");
            for (Map.Entry<String, JsonElement> c : group.getAsJsonObject("cases").entrySet()) {
                xml.append("<case name=\"").append(c.getValue().getAsJsonObject().get("name").getAsString())
                        .append("\" id=\"").append(c.getKey()).append("\" url=\"http://").append(StandInServer.ADDRESS)
                        .append("/ctp/case/").append(c.getKey()).append(".zip\"/>");
            }
            xml.append("</cases>");
        }
        StandInServer.send(ex, 200, "text/xml; charset=utf-8",
                xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void caseFile(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/ctp/case/".length()).replace(".zip", "");
        for (JsonElement g : data.getAsJsonArray("cases")) {
            JsonObject c = g.getAsJsonObject().getAsJsonObject("cases").getAsJsonObject(id);
            if (c != null) {
                add("caseDownloads", id);
                StandInServer.send(ex, 200, "application/zip", zip(c.getAsJsonObject("files")));
                return;
            }
        }
        StandInServer.send(ex, 404, "text/plain", new byte[0]);
    }

    /** Report apply (code under /upload/, ".upload" added by the client) and wav apply (code under /ctp/wav/). */
    private static void uploadApply(HttpExchange ex, String prefix) throws IOException {
        String xml = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
        if (!xml.contains("<UploadApplyRequest>")) {
            StandInServer.send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String code = prefix + codes.incrementAndGet();
        String answer = prefix.startsWith("wav")
                ? "<R Status=\"200\"><UploadCode>" + code + "</UploadCode></R>"
                : "<UploadApplyResponse><UploadCode>" + code + "</UploadCode><Message>ok</Message></UploadApplyResponse>";
        StandInServer.send(ex, 200, "application/xml", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Multipart upload: stores each file part received (name, size, bytes). */
    private static void upload(HttpExchange ex, String key) throws IOException {
        byte[] body = StandInServer.body(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=(\\S+)").matcher(type == null ? "" : type);
        int stored = 0;
        if (b.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (!name.find() || start < 0) continue;
                String content = part.substring(start + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                JsonObject file = new JsonObject();
                file.addProperty("name", name.group(1));
                file.addProperty("size", content.length());
                file.addProperty("path", ex.getRequestURI().getPath());
                file.addProperty("data", java.util.Base64.getEncoder()
                        .encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                synchronized (TestPlatform.class) {
                    state.getAsJsonArray(key).add(file);
                }
                stored++;
            }
        }
        String answer = stored > 0 ? "<Result><Code>200</Code><Message>Successed</Message></Result>"
                : "<Result><Code>400</Code><Message>no file</Message></Result>";
        StandInServer.send(ex, 200, "application/xml", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** MOS scores: a zip with one "<tag>.mos.csv" per asked tag whose wav was received. */
    private static void mos(HttpExchange ex) throws IOException {
        count("mosQueries");
        JsonObject ask = JsonParser.parseString(new String(StandInServer.body(ex), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject files = new JsonObject();
        String score = data.getAsJsonObject("mos").get("score").getAsString();
        for (JsonElement t : ask.getAsJsonArray("tag")) {
            String tag = t.getAsString();
            boolean received = false;
            synchronized (TestPlatform.class) {
                for (JsonElement w : state.getAsJsonArray("wavs")) {
                    String name = w.getAsJsonObject().get("name").getAsString();
                    received |= name.length() > 11 && name.substring(0, name.length() - 11).equals(tag);
                }
            }
            if (received) files.addProperty(tag + ".mos.csv", "NAME1,MOSLQO\n\r" + tag + "," + score);
        }
        StandInServer.send(ex, 200, "application/octet-stream", zip(files));
    }

    private static void resource(HttpExchange ex, String key) throws IOException {
        Map<String, String> q = StandInServer.params(ex, null);
        String arg = q.containsKey("type") ? q.get("type") : q.containsKey("deviceModel") ? "device"
                : q.getOrDefault("cmp", "");
        JsonObject res = data.getAsJsonObject(key);
        JsonElement answer = res.has(arg) ? res.get(arg) : res.get("default");
        if ("servers".equals(key)) {
            JsonObject d = new JsonObject();
            d.add(arg, answer);
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("message", "成功");
            o.add("detail", d);
            answer = o;
        }
        StandInServer.sendJson(ex, String.valueOf(answer));
    }

    private static void registration(HttpExchange ex) throws IOException {
        count("registrationQueries");
        detail(ex, data.get("registration").toString());
    }

    private static void admin(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/task")) {
            String id = StandInServer.params(ex, StandInServer.body(ex)).get("caseid");
            JsonObject task = data.getAsJsonObject("tasks").getAsJsonObject(id);
            if (task == null) {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            synchronized (TestPlatform.class) {
                task.addProperty("pending", true);
            }
            StandInServer.sendJson(ex, "{\"pending\":\"" + id + "\"}");
            return;
        }
        String json;
        synchronized (TestPlatform.class) {
            json = state.toString();
        }
        StandInServer.sendJson(ex, json);
    }

    /** A zip of the given entries: JSON values are written as their JSON text, strings as they are. */
    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                JsonElement v = f.getValue();
                zip.write((v.isJsonPrimitive() ? v.getAsString() : v.toString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
