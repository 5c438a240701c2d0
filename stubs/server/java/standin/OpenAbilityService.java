/*
 * Stand-in for the charge-protect / SMS-filter open-ability service (POST /opencapacity/service). Request and reply
 * bodies are Base64 of the XML, the transform the client's OANetCrypt stand-in uses. State (data/openability.json):
 * "protection" imsi -> phone -> {time, status}, "clicks" type -> total count; GET /opencapacity/state shows it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OpenAbilityService {

    private static JsonObject state;

    static void register(HttpServer s) throws IOException {
        state = new Gson().fromJson(StandInServer.readData("openability.json"), JsonObject.class);
        s.createContext("/opencapacity/service", OpenAbilityService::service);
        s.createContext("/opencapacity/state", ex -> {
            synchronized (OpenAbilityService.class) {
                StandInServer.sendJson(ex, state.toString());
            }
        });
    }

    private static synchronized void service(HttpExchange ex) throws IOException {
        Element req;
        try {
            byte[] xml = Base64.getMimeDecoder().decode(StandInServer.body(ex));
            req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (Exception e) {
            StandInServer.send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String imsi = text(req, "imsi");
        JsonObject protection = state.getAsJsonObject("protection");
        JsonObject phones = protection.has(imsi) ? protection.getAsJsonObject(imsi) : new JsonObject();
        String body;
        switch (req.getTagName()) {
            case "bouncersetnumreq": {
                int num = 0;
                for (Map.Entry<String, JsonElement> e : phones.entrySet()) {
                    if (e.getValue().getAsJsonObject().get("status").getAsInt() == 1) num++;
                }
                body = "<num>" + num + "</num>";
                break;
            }
            case "bouncersetreq": {
                JsonObject set = new JsonObject();
                set.addProperty("time", text(req, "time"));
                set.addProperty("status", Integer.parseInt(text(req, "status")));
                boolean changed = !set.equals(phones.get(text(req, "phone")));
                phones.add(text(req, "phone"), set);
                protection.add(imsi, phones);
                body = "<update>" + (changed ? 1 : 0) + "</update>";
                break;
            }
            case "clickuploadreq": {
                JsonObject clicks = state.getAsJsonObject("clicks");
                NodeList beans = req.getElementsByTagName("databean");
                for (int i = 0; i < beans.getLength(); i++) {
                    Element bean = (Element) beans.item(i);
                    String type = text(bean, "type");
                    int total = clicks.has(type) ? clicks.get(type).getAsInt() : 0;
                    clicks.addProperty(type, total + Integer.parseInt(text(bean, "num")));
                }
                body = "<status>0</status>";
                break;
            }
            default:
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        String resp = req.getTagName().replace("req", "resp");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + resp + "><msgheader><rettype>0</rettype>"
                + "<retcode>0</retcode><retmsg>ok</retmsg></msgheader><msgbody>" + body + "</msgbody></" + resp + ">";
        StandInServer.send(ex, 200, "text/html;charset=UTF-8",
                Base64.getEncoder().encode(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent();
    }
}
