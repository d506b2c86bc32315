/*
 * Part of the API server's stand-in: trades. A trade is created with the fees of its product (and
 * the number's own fee), and moves: 10 unpaid -> paid -> 35 card to write (blank SIM) or 50 to
 * deliver or 30 sent to CBSS; a written card -> 50/30; 33 failed -> resent -> 30; 0/10/19/30/33/50
 * can be cancelled -> 90, which frees the number, SIM and IMEI again. Fields that start with "_"
 * are the server's own and are not answered.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Handles the trade endpoints against the state held in ApiServer: new trades are appended to its
 * trades list, and the number, SIM card and IMEI records found through its find are marked taken
 * or used when a trade is submitted. Submission checks the request fields in a fixed order and
 * answers the first failure. It then builds the trade through create, records the fee total from
 * fee, and sets the first status through setStatus, which also gives the trade a tradeId the first
 * time it reaches 30. Calls on an existing trade look it up by tradeNo among the calling staff
 * member's trades only, and listings show those trades newest first in pages of ten. Trades
 * returned whole pass through strip, and the fee sums in statistics and the charge amount drop any
 * fraction.
 */
class Trades {
    static final String[] CANCELLABLE = {"0", "10", "19", "30", "33", "50"};

    static JsonObject fee(ApiServer s, String productCode, String serialNumber) {
        JsonObject product = s.find("products", "productCode", productCode);
        if (product == null) return ApiServer.fail(1, "产品不存在");
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonElement e : product.getAsJsonArray("fees")) {
            list.add(e);
            total += e.getAsJsonObject().get("fee").getAsDouble();
        }
        JsonObject number = s.find("numbers", "serialNumber", serialNumber);
        if (number != null && number.get("fee").getAsDouble() > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("feeItem", "NUMBER");
            item.addProperty("feeItemName", "靓号预存");
            item.add("fee", number.get("fee"));
            list.add(item);
            total += number.get("fee").getAsDouble();
        }
        JsonObject answer = ApiServer.list(list);
        answer.addProperty("total", total);
        return answer;
    }

    /** phonenumber/submitTrade.do and devicecontract/submitTrade.do */
    static JsonObject submit(ApiServer s, Http r, JsonObject staff, String kind) {
        JsonObject group = s.find("groups", "groupCode", r.get("groupCode"));
        JsonObject product = s.find("products", "productCode", r.get("productCode"));
        JsonObject number = s.find("numbers", "serialNumber", r.get("serialNumber"));
        if (group == null) return ApiServer.fail(1, "请选择套餐");
        if (product == null || !product.get("kind").getAsString().equals(kind)) return ApiServer.fail(1, "请选择产品");
        if (number == null || number.has("taken")) return ApiServer.fail(1, "号码已被占用，请重新选择");
        if (r.get("custName").isEmpty() || r.get("psptNo").isEmpty()) return ApiServer.fail(1, "请先核验客户身份证");
        if (!s.images.containsKey(r.get("signName"))) return ApiServer.fail(1, "请客户签名");
        String cardKind = r.get("simCardKind");
        JsonObject sim = null;
        if ("CK".equals(cardKind)) {
            sim = s.find("simCards", "simCardNo", r.get("simCardNo"));
            if (sim == null || sim.has("used")) return ApiServer.fail(1, "SIM卡不在库存中或已使用");
        } else if (!"BK".equals(cardKind)) {
            return ApiServer.fail(1, "请选择是否写卡");
        }
        boolean post = "1".equals(r.get("ifPost"));
        if (post && (r.get("postName").isEmpty() || r.get("postPhone").isEmpty() || r.get("postAddress").isEmpty())) {
            return ApiServer.fail(1, "请填写配送信息");
        }
        JsonObject imei = null;
        JsonObject model = null;
        if (kind.equals("devicecontract")) {
            if (!r.get("deviceImei").isEmpty()) {
                imei = s.find("imeis", "imei", r.get("deviceImei"));
                if (imei == null || imei.has("used")) return ApiServer.fail(1, "串号不在库存中或已使用");
            }
            model = s.find("deviceModels", "modelCode", imei != null ? imei.get("modelCode").getAsString() : r.get("deviceModelCode"));
            if (model == null) return ApiServer.fail(1, "请选择终端");
        }

        JsonObject trade = create(s, staff, kind.equals("phonenumber") ? "100" : "300", r.get("remark"));
        trade.add("serialNumber", number.get("serialNumber"));
        trade.add("eparchyCode", group.get("eparchyCode"));
        trade.addProperty("custName", r.get("custName"));
        trade.addProperty("psptNo", r.get("psptNo"));
        JsonArray products = new JsonArray();
        products.add(ApiServer.productJson(product));
        trade.add("productList", products);
        trade.addProperty("firstMonth", r.get("firstMonth"));
        String[] months = {"", "全月", "半月", "套外"};
        int month = r.get("firstMonth").isEmpty() ? 0 : Integer.parseInt(r.get("firstMonth"));
        trade.addProperty("firstMonthName", month > 0 && month < months.length ? months[month] : "");
        JsonObject attr = trade.getAsJsonObject("attrMap");
        attr.addProperty("signName", r.get("signName"));
        attr.addProperty("ifMainCard", r.get("ifMainCard"));
        attr.addProperty("mainCardSerialNumber", r.get("mainCardSerialNumber"));
        attr.addProperty("simCardKind", cardKind);
        attr.addProperty("ifPost", post ? 1 : 0);
        attr.addProperty("contactPhone", r.get("contactPhone"));
        attr.addProperty("contactAddress", r.get("contactAddr"));
        attr.addProperty("tradeTotalFee", fee(s, product.get("productCode").getAsString(), number.get("serialNumber").getAsString()).get("total").getAsDouble());
        if (post) {
            JsonObject postInfo = new JsonObject();
            postInfo.addProperty("postName", r.get("postName"));
            postInfo.addProperty("postPhone", r.get("postPhone"));
            postInfo.addProperty("postAddress", r.get("postAddress"));
            trade.add("postInfo", postInfo);
        }
        if (model != null) {
            JsonObject device = new JsonObject();
            device.addProperty("imei", imei == null ? "" : imei.get("imei").getAsString());
            device.add("modelCode", model.get("modelCode"));
            device.add("modelName", model.get("modelName"));
            trade.add("deviceInfo", device);
            attr.add("deviceModelName", model.get("modelName"));
        }
        if (sim != null) {
            trade.add("simCardNo", sim.get("simCardNo"));
            sim.addProperty("used", true);
        }
        if (imei != null) imei.addProperty("used", true);
        number.addProperty("taken", true);
        setStatus(trade, attr.get("tradeTotalFee").getAsDouble() > 0 ? "10" : afterPayment(trade));
        s.trades.add(trade);
        return answer(trade, "订单已提交，订单号 " + trade.get("tradeNo").getAsString());
    }

    /** The endpoints on existing trades, statistics and the trades that need no number pick. */
    static JsonObject call(ApiServer s, Http r, JsonObject staff) {
        switch (r.path) {
            case "getTradeListByToken.do": return list(s, r, staff);
            case "getPayTradeInfoByTradeDate.do": return statistics(s, r, staff);
            case "guarantcontract/submitTrade390.do": return guarantee(s, r, staff);
            case "mainsecondarycard/checkMainCardSerialNumber.do": return checkMainCard(s, r);
            case "mainsecondarycard/submitTrade500.do": return mainCard(s, r, staff);
        }
        JsonObject trade = null;
        for (JsonObject t : s.trades) {
            if (t.get("tradeNo").getAsString().equals(r.get("tradeNo")) && t.get("_staff").getAsString().equals(staff.get("staffCode").getAsString())) trade = t;
        }
        if (trade == null) return ApiServer.fail(404, "订单不存在: " + r.path);
        String status = trade.get("status").getAsString();
        switch (r.path) {
            case "getTradeInfoByNo.do":
                return answer(trade, "");
            case "cancelTrade.do":
                if (!Arrays.asList(CANCELLABLE).contains(status)) return ApiServer.fail(1, "该订单不能撤销");
                release(s, trade);
                setStatus(trade, "90");
                trade.addProperty("cancelDateStr", now());
                return ApiServer.ok("订单已撤销");
            case "doReSendService.do":
                if (!"33".equals(status)) return ApiServer.fail(1, "该订单不需要重发");
                setStatus(trade, "30");
                return ApiServer.ok("订单已重发");
            case "getCbssTradeInfo.do":
                return cbss(trade);
            case "offlinepay/offLinePayFinish.do":
                if (!"10".equals(status)) return ApiServer.fail(1, "该订单不需要支付");
                if (!ApiServer.md5(staff.get("password").getAsString()).equals(r.get("pwd"))) return ApiServer.fail(1, "密码错误，收款未确认");
                trade.addProperty("_paid", "cash");
                setStatus(trade, afterPayment(trade));
                return ApiServer.ok("现金收款成功");
            case "wxpay/nativeGetPayUrl.do": {
                if (!"10".equals(status)) return ApiServer.fail(1, "该订单不需要支付");
                JsonObject answer = ApiServer.ok("");
                answer.addProperty("payUrl", "weixin://wxpay/bizpayurl?pr=" + trade.get("tradeNo").getAsString());
                return answer;
            }
            case "pingpp/getCharge.do": {
                if (!"10".equals(status)) return ApiServer.fail(1, "该订单不需要支付");
                if (!"wx".equals(r.get("channel")) && !"alipay".equals(r.get("channel"))) return ApiServer.fail(1, "不支持的支付渠道");
                JsonObject charge = new JsonObject();
                charge.addProperty("id", "ch_" + trade.get("tradeNo").getAsString());
                charge.addProperty("channel", r.get("channel"));
                charge.add("order_no", trade.get("tradeNo"));
                charge.addProperty("amount", (long) trade.getAsJsonObject("attrMap").get("tradeTotalFee").getAsDouble());
                charge.addProperty("paid", false);
                JsonObject answer = ApiServer.ok("");
                answer.addProperty("charge", charge.toString());
                return answer;
            }
            case "getImsi.do": {
                if (!"35".equals(status)) return ApiServer.fail(1, "该订单不需要写卡");
                JsonObject sim = s.find("simCards", "simCardNo", r.get("simCardNo"));
                if (sim == null || sim.has("used") || !"BK".equals(sim.get("kind").getAsString())) return ApiServer.fail(1, "该卡不是可用的白卡");
                String number = trade.get("serialNumber").getAsString();
                String imsi = "46001" + number.substring(number.length() - 10);
                trade.addProperty("_imsi", imsi);
                trade.addProperty("_iccid", r.get("simCardNo"));
                JsonObject answer = ApiServer.ok("");
                answer.addProperty("imsi", imsi);
                answer.addProperty("serialNumber", number);
                answer.addProperty("xoption", "!A0A40000023F00,S,,9FXX!A0A40000027F20,S,,9FXX!A0A40000026F07,S,,9FXX");
                return answer;
            }
            case "submitWriteCardTrade.do": {
                if (!"35".equals(status) || !trade.has("_imsi")) return ApiServer.fail(1, "该订单不需要写卡");
                if (!r.get("imsi").equals(trade.get("_imsi").getAsString()) || !r.get("simCardNo").equals(trade.get("_iccid").getAsString())) {
                    return ApiServer.fail(1, "写卡数据与订单不符");
                }
                s.find("simCards", "simCardNo", r.get("simCardNo")).addProperty("used", true);
                trade.addProperty("simCardNo", r.get("simCardNo"));
                trade.getAsJsonObject("attrMap").addProperty("simCardKind", "CK");
                setStatus(trade, afterPayment(trade));
                return ApiServer.ok("写卡完成，订单已提交");
            }
        }
        return ApiServer.fail(404, "未知接口: " + r.path);
    }

    private static JsonObject list(ApiServer s, Http r, JsonObject staff) {
        JsonArray all = new JsonArray();
        for (int i = s.trades.size() - 1; i >= 0; i--) {
            JsonObject t = s.trades.get(i);
            if (!t.get("_staff").getAsString().equals(staff.get("staffCode").getAsString())) continue;
            if (!r.get("tradeType").isEmpty() && !r.get("tradeType").equals(t.get("tradeType").getAsString())) continue;
            all.add(t);
        }
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++) list.add(strip(all.get(i).getAsJsonObject()));
        return ApiServer.list(list);
    }

    private static JsonObject statistics(ApiServer s, Http r, JsonObject staff) {
        long paidCount = 0, paidSum = 0, unpaidCount = 0, unpaidSum = 0;
        for (JsonObject t : s.trades) {
            if (!t.get("_staff").getAsString().equals(staff.get("staffCode").getAsString())) continue;
            if (!t.get("tradeDateStr").getAsString().startsWith(r.get("tradeDate"))) continue;
            long fee = (long) t.getAsJsonObject("attrMap").get("tradeTotalFee").getAsDouble();
            if ("10".equals(t.get("status").getAsString())) {
                unpaidCount++;
                unpaidSum += fee;
            } else if (t.has("_paid")) {
                paidCount++;
                paidSum += fee;
            }
        }
        JsonObject answer = ApiServer.ok("");
        answer.addProperty("paidTradeCount", paidCount);
        answer.addProperty("paidTradeSumFee", paidSum);
        answer.addProperty("noPayTradeCount", unpaidCount);
        answer.addProperty("noPayTradeSumFee", unpaidSum);
        return answer;
    }

    private static JsonObject guarantee(ApiServer s, Http r, JsonObject staff) {
        JsonObject contract = s.find("guarantees", "contractCode", r.get("contractCode"));
        if (contract == null) return ApiServer.fail(1, "请选择担保协议");
        if (r.get("custName").isEmpty() || r.get("psptNo").isEmpty()) return ApiServer.fail(1, "请先核验客户身份证");
        if (!s.images.containsKey(r.get("applicationFileId")) || !s.images.containsKey(r.get("stopPaymentNoticeFileId"))) {
            return ApiServer.fail(1, "请上传协议照片");
        }
        JsonObject trade = create(s, staff, "390", r.get("remark"));
        trade.addProperty("custName", r.get("custName"));
        trade.addProperty("psptNo", r.get("psptNo"));
        trade.addProperty("_applicationFileId", r.get("applicationFileId"));
        trade.addProperty("_stopPaymentNoticeFileId", r.get("stopPaymentNoticeFileId"));
        trade.add("_contract", contract.get("contractCode"));
        setStatus(trade, "19");
        s.trades.add(trade);
        return answer(trade, "担保申请已提交");
    }

    private static JsonObject checkMainCard(ApiServer s, Http r) {
        for (JsonElement e : s.seed.getAsJsonArray("subscribers")) {
            if (e.getAsString().equals(r.get("serialNumber"))) return ApiServer.ok("该号码可以办理主副卡业务");
        }
        return ApiServer.fail(1, "该号码不能作为主卡");
    }

    private static JsonObject mainCard(ApiServer s, Http r, JsonObject staff) {
        JsonObject check = checkMainCard(s, r);
        if (check.get("err").getAsInt() != 0) return check;
        JsonObject trade = create(s, staff, "500", r.get("remark"));
        trade.addProperty("serialNumber", r.get("serialNumber"));
        setStatus(trade, "0");
        s.trades.add(trade);
        return answer(trade, "主副卡业务已受理");
    }

    private static JsonObject create(ApiServer s, JsonObject staff, String type, String remark) {
        String[] types = {"100", "号卡开户", "300", "合约办理", "500", "主副卡", "390", "担保入网"};
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeNo", s.nextTradeNo());
        trade.addProperty("tradeType", type);
        trade.addProperty("tradeTypeName", types[Arrays.asList(types).indexOf(type) + 1]);
        trade.add("tradePerson", staff.get("staffCode"));
        trade.add("tradePersonName", staff.get("staffRealName"));
        trade.add("_staff", staff.get("staffCode"));
        trade.addProperty("tradeDateStr", now());
        trade.add("provinceCode", staff.get("provinceCode"));
        trade.add("eparchyCode", staff.get("eparchyCode"));
        trade.addProperty("remark", remark);
        JsonObject attr = new JsonObject();
        attr.addProperty("tradeTotalFee", 0);
        attr.addProperty("ifPost", 0);
        trade.add("attrMap", attr);
        return trade;
    }

    /** Where a trade goes once paid: a blank SIM to write, then delivery or CBSS. */
    private static String afterPayment(JsonObject trade) {
        JsonObject attr = trade.getAsJsonObject("attrMap");
        if ("BK".equals(attr.get("simCardKind").getAsString())) return "35";
        return attr.get("ifPost").getAsInt() == 1 ? "50" : "30";
    }

    private static void setStatus(JsonObject trade, String status) {
        String[] names = {"0", "已受理", "10", "待支付", "19", "待审核", "30", "开通中", "33", "开通失败", "35", "待写卡",
                "50", "待配送", "90", "已撤销"};
        trade.addProperty("status", status);
        trade.addProperty("statusName", names[Arrays.asList(names).indexOf(status) + 1]);
        if ("30".equals(status) && !trade.has("tradeId")) {
            trade.addProperty("tradeId", "5116" + trade.get("tradeNo").getAsString().substring(1));
        }
    }

    private static void release(ApiServer s, JsonObject trade) {
        if (trade.has("serialNumber")) {
            JsonObject number = s.find("numbers", "serialNumber", trade.get("serialNumber").getAsString());
            if (number != null) number.remove("taken");
        }
        if (trade.has("simCardNo")) {
            JsonObject sim = s.find("simCards", "simCardNo", trade.get("simCardNo").getAsString());
            if (sim != null) sim.remove("used");
        }
        if (trade.has("deviceInfo")) {
            JsonObject imei = s.find("imeis", "imei", trade.getAsJsonObject("deviceInfo").get("imei").getAsString());
            if (imei != null) imei.remove("used");
        }
    }

    private static JsonObject cbss(JsonObject trade) {
        if (!trade.has("tradeId")) return ApiServer.fail(1, "订单尚未提交到CBSS");
        JsonObject item = new JsonObject();
        item.add("tradeId", trade.get("tradeId"));
        item.add("custName", trade.get("custName"));
        item.add("serialNumber", trade.get("serialNumber"));
        item.addProperty("brand", "沃4G");
        item.addProperty("netTypeName", "4G");
        item.addProperty("productName", trade.has("productList") ? trade.getAsJsonArray("productList").get(0).getAsJsonObject().get("productName").getAsString() : "");
        item.add("acceptDate", trade.get("tradeDateStr"));
        item.addProperty("finishDate", trade.has("finishDateStr") ? trade.get("finishDateStr").getAsString() : "");
        item.add("nextDealTagName", trade.get("statusName"));
        item.addProperty("cancelTagName", "90".equals(trade.get("status").getAsString()) ? "已返销" : "未返销");
        item.add("remark", trade.get("remark"));
        JsonArray list = new JsonArray();
        list.add(item);
        return ApiServer.list(list);
    }

    private static JsonObject answer(JsonObject trade, String desc) {
        JsonObject answer = strip(trade);
        answer.addProperty("err", 0);
        answer.addProperty("desc", desc);
        return answer;
    }

    private static JsonObject strip(JsonObject trade) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : trade.entrySet()) {
            if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue());
        }
        return copy;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
