// Stands in for the app's backend (https://api.service.example/): accounts (SMS codes, register,
// login, third-party binding, passwords, profile), member cards, messages, feedback, wallet and
// withdraw, coach qualification, IM sign and the app version check.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.Req.*;
import static java.util.stream.Collectors.toList;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.on("login/getMsgCode", AccountApi::sendCode);
        s.on("login/checkMsgCode", r -> {
            checkCode(r, r.s("phone"), r.s("codeValue"));
            return o();
        });
        s.on("login/regist", AccountApi::register);
        s.on("login/passwordLogin", r -> {
            JsonObject u = r.st.find("users", "phone", r.s("phone"));
            if (u == null || !str(u, "password").equals(r.s("password"))) fail("手机号或密码错误");
            return signIn(u);
        });
        s.on("login/appAuthorize", r -> {
            if (!r.has("openId")) fail("授权失败");
            JsonObject u = r.st.find("users", r.i("authorizeType", 1) == 2 ? "qqOpenId" : "openId", r.s("openId"));
            // An openId bound to no one answers with an empty userId, so the app asks to bind a phone.
            return u == null ? o("token", "", "mallMemberId", "", "userId", "", "name", "", "imgUrl", "", "phone", "") : signIn(u);
        });
        s.on("login/bindThirdLogin", r -> {
            checkCode(r, r.s("phone"), r.s("codeValue"));
            JsonObject u = r.st.need("users", "phone", r.s("phone"), "该手机号尚未注册");
            if (r.has("openId")) u.addProperty("openId", r.s("openId"));
            if (r.has("qqOpenId")) u.addProperty("qqOpenId", r.s("qqOpenId"));
            r.st.codes.remove(r.s("phone"));
            return signIn(u);
        });
        s.on("member/updatePassword", r -> {
            checkCode(r, r.s("phone"), r.s("codeValue"));
            JsonObject u = r.st.need("users", "phone", r.s("phone"), "该手机号尚未注册");
            if (r.s("password").length() < 6) fail("密码至少6位");
            u.addProperty("password", r.s("password"));
            r.st.codes.remove(r.s("phone"));
            return o();
        });
        s.on("member/changePassword", r -> {
            JsonObject u = r.user();
            if (!str(u, "password").equals(r.s("oldPassword"))) fail("原密码错误");
            if (r.s("password").length() < 6) fail("密码至少6位");
            u.addProperty("password", r.s("password"));
            return o();
        });
        s.on("member/memberInfo", r -> {
            JsonObject u = r.user();
            return pick(o("id", str(u, "userId"), "isTeacher", !str(u, "teacherId").isEmpty()), u, "mallMemberId", "imgUrl",
                    "name", "sex", "phone", "birthDate", "consultant", "teacherId", "level", "validityDate", "province", "city",
                    "curIntegral");
        });
        s.on("member/modifyMember", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"name", "imgUrl", "birthDate", "province", "city"}) {
                if (r.has(k)) u.addProperty(k, r.s(k));
            }
            return o();
        });
        s.on("memberCard/myMemberCard", r -> o("dataList", list(r.st.where("memberCards", c -> str(c, "userId").equals(r.uid()))
                .stream().map(AccountApi::card).collect(toList()))));
        s.on("message/list", r -> r.page(r.st.where("messages", m -> str(m, "userId").equals(r.uid())).stream()
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "time")).reversed())
                .map(m -> pick(o(), m, "messageId", "content", "time", "title", "type", "status")).collect(toList()), "messageList"));
        s.on("message/readMessage", r -> {
            myMessage(r).addProperty("status", "2");
            return o();
        });
        s.on("message/delMessage", r -> {
            r.st.remove("messages", myMessage(r));
            return o();
        });
        s.on("feedback/saveFeedback", r -> {
            if (r.s("content").isBlank()) fail("请输入反馈内容");
            r.st.t("feedbacks").add(o("userId", r.uid(), "content", r.s("content"), "phone", r.s("phone"), "time", now()));
            return o();
        });
        s.on("im/getSign", r -> o("userSig", sign(r.has("tlssId") ? r.s("tlssId") : str(r.user(), "mallMemberId"))));
        s.on("version/compareVersions", r -> {
            JsonObject v = r.st.setting("version");
            // Only a newer version than the caller's carries a download URL; otherwise no update is offered.
            return compare(str(v, "version"), r.s("versions")) > 0 ? v : o("version", r.s("versions"), "isMandatory", false);
        });
        // wallet
        s.on("mall/cash/info", r -> o("amount", num(r.user(), "wallet")));
        s.on("mall/cash/getProduct", r -> r.page(r.st.where("products", p -> num(p, "publishStatus") == 1).stream()
                .map(p -> o("productId", num(p, "productId"), "productName", str(p, "productName"),
                        "imgUrl", MallApi.img(p), "productPrice", str(p, "price")))
                .collect(toList()), "list"));
        s.on("mall/cash/getCourse", r -> r.page(r.st.where("courses", c -> dbl(c, "price") > 0).stream()
                .map(c -> pick(o("createDate", str(c, "createDate")), c, "courseId", "imgUrl", "name", "price")).collect(toList()), "list"));
        s.on("mall/cash/getGp", r -> r.page(r.st.where("groups", g -> str(g, "leaderId").equals(r.uid())).stream()
                .map(g -> o("gpName", str(g, "gpName"), "createDate", str(g, "startTime"), "peopleNum", String.valueOf(g.getAsJsonArray("members").size()),
                        "rdAmount", money(YogaApi.rebate(r.st, g)))).collect(toList()), "list"));
        s.on("cash/getInfo", r -> {
            JsonObject bank = r.user().getAsJsonObject("bank");
            return bank != null ? bank : o("realName", "", "phoneMob", "", "bankName", "", "cardNo", "");
        });
        s.on("cash/checkApply", r -> {
            if (!pending(r).isEmpty()) fail("您有一笔提现申请正在处理中");
            return o();
        });
        s.on("cash/apply", r -> {
            JsonObject u = r.user();
            if (!pending(r).isEmpty()) fail("您有一笔提现申请正在处理中");
            String phone = r.has("phoneMob") ? r.s("phoneMob") : str(u, "phone");
            checkCode(r, r.st.codes.containsKey(phone) ? phone : str(u, "phone"), r.s("smsCode"));
            int amount = r.i("amount", 0);
            if (amount <= 0) fail("请输入提现金额");
            if (amount > num(u, "wallet")) fail("可提现金额不足");
            for (String k : new String[]{"realName", "bankName", "cardNo"}) if (!r.has(k)) fail("请填写完整的提现信息");
            u.addProperty("wallet", num(u, "wallet") - amount);
            u.add("bank", o("realName", r.s("realName"), "phoneMob", phone, "bankName", r.s("bankName"), "cardNo", r.s("cardNo")));
            r.st.t("withdraws").add(o("id", r.st.id(), "userId", r.uid(), "amount", amount, "status", "0", "time", now()));
            r.st.codes.remove(phone);
            return o();
        });
        // coach qualification
        s.on("teacher/checkAuth", r -> {
            JsonObject a = r.st.find("teacherApplies", "userId", r.uid());
            // "0": an application is under review (the app shows its waiting panel); "" none yet.
            return o("isAuth", a == null ? "" : str(a, "status"));
        });
        s.on("teacher/authentication", r -> {
            JsonObject u = r.user();
            if (!str(u, "teacherId").isEmpty()) fail("您已是认证教练");
            if (r.st.find("teacherApplies", "userId", r.uid()) != null) fail("认证申请审核中，请耐心等待");
            for (String k : new String[]{"realName", "phoneMob", "cardNo", "certImg", "cardFrontImg", "cardBackImg"}) {
                if (!r.has(k)) fail("请填写完整的认证信息");
            }
            JsonObject a = pick(o("userId", r.uid(), "status", "0", "time", now()), r.b, "realName", "phoneMob", "cardType",
                    "cardNo", "explain", "certImg", "headImg", "cardFrontImg", "cardBackImg");
            r.st.t("teacherApplies").add(a);
            return o();
        });
        s.on("teacher/checkTeacher", r -> o("isTeacher", !str(r.user(), "teacherId").isEmpty()));
    }

    private static Object sendCode(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) fail("请输入正确的手机号");
        String type = r.s("codeType");
        boolean known = r.st.find("users", "phone", phone) != null;
        if (type.equals("1") && known) fail("该手机号已注册");
        if ((type.equals("2") || type.equals("5")) && !known) fail("该手机号尚未注册");
        String code = r.st.code6();
        r.st.codes.put(phone, code);
        // No SMS can be sent from here: the code goes to the console instead.
        System.out.println("[backend] SMS code for " + phone + " (codeType " + type + "): " + code);
        return o();
    }

    private static void checkCode(Req r, String phone, String code) {
        if (code.isEmpty() || !code.equals(r.st.codes.get(phone))) fail("验证码错误");
    }

    private static Object register(Req r) {
        String phone = r.s("phone");
        checkCode(r, phone, r.s("codeValue"));
        if (r.st.find("users", "phone", phone) != null) fail("该手机号已注册");
        if (r.s("password").length() < 6) fail("密码至少6位");
        String id = r.st.id();
        JsonObject u = o("userId", id, "mallMemberId", "M" + id, "phone", phone, "password", r.s("password"),
                "name", r.has("name") ? r.s("name") : "用户" + phone.substring(7), "imgUrl", r.s("imgUrl"),
                "sex", r.has("sex") ? r.s("sex") : "2", "birthDate", r.s("birthday"), "province", r.s("province"),
                "city", r.s("city"), "level", 0, "validityDate", "", "curIntegral", "0", "consultant", "",
                "openId", r.s("openId"), "qqOpenId", r.s("qqOpenId"), "teacherId", "", "wallet", 0);
        r.st.t("users").add(u);
        r.st.codes.remove(phone);
        r.st.t("messages").add(o("messageId", r.st.id(), "userId", id, "title", "欢迎加入", "content",
                "注册成功，欢迎来到瑜伽馆", "time", now(), "type", "1", "status", "1"));
        return signIn(u);
    }

    private static JsonObject signIn(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return pick(o(), u, "token", "mallMemberId", "userId", "name", "imgUrl", "phone");
    }

    private static JsonObject card(JsonObject c) {
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(c, "experyDate"))));
        int left = num(c, "totalNum") - num(c, "usedNum");
        // A totalNum of 0 is a card without a count limit (a time card).
        String status = days > 0 && (num(c, "totalNum") == 0 || left > 0) ? "1" : "2";
        return pick(o("oldLeaveDay", String.valueOf(days), "oldLeaveNumber", num(c, "totalNum") == 0 ? "" : String.valueOf(left),
                "status", status), c, "id", "imgURL", "price", "name", "type", "experyDate", "usedNum", "totalNum", "entityCard");
    }

    /** Whether a member card can pay for qty more classes today. */
    static boolean usable(JsonObject c, int qty) {
        return "1".equals(str(card(c), "status")) && (num(c, "totalNum") == 0 || num(c, "totalNum") - num(c, "usedNum") >= qty);
    }

    private static JsonObject myMessage(Req r) {
        JsonObject m = r.st.need("messages", "messageId", r.s("messageId"), "消息不存在");
        if (!str(m, "userId").equals(r.uid())) fail("消息不存在");
        return m;
    }

    private static List<JsonObject> pending(Req r) {
        return r.st.where("withdraws", w -> str(w, "userId").equals(r.uid()) && str(w, "status").equals("0"));
    }

    static String sign(String who) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("backend-stand-in:" + who).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version strings ("1.2.0" &gt; "1.1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length ? Integer.parseInt(x[n].replaceAll("\\D", "0")) : 0;
            int q = n < y.length ? Integer.parseInt(y[n].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
