/*
 * Stands in for the operator's app backend (not the real thing): answers every /front/hn/<action>!<method> path the
 * app sends, /AESEncoding, the version file and update download under /gfms/app/apk/, placeholder images under
 * /img/, app downloads under /soft/, activity pages under /hd/ and the card activation page /4G/SelfCard.
 * State comes from stubs/server/data/backend.json and stays in memory; changes (family numbers, shares, feedback,
 * unsubscribing) change it; each fetch of the version file counts in versionFetches. Orders, plan changes and
 * recharges answer "not paid" and change nothing unless the number was set paid through /admin/backend/paid.
 * Admin paths for tests: /admin/backend/reset, /paid?phone=&paid=, /expire?phone=&expired=, /state[?phone=],
 * /set?path=a.b.0.c&value=<json>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class AppBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Random RANDOM = new Random();
    private static JsonObject state;

    static void register(HttpServer s) throws IOException {
        load();
        s.createContext("/front/hn/", ex -> handle(ex, "front"));
        s.createContext("/AESEncoding", ex -> handle(ex, "front"));
        s.createContext("/gfms/app/apk/", ex -> handle(ex, "files"));
        s.createContext("/soft/", ex -> handle(ex, "files"));
        s.createContext("/img/", ex -> handle(ex, "files"));
        s.createContext("/hd/", ex -> handle(ex, "files"));
        s.createContext("/4G/SelfCard", ex -> handle(ex, "files"));
        s.createContext("/admin/backend/", ex -> handle(ex, "admin"));
    }

    static synchronized void load() throws IOException {
        state = JsonParser.parseString(StandInServer.readData("backend.json")).getAsJsonObject();
    }

    private static void handle(HttpExchange ex, String part) throws IOException {
        try {
            Map<String, String> params = StandInServer.params(ex, StandInServer.body(ex));
            String path = ex.getRequestURI().getPath();
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") == null
                    ? StandInServer.ADDRESS : ex.getRequestHeaders().getFirst("Host"));
            if (part.equals("files")) {
                files(ex, path, base);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            String json;
            synchronized (AppBackend.class) {
                JsonElement reply = part.equals("admin") ? admin(name, params) : front(name.substring(name.indexOf('!') + 1), params, base);
                json = reply == null ? null : GSON.toJson(reply);
            }
            if (json == null) StandInServer.send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
            else StandInServer.sendJson(ex, json);
        } catch (Exception e) {
            StandInServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the app's paths ----

    private static JsonElement front(String method, Map<String, String> params, String base) throws Exception {
        String phone = first(params, "phoneNumber", "user_mobile", "master_phone_number", "phonenumber", "staPhoneNumber");
        JsonObject account = account(phone);
        switch (method) {
            case "checkRandomNumber": {
                if (account == null) {
                    JsonObject r = status(1, "请输入正确的移动手机号码", null);
                    r.addProperty("returnCode", "1");
                    return r;
                }
                boolean sms = "02".equals(params.get("pwdType"));
                String expected = sms ? str(state.getAsJsonObject("smsCodes"), phone) : str(account, "password");
                if (expected.isEmpty() || !expected.equals(params.get("randomNum")))
                    return status(1, sms ? "短信验证码错误" : "服务密码错误", null);
                account.addProperty("sessionExpired", false);
                JsonObject r = status(0, "登录成功", null);
                r.addProperty("province", str(account, "province"));
                return r;
            }
            case "register": {
                if (account == null) return code("1", "请输入正确的移动手机号码", bean("state", "1"), null);
                // The six-digit code is only stored in smsCodes, where checkRandomNumber with
                // pwdType "02" and saveFamilyUsers compare against it. No text message goes to the
                // handset, though the reply reports the code as sent, so a test has to read the
                // code back through /admin/backend/state.
                state.getAsJsonObject("smsCodes").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return code("0", "验证码已发送", bean("state", "0"), null);
            }
            case "getPhoneServer": {
                for (JsonElement e : state.getAsJsonArray("accounts")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "imsi").equals(params.get("imsi")))
                        return code("0", "成功", bean("PHONENUMBER", str(o, "phone"), "EXT2", str(o, "province")), null);
                }
                return code("1", "未找到该卡的号码", null, null);
            }
            case "AESEncoding": {
                if (account == null) return code("1", "号码不存在", null, null);
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str(state, "aesKey").getBytes(StandardCharsets.UTF_8), "AES"));
                StringBuilder hex = new StringBuilder();
                for (byte b : c.doFinal(phone.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
                return code("0", hex.toString(), null, null);
            }
            // lists that do not depend on the number
            case "fixFlows":
                return code("0", "成功", null, array(bean("fixFlows", str(state, "realFeeProvinces"))));
            case "getFourGFly": return list(state.getAsJsonObject("fourG").get("fly"));
            case "getFourGSurfNet": return list(state.getAsJsonObject("fourG").get("surf"));
            case "getFourGBusi": return list(state.getAsJsonObject("fourG").get("busi"));
            case "getFourOptional": return list(state.getAsJsonObject("fourG").get("optional"));
            case "queryPointToFlows": return list(absolute(state.getAsJsonObject("pointTo").get("flows"), base, "PRODUCT_IMG"));
            case "queryPointToFee": return list(absolute(state.getAsJsonObject("pointTo").get("fee"), base, "PRODUCT_IMG"));
            case "queryPointToCall": return list(absolute(state.getAsJsonObject("pointTo").get("call"), base, "PRODUCT_IMG"));
            case "queryKnowledgeListNew": {
                // a list of one answers its one object as "beans" (ResultParseUtil reads both forms)
                JsonObject r = list(absolute(state.get("knowledge"), base, "URL"));
                if (r.getAsJsonArray("beans").size() == 1) r.add("beans", r.getAsJsonArray("beans").get(0));
                return r;
            }
            case "getActivityListToApp": {
                JsonArray out = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("activities"))
                    if (offered(e.getAsJsonObject(), params.get("provinceCode"))) out.add(e);
                return list(absolute(out, base, "imageUrl", "imageLink"));
            }
            case "buyJybFlows":
            case "jyList": return packages("jyb", params.get("provinceCode"));
            case "buyKxbFlows": return packages("kxb", params.get("provinceCode"));
            case "findFlowPackages": return packages("kyb", params.get("provinceCode"));
            case "qurey4GByTac": {
                JsonArray out = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("tac4G"))
                    if (e.getAsString().equals(params.get("tac_id"))) out.add(bean("TAC_ID", e.getAsString(), "NET_TYPE", "4G"));
                return code("0", "成功", null, out);
            }
            case "addFeedback": {
                if (params.get("content") == null || params.get("content").trim().isEmpty())
                    return code("1", "反馈内容不能为空", null, null);
                JsonObject f = GSON.toJsonTree(params).getAsJsonObject();
                f.addProperty("time", now());
                state.getAsJsonArray("feedback").add(f);
                return code("0", "谢谢您的反馈", null, null);
            }
            case "saveException": {
                state.getAsJsonArray("exceptions").add(GSON.toJsonTree(params));
                return code("0", "成功", null, null);
            }
            case "createShareAppLink":
                if (account == null) return code("1", "号码不存在", null, null);
                return code("0", base + "/hd/share?from=" + phone, bean("url", base + "/hd/share?from=" + phone), null);
            case "getPushMessage": {
                JsonArray out = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (!str(n, "phoneNumber").isEmpty() && !str(n, "phoneNumber").equals(phone)) continue;
                    if (!str(n, "provinceCode").isEmpty() && !str(n, "provinceCode").equals(params.get("provinceCode"))) continue;
                    JsonObject m = new JsonObject();
                    for (String k : new String[]{"id", "phoneNumber", "head_line", "content", "readState", "delState",
                            "responseTime", "createTime", "dead_time", "messageType", "messageName", "provinceCode",
                            "pushType", "url", "ext1", "ext2", "ext3", "ext4", "ext5"})
                        m.addProperty(k, k.endsWith("Time") && !str(n, k).isEmpty() ? LocalDateTime.parse(date(str(n, k)), STAMP)
                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : str(n, k));
                    out.add(m);
                }
                JsonObject r = code("0", "成功", null, null);
                r.add("list", out);
                return r;
            }
        }
        // the rest concern one number
        boolean statusShape = method.matches("getPackageInfo|getPoints|getRealFee|getBillSum|getPayRecord|getAllBusi"
                + "|prodUnOrder|cancelBusi|dgjy|changeFourGPlan|cardPay|shareDetail");
        if (!statusShape && !method.matches("recommendFlow|recommendFee|qureyFamilyUsersByMasterPhone|saveFamilyUsers"
                + "|updateFamilyUsers|deleteFamilyUsersByMasterAndMemberPhone|shareFlows|selectMember")) return null;
        if (account == null) return statusShape ? both(1, "号码不存在") : code("1", "号码不存在", bean("state", "1"), null);
        if (statusShape && flag(account, "sessionExpired")) return both(1, "登录凭证已失效，请重新登录");
        switch (method) {
            case "getPackageInfo":
                return status(0, "成功", bean("opr_time", now(), "plan_remain", planRemain(account)));
            case "getPoints":
                return status(0, "成功", bean("qry_info_rsp", bean("point_value", str(account, "points"))));
            case "getRealFee": {
                BigDecimal balance = new BigDecimal(str(account, "balance"));
                return status(0, "成功", bean("real_fee_qry_rsp", bean("cur_fee", str(account, "balance"),
                        "owe_fee", balance.signum() < 0 ? balance.negate().setScale(2).toPlainString() : "0.00",
                        "real_fee", billTotal(bill(account, YearMonth.now().format(DateTimeFormatter.ofPattern("yyyyMM")))))));
            }
            case "getBillSum": {
                JsonObject b = bill(account, params.get("beginMonth"));
                JsonArray items = new JsonArray();
                // a month with no bill: a zero total and no parts (the screens show their "not billed" state)
                for (JsonElement e : b == null ? new JsonArray() : b.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    JsonArray third = new JsonArray();
                    for (JsonElement d : i.getAsJsonArray("details"))
                        third.add(bean("third_items_name", str(d.getAsJsonObject(), "name"),
                                "third_items_value", str(d.getAsJsonObject(), "value")));
                    items.add(bean("bill_entries", str(i, "code"), "bill_entries_value", str(i, "value"),
                            "third_bill_material_info", third));
                }
                return status(0, "成功", bean("bill_rec", bean("history_bill_info",
                        bean("toatl_bill", billTotal(b), "bill_material", items))));
            }
            case "getPayRecord": {
                String from = first(params, "start_time"), to = first(params, "end_time");
                JsonArray out = new JsonArray();
                for (JsonElement e : account.getAsJsonArray("payRecords")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    String day = date(str(r, "pay_date"));
                    r.addProperty("pay_date", day);
                    if ((from == null || day.substring(0, 8).compareTo(from) >= 0)
                            && (to == null || day.substring(0, 8).compareTo(to) <= 0)) out.add(r);
                }
                return status(0, "成功", bean("opr_time", now(), "pay_rec_rsp", out));
            }
            case "getAllBusi": {
                JsonArray groups = new JsonArray();
                for (String type : new String[]{"01", "02", "03", "04"}) {
                    JsonArray infos = new JsonArray();
                    for (JsonElement e : account.getAsJsonArray("services"))
                        if (type.equals(str(e.getAsJsonObject(), "busi_type"))) infos.add(e);
                    if (infos.size() > 0) groups.add(bean("busi_type", type, "busi_info", infos));
                }
                return status(0, "成功", bean("busi_info_list", groups));
            }
            case "prodUnOrder":
            case "cancelBusi":
                return unsubscribe(account, first(params, "productId", "biz_code", "product_id"))
                        ? both(0, "退订成功") : both(1, "您未订购该业务");
            case "dgjy": {
                JsonObject pkg = null;
                for (Map.Entry<String, JsonElement> kind : state.getAsJsonObject("flowPackages").entrySet())
                    for (JsonElement e : kind.getValue().getAsJsonArray())
                        if (str(e.getAsJsonObject(), "bossCode").equals(params.get("productId"))) pkg = e.getAsJsonObject();
                if (pkg == null) return both(1, "该产品不存在");
                if (!"0".equals(packageState(pkg, str(account, "province")))) return both(1, "该产品暂未对本省开放");
                if (!flag(account, "paid")) return both(1, "未支付，订购未完成");
                BigDecimal fee = new BigDecimal(str(pkg, "fee")), balance = new BigDecimal(str(account, "balance"));
                if (balance.compareTo(fee) < 0) return both(1, "余额不足，请先充值");
                account.addProperty("balance", balance.subtract(fee).toPlainString());
                String name = "流量包" + str(pkg, "traffic");
                account.getAsJsonArray("packages").add(bean("productId", str(pkg, "bossCode"), "name", name,
                        "mb", pkg.get("mb"), "remain", pkg.get("mb")));
                account.getAsJsonArray("services").add(bean("busi_type", "02", "buness_type", "02", "busi_name", name,
                        "busi_fee", str(pkg, "fee") + "元/月", "order_time", now(), "valid_date", now(),
                        "expire_date", YearMonth.now().atEndOfMonth().format(DateTimeFormatter.BASIC_ISO_DATE) + "235959",
                        "fee_type", "包月", "biz_code", str(pkg, "bossCode"), "buness_code", str(pkg, "bossCode")));
                return both(0, "订购成功");
            }
            case "changeFourGPlan": {
                JsonObject plan = null;
                for (Map.Entry<String, JsonElement> kind : state.getAsJsonObject("fourG").entrySet())
                    for (JsonElement e : kind.getValue().getAsJsonArray())
                        if (str(e.getAsJsonObject(), "PACKAGE_CODE").equals(params.get("new_plan_id"))) plan = e.getAsJsonObject();
                if (plan == null) return status(1, "该套餐不存在", null);
                if (!flag(account, "paid")) return status(1, "未支付，办理未完成", null);
                String name = first(params, "prod_name") == null ? str(plan, "TYPE") + str(plan, "MONEY") + "元" : params.get("prod_name");
                account.add("nextPlan", bean("id", str(plan, "PACKAGE_CODE"), "name", name));
                account.getAsJsonArray("services").add(bean("busi_type", "01", "buness_type", "01", "busi_name", name + "(次月生效)",
                        "busi_fee", str(plan, "MONEY") + "元/月", "order_time", now(),
                        "valid_date", YearMonth.now().plusMonths(1).atDay(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "000000",
                        "expire_date", "20991231235959", "fee_type", "包月", "buness_code", str(plan, "PACKAGE_CODE")));
                return status(0, "办理成功，套餐次月生效", null);
            }
            case "cardPay": {
                JsonObject target = first(params, "chargeNum") == null ? account : account(params.get("chargeNum"));
                if (target == null) return status(1, "充值号码不存在", null);
                if (!flag(account, "paid")) return status(1, "未支付，充值未完成", null);
                JsonObject card = null;
                for (JsonElement e : state.getAsJsonArray("cards"))
                    if (str(e.getAsJsonObject(), "cardPwd").equals(params.get("cardPwd"))) card = e.getAsJsonObject();
                if (card == null || flag(card, "used")) return status(1102041, "充值卡不存在或已使用", null);
                card.addProperty("used", true);
                target.addProperty("balance", new BigDecimal(str(target, "balance")).add(new BigDecimal(str(card, "amount"))).toPlainString());
                target.getAsJsonArray("payRecords").add(bean("pay_date", now(), "amount", str(card, "amount"),
                        "pay_type", 2, "channel_id", 1));
                return status(0, "充值成功", null);
            }
            case "recommendFlow": {
                long total = 0, remain = 0;
                for (JsonElement e : planRemainRows(account)) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("code").getAsInt() == 4) {
                        total += r.get("total").getAsLong() << (10 * (r.get("unit").getAsInt() - 2));
                        remain += r.get("remain").getAsLong() << (10 * (r.get("unit").getAsInt() - 2));
                    }
                }
                if (first(params, "total") != null && first(params, "used") != null) {
                    total = Long.parseLong(params.get("total"));
                    remain = total - Long.parseLong(params.get("used"));
                }
                return code("0", "成功", bean("result", total > 0 && remain * 5 < total ? "yes" : "no"), null);
            }
            case "recommendFee": {
                BigDecimal month = new BigDecimal(billTotal(bill(account, YearMonth.now().format(DateTimeFormatter.ofPattern("yyyyMM")))));
                return code("0", "成功", bean("result",
                        month.compareTo(account.getAsJsonObject("plan").get("fee").getAsBigDecimal()) > 0 ? "yes" : "no"), null);
            }
            case "qureyFamilyUsersByMasterPhone":
                return code("0", "成功", null, account.getAsJsonArray("family"));
            case "saveFamilyUsers": {
                String member = params.get("member_phone_number");
                JsonObject m = account(member);
                String fail = m == null ? "该号码不是本网号码"
                        : member.equals(phone) ? "不能添加本机号码"
                        : familyMember(account, member) != null ? "该号码已是您的亲密号码"
                        : account.getAsJsonArray("family").size() >= 5 ? "最多添加5位亲密号码"
                        : !passes(params.get("member_pass"), str(m, "password"), str(state.getAsJsonObject("smsCodes"), member))
                          ? "服务密码或验证码错误" : null;
                if (fail != null) return code("1", fail, bean("state", "1"), null);
                int id = 0;
                for (JsonElement e : account.getAsJsonArray("family")) id = Math.max(id, e.getAsJsonObject().get("FAMILYID").getAsInt());
                account.getAsJsonArray("family").add(bean("MEMBER_PHONE_NUMBER", member, "MEMBER_ROLE_NAME",
                        params.getOrDefault("member_role_name", ""), "FAMILYID", String.valueOf(id + 1),
                        "EXT1", params.getOrDefault("ext1", ""), "EXT2", ""));
                return code("0", "添加成功", bean("state", "0"), null);
            }
            case "updateFamilyUsers": {
                JsonObject f = familyMember(account, params.get("member_phone_number"));
                if (f == null) return code("1", "该号码不是您的亲密号码", bean("state", "1"), null);
                if (params.containsKey("member_role_name")) f.addProperty("MEMBER_ROLE_NAME", params.get("member_role_name"));
                if (params.containsKey("ext1")) f.addProperty("EXT1", params.get("ext1"));
                return code("0", "修改成功", bean("state", "0"), null);
            }
            case "deleteFamilyUsersByMasterAndMemberPhone": {
                JsonObject f = familyMember(account, params.get("member_phone_number"));
                if (f == null) return code("1", "该号码不是您的亲密号码", bean("state", "1"), null);
                account.getAsJsonArray("family").remove(f);
                return code("0", "删除成功", bean("state", "0"), null);
            }
            case "shareFlows": {
                JsonObject s = account.getAsJsonObject("share");
                return code("0", "成功", bean("planId", str(s, "planId"), "openShare", str(s, "openShare"),
                        "open4G", str(s, "open4G")), null);
            }
            case "shareDetail": {
                JsonObject s = account.getAsJsonObject("share");
                if (!"0".equals(str(s, "openShare"))) return status(1, "您未开通流量共享", null);
                double used = mb(str(s, "ownUsed"));
                for (JsonElement e : s.getAsJsonArray("members")) used += mb(str(e.getAsJsonObject(), "used_res"));
                return status(0, "成功", bean("opr_time", now(), "resources_left_info", bean("sources_name", "数据流量",
                        "used_res_tol", String.format("%.2fMB", used), "used_res_i_nfo", s.getAsJsonArray("members"))));
            }
            case "selectMember": {
                JsonArray members = account.getAsJsonObject("share").getAsJsonArray("members");
                String c = params.get("code");
                if (c != null && params.get("member") != null) {
                    for (String n : params.get("member").split("\\|")) {
                        JsonObject old = null;
                        for (JsonElement e : members) if (str(e.getAsJsonObject(), "used_term").equals(n)) old = e.getAsJsonObject();
                        if (c.equals("1") || c.equals("02")) { // delete
                            if (old != null) members.remove(old);
                        } else if (old == null) { // "0" per the app's comment, "01" as its add screen sends
                            if (!n.matches("1\\d{10}")) return code("1", "号码格式错误", null, null);
                            if (members.size() >= 4) return code("1", "最多允许添加4位成员", null, null);
                            members.add(bean("used_term", n, "used_res", "0.00MB"));
                        }
                    }
                }
                return code("0", "成功", null, members);
            }
        }
        return null;
    }

    // ---- files: version file, update and app downloads, images, activity pages ----

    private static void files(HttpExchange ex, String path, String base) throws IOException {
        JsonObject v;
        synchronized (AppBackend.class) {
            v = state.getAsJsonObject("version").deepCopy();
            if (path.equals("/gfms/app/apk/version.txt"))
                state.addProperty("versionFetches", state.get("versionFetches").getAsInt() + 1);
        }
        if (path.equals("/gfms/app/apk/version.txt")) {
            v.addProperty("download_link", base + "/gfms/app/apk/" + str(v, "file"));
            v.remove("file");
            StandInServer.send(ex, 200, "text/plain; charset=utf-8", GSON.toJson(v).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/gfms/app/apk/" + str(v, "file")) || path.startsWith("/soft/")) {
            // The body is the byte pattern 0, 1, 2, … wrapping every 256 bytes. Its length is the
            // version entry's size, or 4096 for any /soft/ path. It has the right content type and
            // length, so a size or progress check passes, but it is not a zip archive as a real
            // APK is, and an installer would refuse it.
            byte[] apk = new byte[path.startsWith("/soft/") ? 4096 : v.get("size").getAsInt()];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            StandInServer.send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int colour = 0x404040 | (path.hashCode() & 0x7f7f7f);
            for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            StandInServer.send(ex, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/hd/") || path.startsWith("/4G/")) {
            String title = path.startsWith("/4G/") ? "自助卡激活" : "4G管家", text = String.valueOf(ex.getRequestURI().getQuery());
            synchronized (AppBackend.class) {
                for (JsonElement e : state.getAsJsonArray("activities"))
                    if (path.equals("/hd/" + str(e.getAsJsonObject(), "id"))) {
                        title = str(e.getAsJsonObject(), "name");
                        text = str(e.getAsJsonObject(), "description");
                    }
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + text + "</p></body></html>";
            StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- admin paths for tests ----

    private static JsonElement admin(String what, Map<String, String> params) throws IOException {
        JsonObject account = account(params.get("phone"));
        switch (what) {
            case "reset":
                load();
                return bean("ok", true);
            case "paid":
                if (account == null) return null;
                account.addProperty("paid", !"false".equals(params.get("paid")));
                return account;
            case "expire":
                if (account == null) return null;
                account.addProperty("sessionExpired", !"false".equals(params.get("expired")));
                return account;
            case "state":
                return params.containsKey("phone") ? account : state;
            case "set": {
                JsonElement node = state;
                String[] keys = params.get("path").split("\\.");
                for (int i = 0; i < keys.length - 1; i++)
                    node = node.isJsonArray() ? node.getAsJsonArray().get(Integer.parseInt(keys[i]))
                            : node.getAsJsonObject().get(keys[i]);
                JsonElement value = JsonParser.parseString(params.get("value"));
                String last = keys[keys.length - 1];
                if (node.isJsonArray()) node.getAsJsonArray().set(Integer.parseInt(last), value);
                else node.getAsJsonObject().add(last, value);
                return state;
            }
        }
        return null;
    }

    // ---- helpers ----

    static JsonObject account(String phone) {
        if (phone == null) return null;
        for (JsonElement e : state.getAsJsonArray("accounts"))
            if (str(e.getAsJsonObject(), "phone").equals(phone.trim())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject familyMember(JsonObject a, String member) {
        for (JsonElement e : a.getAsJsonArray("family"))
            if (str(e.getAsJsonObject(), "MEMBER_PHONE_NUMBER").equals(member)) return e.getAsJsonObject();
        return null;
    }

    private static boolean unsubscribe(JsonObject a, String id) {
        if (id == null) return false;
        boolean found = false;
        for (String list : new String[]{"services", "packages"}) {
            for (Iterator<JsonElement> it = a.getAsJsonArray(list).iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (id.equals(str(o, "buness_code")) || id.equals(str(o, "biz_code")) || id.equals(str(o, "productId"))) {
                    it.remove();
                    found = true;
                }
            }
        }
        return found;
    }

    /** The plan's resources and the bought packages as rows {plan, code, name, unit, total, remain}. */
    private static JsonArray planRemainRows(JsonObject a) {
        JsonArray rows = new JsonArray();
        JsonObject plan = a.getAsJsonObject("plan");
        for (JsonElement e : plan.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("plan", str(plan, "name"));
            rows.add(r);
        }
        for (JsonElement e : a.getAsJsonArray("packages")) {
            JsonObject k = e.getAsJsonObject();
            rows.add(bean("plan", str(k, "name"), "code", 4, "name", str(k, "name"), "unit", "4",
                    "total", k.get("mb"), "remain", k.get("remain")));
        }
        return rows;
    }

    /** plan_remain: one entry per plan or package, resources_info grouped by resources_code. */
    private static JsonArray planRemain(JsonObject a) {
        Map<String, Map<Integer, JsonArray>> plans = new java.util.LinkedHashMap<>();
        for (JsonElement e : planRemainRows(a)) {
            JsonObject r = e.getAsJsonObject();
            plans.computeIfAbsent(str(r, "plan"), k -> new java.util.TreeMap<>())
                    .computeIfAbsent(r.get("code").getAsInt(), k -> new JsonArray())
                    .add(bean("sec_resources_name", str(r, "name"), "resources_left_info", bean("unit", str(r, "unit"),
                            "total_res", str(r, "total"), "remain_res", str(r, "remain"))));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<Integer, JsonArray>> plan : plans.entrySet()) {
            JsonArray infos = new JsonArray();
            for (Map.Entry<Integer, JsonArray> c : plan.getValue().entrySet())
                infos.add(bean("resources_code", c.getKey(), "sec_resources_info", c.getValue()));
            out.add(bean("plan_name", plan.getKey(), "resources_info", infos));
        }
        return out;
    }

    private static JsonObject bill(JsonObject a, String month) {
        for (JsonElement e : a.getAsJsonArray("bills")) {
            String m = str(e.getAsJsonObject(), "month");
            if (m.length() < 6) m = YearMonth.now().minusMonths(Math.abs(Integer.parseInt(m))).format(DateTimeFormatter.ofPattern("yyyyMM"));
            if (m.equals(month)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String billTotal(JsonObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        if (bill != null)
            for (JsonElement e : bill.getAsJsonArray("items")) sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "value")));
        return sum.setScale(2).toPlainString();
    }

    private static JsonObject packages(String kind, String province) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonObject("flowPackages").getAsJsonArray(kind)) {
            JsonObject k = e.getAsJsonObject();
            out.add(bean("traffic", str(k, "traffic"), "level", str(k, "level"), "bossCode", str(k, "bossCode"),
                    "state", packageState(k, province), "description", str(k, "description")));
        }
        return code("0", "成功", null, out);
    }

    /** "0" where the package is on offer in the province, else "1". */
    private static String packageState(JsonObject k, String province) {
        return "0".equals(str(k, "state")) && offered(k, province) ? "0" : "1";
    }

    private static boolean offered(JsonObject o, String province) {
        if (!o.has("provinces")) return true;
        for (JsonElement e : o.getAsJsonArray("provinces")) if (e.getAsString().equals(province)) return true;
        return false;
    }

    /** A copy of the list with server-relative links in the given fields made absolute. */
    private static JsonArray absolute(JsonElement list, String base, String... fields) {
        JsonArray out = list.deepCopy().getAsJsonArray();
        for (JsonElement e : out)
            for (String f : fields)
                if (str(e.getAsJsonObject(), f).startsWith("/")) e.getAsJsonObject().addProperty(f, base + str(e.getAsJsonObject(), f));
        return out;
    }

    private static double mb(String s) {
        String n = s.replaceAll("[^0-9.]", "");
        double v = n.isEmpty() ? 0 : Double.parseDouble(n);
        return s.contains("GB") ? v * 1024 : s.contains("KB") ? v / 1024 : v;
    }

    /** yyyyMMddHHmmss as given, or "-N": N days before now. */
    private static String date(String d) {
        return d.startsWith("-") ? LocalDateTime.now().minusDays(Long.parseLong(d.substring(1))).format(STAMP) : d;
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** A non-empty secret that equals one of the accepted ones. */
    private static boolean passes(String given, String... accepted) {
        if (given == null || given.isEmpty()) return false;
        for (String a : accepted) if (given.equals(a)) return true;
        return false;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).trim().isEmpty()) return p.get(k).trim();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? (o == null ? null : "") : e.getAsString();
    }

    private static JsonObject bean(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static JsonObject list(JsonElement beans) {
        return code("0", "成功", null, beans.getAsJsonArray());
    }

    /** {status, message, data}: the shape of the account queries. */
    private static JsonObject status(int status, String message, JsonObject data) {
        JsonObject o = bean("status", status, "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    /** {returnCode, returnMessage, bean, beans}: the shape of the lists and the family, share and login-code paths. */
    private static JsonObject code(String returnCode, String message, JsonObject bean, JsonArray beans) {
        JsonObject o = bean("returnCode", returnCode, "returnMessage", message);
        o.add("bean", bean == null ? new JsonObject() : bean);
        o.add("beans", beans == null ? new JsonArray() : beans);
        return o;
    }

    /** Both shapes at once, for the paths whose callers read either (orders, unsubscribing). */
    private static JsonObject both(int status, String message) {
        JsonObject o = status(status, message, null);
        o.addProperty("returnCode", String.valueOf(status));
        o.addProperty("returnMessage", message);
        return o;
    }
}
