/*
 * Stand-in for the app's API server (https://server.example/app/) and its image host
 * (https://files.example/image/getImage): plain JDK HTTP, state in memory, loaded from seed.json
 * beside this file. Every endpoint the app calls, with the server's rules: a token from login that
 * later calls carry (err 9999 without it), paging and filters, number/SIM/IMEI stock, trades with
 * fees from their product and a status that payment, card writing, resend and cancel move on.
 * It also serves the update service's latest release (/update/latest, latestRelease).
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.server.ApiServer -Dexec.args=8080
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {
    static final int PAGE_SIZE = 15;

    final JsonObject seed;
    public final Map<String, JsonObject> tokens = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    public final List<JsonObject> trades = new ArrayList<>();
    public volatile JsonObject latestRelease;
    final List<JsonObject> registrations = new ArrayList<>();
    private final Random random = new Random();
    private int tradeSeq;
    private HttpServer http;

    public ApiServer() {
        seed = new JsonParser().parse(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement trade : seed.getAsJsonArray("trades")) trades.add(trade.getAsJsonObject());
        latestRelease = seed.getAsJsonObject("latestRelease");
        for (JsonElement banner : seed.getAsJsonArray("banners")) {
            String id = banner.getAsJsonObject().get("bannerLogo").getAsString();
            images.put(id, Images.solid(0xFF1976D2 + id.hashCode() % 0x8000, 320, 180));
        }
    }

    /** Starts on the port (0: any free one) and answers the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serveApi(exchange);
                } catch (RuntimeException e) {
                    Http.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        http.createContext("/image/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] image = images.get(new Http(exchange, "/image/").get("imageId"));
                if (image == null) {
                    Http.send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    Http.send(exchange, 200, Images.type(image), image);
                }
            }
        });
        http.createContext("/update/latest", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Http.json(exchange, latestRelease);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://127.0.0.1:" + port + "/app/ (images: /image/getImage?imageId=, update service: /update/latest)");
    }

    //------------------------------------------------------------------------------ dispatch

    private synchronized void serveApi(HttpExchange exchange) throws IOException {
        Http request = new Http(exchange, "/app/");
        if (request.path.equals("qrcode.do")) {
            Http.send(exchange, 200, "image/png", Images.qrCode(request.get("qcurl")));
            return;
        }
        if (request.path.equals("submittradeprotocol.do")) {
            Http.send(exchange, 200, "text/html; charset=utf-8", protocol(request).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject staff = tokens.get(request.get("token"));
        JsonObject answer;
        switch (request.path) {
            case "doLogin.do": answer = login(request); break;
            case "registerStaff.do": answer = register(request); break;
            case "sms/sendSMSCdTime.do": answer = ok(""); answer.addProperty("count", seed.get("smsCooldownMs").getAsLong()); break;
            case "sms/sendSMSCaptcha.do": answer = sendCaptcha(request); break;
            case "uploadFile.do": answer = upload(request); break;
            case "getProductInfoByProductCode.do": answer = productInfo(request); break;
            case "getEparchyListByProvince.do": answer = eparchies(request); break;
            case "getDepartListByAppTag.do": answer = departs(request); break;
            default:
                answer = staff == null ? fail(9999, "登录已失效，请重新登录") : staffCall(request, staff);
        }
        Http.json(exchange, answer);
    }

    private JsonObject staffCall(Http r, JsonObject staff) {
        String path = r.path;
        if (path.startsWith("phonenumber/") || path.startsWith("devicecontract/")) {
            String kind = path.substring(0, path.indexOf('/'));
            switch (path.substring(path.indexOf('/') + 1)) {
                case "getProductList.do": return productList(r, kind);
                case "getPhoneNumberList.do": return numberList(r, staff);
                case "checkSimCardNo.do": return checkSim(r);
                case "checkDeviceImei.do": return checkImei(r);
                case "getDeivceModelList.do": return modelList(r);
                case "submitTrade.do": return Trades.submit(this, r, staff, kind);
            }
        }
        switch (path) {
            case "getStaffInfo.do": return staffInfo(staff);
            case "updateStaffPwd.do": return updatePassword(r, staff);
            case "getBannerListByBannerKind.do": return banners(r);
            case "identity.do": return identity(r);
            case "checkPayTime.do": return checkPayTime();
            case "getGroupInfoListByToken.do": return groups(staff);
            case "calcTradeFee.do": return Trades.fee(this, r.get("productCode"), r.get("serialNumber"));
            case "guarantcontract/getGuarantContractList.do": return list(seed.getAsJsonArray("guarantees"));
            default: return Trades.call(this, r, staff);
        }
    }

    //------------------------------------------------------------------------------ staff

    private JsonObject login(Http r) {
        JsonObject staff = find("staff", "staffLoginName", r.get("loginName"));
        if (staff == null || !md5(staff.get("password").getAsString()).equals(r.get("loginPwd"))) {
            return fail(1, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, staff);
        JsonObject answer = ok("登录成功");
        answer.addProperty("token", token);
        answer.add("staff", staffJson(staff));
        return answer;
    }

    private JsonObject staffInfo(JsonObject staff) {
        JsonObject answer = staffJson(staff);
        answer.addProperty("err", 0);
        answer.addProperty("desc", "");
        return answer;
    }

    private JsonObject staffJson(JsonObject staff) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"staffCode", "staffRealName", "staffRoleName", "staffLoginName"}) {
            json.add(key, staff.get(key));
        }
        if (staff.has("groupCode")) json.add("groupInfo", find("groups", "groupCode", staff.get("groupCode").getAsString()));
        return json;
    }

    private JsonObject updatePassword(Http r, JsonObject staff) {
        if (!md5(staff.get("password").getAsString()).equals(r.get("oldPwd"))) return fail(1, "原密码错误");
        if (r.get("newPwd").isEmpty()) return fail(1, "新密码不能为空");
        staff.addProperty("password", "md5:" + r.get("newPwd"));
        return ok("修改成功");
    }

    /** The seed keeps plain passwords; a changed one is kept as its digest. */
    static String md5(String password) {
        if (password.startsWith("md5:")) return password.substring(4);
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject sendCaptcha(Http r) {
        if (!r.get("phoneNumber").matches("1[3-9]\\d{9}")) return fail(1, "手机号码无效");
        String captcha = String.format("%06d", random.nextInt(1000000));
        captchas.put(r.get("phoneNumber"), captcha);
        // This stub sends no text message. It only prints the six-digit code to standard output
        // and keeps it for captchaFor, whereas an SMS captcha service delivers the code to the
        // phone itself.
        System.out.println("SMS to " + r.get("phoneNumber") + ": " + captcha);
        return ok("验证码已发送");
    }

    /** The captcha last sent to the phone (what the SMS would have told the user). */
    public String captchaFor(String phone) {
        return captchas.get(phone);
    }

    private JsonObject register(Http r) {
        if (r.get("realName").isEmpty()) return fail(1, "请输入真实姓名");
        if (!r.get("contactPhone").matches("1[3-9]\\d{9}")) return fail(1, "联系电话无效");
        JsonObject depart = find("departs", "departCode", r.get("departCode"));
        if (depart == null || !depart.get("provinceCode").getAsString().equals(r.get("provinceCode"))
                || !depart.get("eparchyCode").getAsString().equals(r.get("eparchyCode"))) {
            return fail(1, "请选择有效的省份、地市和营业部");
        }
        if (seed.get("smsCooldownMs").getAsLong() > 0
                && !r.get("captcha").equals(captchas.get(r.get("contactPhone")))) {
            return fail(1, "验证码错误");
        }
        JsonObject registration = new JsonObject();
        for (String key : r.params.keySet()) registration.addProperty(key, r.get(key));
        registrations.add(registration);
        return ok("注册申请已提交，请等待审核");
    }

    //------------------------------------------------------------------------------ lists

    private JsonObject eparchies(Http r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("eparchies")) {
            if (e.getAsJsonObject().get("provinceCode").getAsString().equals(r.get("provinceCode"))) list.add(e);
        }
        return list.size() == 0 ? fail(1, "没有该省份的地市") : list(list);
    }

    private JsonObject departs(Http r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("departs")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("provinceCode").getAsString().equals(r.get("provinceCode"))
                    && d.get("eparchyCode").getAsString().equals(r.get("eparchyCode"))) list.add(d);
        }
        return list(list);
    }

    private JsonObject banners(Http r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("bannerKind").getAsString().equals(r.get("bannerKind"))) list.add(e);
        }
        return list(list);
    }

    private JsonObject groups(JsonObject staff) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("eparchyCode").getAsString().equals(staff.get("eparchyCode").getAsString())) list.add(e);
        }
        return list(list);
    }

    private JsonObject productList(Http r, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("kind").getAsString().equals(kind) && p.getAsJsonArray("groups").toString().contains("\"" + r.get("groupCode") + "\"")) {
                list.add(productJson(p));
            }
        }
        return list(list);
    }

    private JsonObject productInfo(Http r) {
        JsonObject p = find("products", "productCode", r.get("productCode"));
        if (p == null) return fail(1, "产品不存在");
        JsonObject answer = productJson(p);
        answer.addProperty("err", 0);
        answer.addProperty("desc", "");
        return answer;
    }

    static JsonObject productJson(JsonObject product) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"productCode", "productName", "productDesc", "productDescPublic", "remark", "zfcardTag", "productGroupName"}) {
            json.add(key, product.get(key));
        }
        return json;
    }

    private JsonObject numberList(Http r, JsonObject staff) {
        JsonObject group = find("groups", "groupCode", r.get("groupCode"));
        if (group == null) return fail(1, "请先选择套餐");
        String[] rules = {"", "AAAAA", "AAAA", "ABCDE", "ABCD", "AAA", "ABAB", "", "AA", ""};
        int ruleId = r.get("ruleId").isEmpty() ? 0 : Integer.parseInt(r.get("ruleId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("numbers")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("eparchyCode").getAsString().equals(group.get("eparchyCode").getAsString())) continue;
            if (n.has("taken")) continue;
            String number = n.get("serialNumber").getAsString();
            if (!number.contains(r.get("keywords"))) continue;
            if (ruleId > 0 && ruleId < rules.length && !matches(number, rules[ruleId])) continue;
            found.add(n);
        }
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) list.add(found.get(i));
        return list(list);
    }

    /** Whether the number ends in the pattern, e.g. AAAA: four equal digits, ABCD: four rising ones. */
    static boolean matches(String number, String rule) {
        if (rule.isEmpty()) return true;
        String tail = number.substring(number.length() - rule.length());
        for (int i = 0; i < rule.length(); i++) {
            for (int j = 0; j < rule.length(); j++) {
                if ((rule.charAt(i) == rule.charAt(j)) != (tail.charAt(i) == tail.charAt(j))) return false;
            }
            if (rule.startsWith("ABC") && i > 0 && tail.charAt(i) != tail.charAt(i - 1) + 1) return false;
        }
        return true;
    }

    private JsonObject checkSim(Http r) {
        JsonObject sim = find("simCards", "simCardNo", r.get("simCardNo"));
        if (sim == null || sim.has("used")) return fail(1, "SIM卡不在库存中或已使用");
        JsonObject group = find("groups", "groupCode", r.get("groupCode"));
        if (group == null || !group.get("eparchyCode").getAsString().equals(sim.get("eparchyCode").getAsString())) {
            return fail(1, "SIM卡不属于该套餐的地市");
        }
        if (!r.get("bureauCode").isEmpty() && !r.get("bureauCode").equals(sim.get("bureauCode").getAsString())) {
            return fail(1, "SIM卡与号码的局向不一致");
        }
        JsonObject answer = ok("SIM卡可用");
        for (Map.Entry<String, JsonElement> e : sim.entrySet()) answer.add(e.getKey(), e.getValue());
        answer.addProperty("status", 0);
        return answer;
    }

    private JsonObject checkImei(Http r) {
        JsonObject imei = find("imeis", "imei", r.get("imei"));
        if (imei == null || imei.has("used")) return fail(1, "串号不在库存中或已使用");
        JsonObject product = find("products", "productCode", r.get("productCode"));
        if (product == null || !product.getAsJsonArray("models").toString().contains("\"" + imei.get("modelCode").getAsString() + "\"")) {
            return fail(1, "该终端不适用于所选产品");
        }
        JsonObject model = find("deviceModels", "modelCode", imei.get("modelCode").getAsString());
        JsonObject answer = ok("串号可用");
        answer.add("imei", imei.get("imei"));
        answer.add("modelCode", model.get("modelCode"));
        answer.add("modelName", model.get("modelName"));
        return answer;
    }

    private JsonObject modelList(Http r) {
        JsonObject product = find("products", "productCode", r.get("productCode"));
        if (product == null) return fail(1, "产品不存在");
        JsonArray list = new JsonArray();
        for (JsonElement code : product.getAsJsonArray("models")) list.add(find("deviceModels", "modelCode", code.getAsString()));
        return list(list);
    }

    //------------------------------------------------------------------------------ misc

    /** An ID number: 17 digits and a check character by GB 11643. */
    private JsonObject identity(Http r) {
        String no = r.get("cardNo");
        if (r.get("name").isEmpty() || !no.matches("\\d{17}[\\dX]")) return fail(1, "身份证信息不完整");
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != no.charAt(17)) return fail(1, "身份证号码校验失败");
        return ok("身份核验通过");
    }

    private JsonObject checkPayTime() {
        String[] hours = seed.get("payHours").getAsString().split("-");
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(hours[0]) >= 0 && now.compareTo(hours[1]) < 0 ? ok("") : fail(1, "当前时间不能收款（" + seed.get("payHours").getAsString() + "）");
    }

    private JsonObject upload(Http r) {
        byte[] image = r.files.get("img");
        if (image == null || image.length == 0) return fail(1, "没有上传文件");
        String id = UUID.randomUUID().toString().replace("-", "");
        images.put(id, image);
        JsonObject answer = ok("上传成功");
        answer.addProperty("id", id);
        return answer;
    }

    private String protocol(Http r) {
        return "<html><body><h3>客户入网服务协议</h3><p>客户：" + r.get("realName") + "</p><p>号码：" + r.get("serialNumber")
                + "</p><p>产品：" + r.get("productName") + "</p><p>地市：" + r.get("eparchyCode") + "</p></body></html>";
    }

    //------------------------------------------------------------------------------ helpers

    /** A seed row as JSON, for a run that needs the same record the app would have picked. */
    public String seedRow(String table, String key, String value) {
        return String.valueOf(find(table, key, value));
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    String nextTradeNo() {
        return "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++tradeSeq);
    }

    static JsonObject ok(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err", 0);
        answer.addProperty("desc", desc);
        return answer;
    }

    static JsonObject fail(int err, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err", err);
        answer.addProperty("desc", desc);
        return answer;
    }

    static JsonObject list(JsonArray list) {
        JsonObject answer = ok("");
        answer.add("list", list);
        return answer;
    }
}
