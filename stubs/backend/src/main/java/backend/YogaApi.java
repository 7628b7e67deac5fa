// Stands in for the app's backend (https://api.service.example/): the home feed, banners, studios,
// courses and their schedules, bookings with member cards, coaches, course collections and orders,
// group buys, live rooms and the pay sign (payment itself is not rebuilt: orders stay unpaid).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Req.*;
import static java.util.stream.Collectors.toList;

/**
 * Handles the yoga side of the app over the shared in-memory tables: home recommendations and
 * banners, studios sorted by haversine distance from the caller's coordinates, courses, course
 * collections, yoga orders and pay signs, class schedules and bookings, and coaches. It also hands
 * registration on to GroupLiveApi. course and schedule build the course and coach views that
 * several handlers return. A booking checks that the class has not started, that the caller has no
 * active booking for it, that the places fit upLimitNumber and that the caller's member card is
 * usable. It then raises the card's usedNum and the schedule's appointmentNum, and
 * cancelAppointment lowers both again. paySign records payType and returns a SHA-256 sign with an
 * Alipay-style body, but nothing here sets paid, so owns holds for a course only when its price is
 * 0 or a seeded order is already paid.
 */
final class YogaApi {
    private YogaApi() {
    }

    static final String[] TEACHER = {"teacherId", "teacherName", "teacherImag", "teacherNickName", "teacherDescribe",
            "teacherOneTitle", "teacherTwoTitle", "isAuth"};
    private static final String[] COURSE = {"courseId", "imgUrl", "introduction", "price", "subjectId", "courseDifficulty",
            "courseDifficultyDescribe", "consume", "level", "timeLength", "type", "officeId"};

    static void register(BackendServer s) {
        // home
        s.on("recommend/list", r -> o("recommendList", list(r.st.rows("recommends").stream()
                .map(h -> pick(o("relationList", list(relations(r.st, h).stream().limit(4).collect(toList()))), h,
                        "describe", "id", "imgUrl", "name", "showType", "recommendType")).collect(toList()))));
        s.on("recommend/getRecommendInfo", r -> r.page(relations(r.st,
                r.st.need("recommends", "id", r.s("recommendId"), "推荐栏目不存在")), "recommendList"));
        s.on("mall/advertising/findListByAppId", r -> o("dataList", list(r.st.where("banners", b -> str(b, "type").equals(r.s("type")))
                .stream().map(b -> pick(o(), b, "coverImg", "linkParam", "linkType")).collect(toList()))));
        // studios
        s.on("store/getStoreByLocal", r -> {
            JsonObject near = r.st.rows("offices").stream().min(Comparator.comparingDouble(f -> km(r, f))).orElse(null);
            if (near == null) fail("附近暂无门店");
            return o("distance", dist(r, near), "name", str(near, "name"), "id", str(near, "id"));
        });
        s.on("store/findListByAppId", r -> {
            Comparator<JsonObject> by = r.i("orderByType", 2) == 1 ? Comparator.comparing((JsonObject f) -> str(f, "openDate"))
                    : Comparator.comparingDouble(f -> km(r, f));
            if (r.i("ascType", 1) == 2) by = by.reversed();
            return r.page(r.st.rows("offices").stream().sorted(by).map(f -> pick(o("distance", dist(r, f),
                    "coverImg", first(f.getAsJsonArray("coverImg"))), f, "address", "officeStars", "phone", "name", "id")).collect(toList()), "dataList");
        });
        s.on("store/info", r -> {
            JsonObject f = r.st.need("offices", "id", r.s("id"), "门店不存在");
            List<JsonObject> mine = r.st.where("schedules", c -> str(c, "officeId").equals(str(f, "id")) && expired(c).equals("0"));
            return pick(o("distance", dist(r, f),
                    "courseScheduleList", list(mine.stream().filter(c -> num(c, "type") != 1).map(c -> schedule(r, c)).collect(toList())),
                    "privateCourseScheduleList", list(mine.stream().filter(c -> num(c, "type") == 1).map(c -> schedule(r, c)).collect(toList()))),
                    f, "address", "coverImg", "business", "latitude", "businessHours", "officeStars", "phone", "name", "id", "detail", "longitude");
        });
        // courses
        s.on("subject/list", r -> o("subjectList", list(r.st.rows("subjects").stream().map(x -> pick(o(), x, "id", "name", "imgUrl")).collect(toList()))));
        s.on("subjectCourse/list", r -> {
            JsonObject sub = r.st.need("subjects", "id", r.s("subjectId"), "分类不存在");
            return pick(r.page(r.st.where("courses", c -> str(c, "subjectId").equals(r.s("subjectId"))).stream()
                    .map(c -> course(r.st, c)).collect(toList()), "courseList"), sub, "id", "imgUrl", "name");
        });
        s.on("course/list", r -> r.page(r.st.rows("courses").stream().map(c -> course(r.st, c)).collect(toList()), "courseList"));
        s.on("course/info", r -> {
            JsonObject c = r.st.need("courses", "courseId", r.s("courseId"), "课程不存在");
            boolean owned = r.userOrNull() != null && owns(r, c);
            JsonObject j = pick(course(r.st, c), c, "propose", "actionImgs");
            j.add("sectionList", c.get("sections"));
            j.addProperty("isCollect", follows(r, "course", str(c, "courseId")));
            j.addProperty("buttonType", owned ? "2" : "1");
            j.addProperty("buttonText", owned ? "已购买" : "立即购买");
            return j;
        });
        s.on("collect/course/saveCollect", r -> follow(r, "course", r.st.need("courses", "courseId", r.s("courseId"), "课程不存在"), "courseId", true));
        s.on("collect/course/deleteCollect", r -> follow(r, "course", r.st.need("courses", "courseId", r.s("courseId"), "课程不存在"), "courseId", false));
        s.on("collect/course/list", r -> r.page(followed(r, "course").stream()
                .map(id -> boughtCourse(r.st, r.st.find("courses", "courseId", id), null)).collect(toList()), "courseList"));
        s.on("orderCourse/submitOrder", r -> {
            JsonObject c = r.st.need("courses", "courseId", r.s("courseId"), "课程不存在");
            if (owns(r, c)) fail("您已购买该课程");
            return o("orderId", str(order(r, "course", str(c, "courseId"), dbl(c, "price"), r.s("shareMemberId")), "orderId"));
        });
        s.on("orderCourse/list", r -> r.page(myOrders(r, "course").stream()
                .map(x -> boughtCourse(r.st, r.st.find("courses", "courseId", str(x, "refId")), x)).collect(toList()), "courseList"));
        // pay: a sign is issued, the order stays unpaid
        s.on("pay/list", YogaApi::payList);
        s.on("pay/goPay", r -> paySign(r, myOrder(r, "course")));
        s.on("pay/goLivePay", r -> paySign(r, myOrder(r, "live")));
        s.on("pay/goGpPay", r -> paySign(r, myOrder(r, "gp")));
        // orderType "1" course, "2" live room, "3" group buy
        s.on("pay/checkPayStatus", r -> payStatus(myOrder(r, r.s("orderType").equals("2") ? "live" : r.s("orderType").equals("3") ? "gp" : "course")));
        // schedules and bookings
        s.on("courseSchedule/list", r -> r.page(r.st.where("schedules", c -> (!r.has("officeId") || str(c, "officeId").equals(r.s("officeId")))
                        && (!r.has("type") || str(c, "type").equals(r.s("type")))
                        && (!r.has("schoolDate") || str(c, "schoolDate").equals(r.s("schoolDate")))).stream()
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "schoolDate") + str(c, "schoolStartTime")))
                .map(c -> schedule(r, c)).collect(toList()), "courseList"));
        s.on("courseSchedule/info", YogaApi::scheduleInfo);
        s.on("memberCard/isHaveCardtByCourseId", r -> o("isHaveMemerCard", myCards(r).isEmpty() ? "0" : "1"));
        s.on("course/courseschedule/appointment", r -> book(r, r.i("qty", 1), ""));
        s.on("course/courseschedule/privateAppointment", r -> {
            JsonObject c = r.st.need("schedules", "courseScheduleId", r.s("courseScheduleId"), "课程不存在");
            if (!r.has("beginDate")) fail("请选择预约时间");
            LocalTime at = LocalTime.parse(pad(r.s("beginDate")));
            if (at.isBefore(LocalTime.parse(pad(str(c, "schoolStartTime")))) || at.isAfter(LocalTime.parse(pad(str(c, "schoolEndTime"))))) {
                fail("请在可预约时间内选择");
            }
            return book(r, 1, (r.has("date") ? r.s("date") : str(c, "schoolDate")) + " " + r.s("beginDate"));
        });
        s.on("course/courseschedule/cancelAppointment", r -> {
            JsonObject b = booking(r, r.s("courseScheduleId"));
            if (b == null) fail("您未预约该课程");
            JsonObject c = r.st.find("schedules", "courseScheduleId", str(b, "courseScheduleId"));
            if (expired(c).equals("1")) fail("课程已开始，无法取消");
            b.addProperty("status", 3);
            c.addProperty("appointmentNum", num(c, "appointmentNum") - num(b, "qty"));
            JsonObject card = r.st.find("memberCards", "id", str(b, "memberCardId"));
            if (card != null) card.addProperty("usedNum", num(card, "usedNum") - num(b, "qty"));
            return o();
        });
        s.on("course/courseschedule/myAppointment", r -> r.page(r.st.where("bookings", b -> str(b, "userId").equals(r.uid())).stream()
                .sorted(Comparator.comparing((JsonObject b) -> str(b, "appointTime")).reversed())
                .map(b -> {
                    JsonObject j = schedule(r, r.st.find("schedules", "courseScheduleId", str(b, "courseScheduleId")));
                    j.addProperty("status", num(b, "status"));
                    j.addProperty("isReservation", num(b, "status") == 1 ? "1" : "0");
                    return j;
                })
                .collect(toList()), "dataList"));
        // coaches
        s.on("teacher/levelList", r -> o("list", r.st.t("teacherLevels")));
        s.on("teacher/list", r -> r.page(r.st.where("teachers", t -> (!r.has("level") || str(t, "level").equals(r.s("level")))
                && (!r.has("officeId") || str(t, "officeId").equals(r.s("officeId")))).stream()
                .map(t -> pick(o(), t, TEACHER)).collect(toList()), "teacherList"));
        s.on("teacher/info", r -> {
            JsonObject t = teacherOf(r);
            return pick(o("officeName", str(r.st.find("offices", "id", str(t, "officeId")), "name")), t, TEACHER);
        });
        s.on("teacher/infoImage", r -> r.page(rows(teacherOf(r).getAsJsonArray("images")), "dataList"));
        s.on("teacher/infoVideo", r -> r.page(rows(teacherOf(r).getAsJsonArray("videos")), "dataList"));
        s.on("teacher/infoCourse", r -> r.page(r.st.where("courses", c -> str(c, "teacherId").equals(r.s("teacherId"))).stream()
                .map(c -> course(r.st, c)).collect(toList()), "courseList"));
        s.on("teacher/upload", r -> {
            JsonObject t = r.st.need("teachers", "teacherId", str(r.user(), "teacherId"), "仅认证教练可上传");
            boolean video = r.i("uploadType", 1) == 2;
            if (!r.has(video ? "videoUrl" : "imageUrl")) fail("请先选择要上传的文件");
            JsonObject item = o("id", r.st.id(), "name", r.has("name") ? r.s("name") : str(t, "teacherNickName"), "imageUrl", r.s("imageUrl"));
            if (video) item.addProperty("videoUrl", r.s("videoUrl"));
            t.getAsJsonArray(video ? "videos" : "images").add(item);
            return o();
        });
        GroupLiveApi.register(s);
    }

    // ---- home ----

    private static List<JsonElement> relations(State st, JsonObject h) {
        List<JsonElement> out = new ArrayList<>();
        switch (str(h, "recommendType")) {
            case "1":
                st.rows("stores").forEach(x -> out.add(o("paramId", str(x, "storeId"), "paramName", str(x, "storeName"),
                    "paramImg", str(x, "imgUrl"), "paramLogo", str(x, "logo"), "paramDescribe", str(x, "description"),
                    "paramNum", String.valueOf(st.where("products", p -> str(p, "storeId").equals(str(x, "storeId"))).size()))));
                return out;
            case "2":
                st.rows("courses").forEach(c -> out.add(o("paramId", str(c, "courseId"), "paramName", str(c, "name"),
                    "paramImg", str(c, "imgUrl"), "paramDescribe", str(c, "introduction"), "paramTime", str(c, "timeLength"),
                    "paramPrice", str(c, "price"), "paramNum", String.valueOf(orderCount(st, str(c, "courseId"))))));
                return out;
            case "3":
                st.rows("liveRooms").forEach(l -> out.add(o("paramId", str(l, "liveRoomId"), "paramName", str(l, "roomTitle"),
                    "paramImg", str(l, "imageUrl"), "paramDescribe", str(l, "roomDesc"), "paramPrice", str(l, "roomPrice"),
                    "paramNum", String.valueOf(num(l, "visitNum")), "paramTime", str(l, "roomTime"))));
                return out;
            default:
                st.where("products", p -> num(p, "publishStatus") == 1).forEach(p -> out.add(o("paramId", str(p, "productId"),
                    "paramName", str(p, "productName"), "paramImg", MallApi.img(p), "paramDescribe", str(p, "description"),
                    "paramPrice", str(p, "price"), "paramNum", String.valueOf(num(p, "sales")))));
        }
        return out;
    }

    // ---- courses ----

    static JsonObject teacher(State st, String id) {
        JsonObject t = st.find("teachers", "teacherId", id);
        return t == null ? new JsonObject() : t;
    }

    private static JsonObject teacherOf(Req r) {
        return r.st.need("teachers", "teacherId", r.s("teacherId"), "教练不存在");
    }

    static long orderCount(State st, String courseId) {
        return st.where("yogaOrders", x -> str(x, "kind").equals("course") && str(x, "refId").equals(courseId)).size();
    }

    /** A course with its coach, as CourseBean / CourseDetailBean read it. */
    static JsonObject course(State st, JsonObject c) {
        JsonObject j = pick(o("name", str(c, "name"), "courseName", str(c, "name"), "title", str(c, "name"),
                "sectionNum", c.getAsJsonArray("sections").size(), "orderNum", String.valueOf(orderCount(st, str(c, "courseId")))), c, COURSE);
        return pick(j, teacher(st, str(c, "teacherId")), TEACHER);
    }

    private static JsonObject boughtCourse(State st, JsonObject c, JsonObject order) {
        JsonObject j = course(st, c);
        if (order != null) {
            j.addProperty("orderId", str(order, "orderId"));
            j.addProperty("orderStatus", order.get("paid").getAsBoolean() ? "1" : "0");
        }
        return j;
    }

    private static boolean owns(Req r, JsonObject c) {
        return dbl(c, "price") == 0 || myOrders(r, "course").stream()
                .anyMatch(x -> str(x, "refId").equals(str(c, "courseId")) && x.get("paid").getAsBoolean());
    }

    /** Adds or removes a user's follow of a thing (course, product, store, live anchor). */
    static Object follow(Req r, String kind, JsonObject thing, String key, boolean on) {
        String ref = str(thing, key);
        JsonObject f = r.st.rows("follows").stream().filter(x -> str(x, "userId").equals(r.uid()) && str(x, "kind").equals(kind)
                && str(x, "ref").equals(ref)).findFirst().orElse(null);
        if (on && f == null) r.st.t("follows").add(o("userId", r.uid(), "kind", kind, "ref", ref, "time", now()));
        if (!on && f != null) r.st.remove("follows", f);
        return o();
    }

    static List<String> followed(Req r, String kind) {
        return r.st.where("follows", x -> str(x, "userId").equals(r.uid()) && str(x, "kind").equals(kind)).stream()
                .sorted(Comparator.comparing((JsonObject x) -> str(x, "time")).reversed()).map(x -> str(x, "ref")).collect(toList());
    }

    static boolean follows(Req r, String kind, String ref) {
        return r.userOrNull() != null && followed(r, kind).contains(ref);
    }

    static long followers(State st, String kind, String ref) {
        return st.where("follows", x -> str(x, "kind").equals(kind) && str(x, "ref").equals(ref)).size();
    }

    // ---- yoga orders and the pay sign ----

    static JsonObject order(Req r, String kind, String refId, double amount, String shareMemberId) {
        String id = r.st.id();
        JsonObject x = o("orderId", id, "orderSn", "Y" + System.currentTimeMillis() + id, "kind", kind, "userId", r.uid(),
                "refId", refId, "amount", money(amount), "paid", false, "createTime", now(), "shareMemberId", shareMemberId);
        r.st.t("yogaOrders").add(x);
        return x;
    }

    static List<JsonObject> myOrders(Req r, String kind) {
        return r.st.where("yogaOrders", x -> str(x, "userId").equals(r.uid()) && str(x, "kind").equals(kind));
    }

    private static JsonObject myOrder(Req r, String kind) {
        return myOrders(r, kind).stream().filter(x -> str(x, "orderId").equals(r.s("orderId"))).findFirst()
                .orElseThrow(() -> new BackendServer.Fail(1, "订单不存在"));
    }

    static Object payList(Req r) {
        JsonArray a = new JsonArray();
        List<JsonObject> types = r.st.rows("payTypes");
        for (int n = 0; n < types.size(); n++) a.add(pick(o("isChecked", false), types.get(n), "type", "name", "icon"));
        return o("payList", a);
    }

    /** Issues a pay sign for an unpaid order; the money itself is never taken here. */
    static Object paySign(Req r, JsonObject order) {
        if (order.get("paid").getAsBoolean()) fail("订单已支付");
        if (!r.has("payType")) fail("请选择支付方式");
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = Long.toHexString(r.st.random.nextLong());
        String prepay = "wx" + ts + str(order, "orderId");
        order.addProperty("payType", r.s("payType"));
        String sign = sha(str(r.st.setting("pay"), "appid") + prepay + nonce + ts);
        String body = "app_id=" + str(r.st.setting("pay"), "alipayAppId") + "&biz_content={\"out_trade_no\":\"" + str(order, "orderSn")
                + "\",\"total_amount\":\"" + str(order, "amount") + "\"}&timestamp=" + ts + "&sign=" + sign;
        return pick(o("body", body, "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign),
                r.st.setting("pay"), "appid", "partnerid");
    }

    static Object payStatus(JsonObject order) {
        boolean paid = order.get("paid").getAsBoolean();
        return o("payStatus", paid, "paymentTime", str(order, "paymentTime"), "orderSn", str(order, "orderSn"),
                "payAmount", str(order, "amount"), "payTypeName", str(order, "payTypeName"));
    }

    static String sha(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- schedules and bookings ----

    static String expired(JsonObject c) {
        LocalDateTime start = LocalDateTime.parse(str(c, "schoolDate") + "T" + pad(str(c, "schoolStartTime")));
        return start.isBefore(LocalDateTime.now()) ? "1" : "0";
    }

    private static String pad(String hm) {
        return hm.length() == 4 ? "0" + hm : hm;
    }

    private static JsonObject booking(Req r, String scheduleId) {
        return r.st.rows("bookings").stream().filter(b -> str(b, "userId").equals(r.uid()) && num(b, "status") == 1
                && str(b, "courseScheduleId").equals(scheduleId)).findFirst().orElse(null);
    }

    /**
     * A schedule with its course and coach, as CourseScheduleBean, StoreCourseBean and the appointment list read it.
     * A schedule row counts the places booked; the app reads appointmentNum as the places left (0: full).
     */
    static JsonObject schedule(Req r, JsonObject c) {
        JsonObject course = r.st.find("courses", "courseId", str(c, "courseId"));
        JsonObject j = course(r.st, course);
        pick(j, c, "courseScheduleId", "type", "officeId", "schoolDate", "schoolStartTime", "schoolEndTime");
        j.addProperty("appointmentNum", num(c, "upLimitNumber") - num(c, "appointmentNum"));
        JsonObject t = teacher(r.st, str(c, "teacherId").isEmpty() ? str(course, "teacherId") : str(c, "teacherId"));
        pick(j, t, TEACHER);
        JsonObject b = r.userOrNull() == null ? null : r.st.rows("bookings").stream().filter(x -> str(x, "userId").equals(r.uid())
                && str(x, "courseScheduleId").equals(str(c, "courseScheduleId"))).reduce((x, y) -> num(y, "status") == 1 ? y : x).orElse(null);
        j.addProperty("teacherRealName", str(t, "teacherName"));
        j.addProperty("teacherNikeName", str(t, "teacherNickName"));
        j.addProperty("queueNum", "0");
        j.addProperty("isExpire", expired(c));
        j.addProperty("isReservation", b != null && num(b, "status") == 1 ? "1" : "0");
        j.addProperty("status", b == null ? 0 : num(b, "status"));
        return j;
    }

    private static List<JsonObject> myCards(Req r) {
        return r.st.where("memberCards", m -> str(m, "userId").equals(r.uid()) && AccountApi.usable(m, 1));
    }

    private static Object scheduleInfo(Req r) {
        JsonObject c = r.st.need("schedules", "courseScheduleId", r.s("courseScheduleId"), "课程不存在");
        JsonObject j = schedule(r, c);
        JsonObject course = r.st.find("courses", "courseId", str(c, "courseId"));
        pick(j, course, "actionImgs", "price");
        j.addProperty("courseType", str(c, "type"));
        j.addProperty("notice", str(r.st.setting("notices"), "booking"));
        j.addProperty("teacherPhoneMob", str(teacher(r.st, str(j, "teacherId")), "phoneMob"));
        JsonObject b = r.userOrNull() == null ? null : booking(r, str(c, "courseScheduleId"));
        String[] button = b != null ? new String[]{"4", "取消预约"} : expired(c).equals("1") ? new String[]{"3", "已结束"}
                : num(c, "appointmentNum") >= num(c, "upLimitNumber") ? new String[]{"2", "已约满"} : new String[]{"1", "立即预约"};
        j.addProperty("buttonType", button[0]);
        j.addProperty("buttonText", button[1]);
        j.add("myMemberCardList", list(r.userOrNull() == null ? List.of() : myCards(r).stream().map(m -> o("id", str(m, "id"),
                "memberCardName", str(m, "name"), "memberImg", str(m, "imgURL"), "memberCardPrice", str(m, "price"))).collect(toList())));
        j.add("memberCardList", r.st.t("cardTypes"));
        if (b != null) j.add("reservation", pick(o(), b, "appointRemark", "qty", "memberCardId", "privateAppointTime", "appointTime"));
        return j;
    }

    private static Object book(Req r, int qty, String privateTime) {
        JsonObject c = r.st.need("schedules", "courseScheduleId", r.s("courseScheduleId"), "课程不存在");
        if (expired(c).equals("1")) fail("课程已开始，无法预约");
        if (booking(r, str(c, "courseScheduleId")) != null) fail("您已预约该课程");
        if (qty < 1) fail("预约人数有误");
        if (num(c, "appointmentNum") + qty > num(c, "upLimitNumber")) fail("预约人数已满");
        JsonObject card = r.st.find("memberCards", "id", r.s("memberCardId"));
        if (card == null || !str(card, "userId").equals(r.uid())) fail("请选择会员卡");
        if (!AccountApi.usable(card, qty)) fail("会员卡已过期或次数不足");
        card.addProperty("usedNum", num(card, "usedNum") + qty);
        c.addProperty("appointmentNum", num(c, "appointmentNum") + qty);
        r.st.t("bookings").add(o("id", r.st.id(), "userId", r.uid(), "courseScheduleId", str(c, "courseScheduleId"),
                "memberCardId", str(card, "id"), "qty", qty, "appointRemark", r.s("appointRemark"),
                "privateAppointTime", privateTime, "appointTime", now(), "status", 1));
        return o();
    }

    // ---- studios ----

    private static double km(Req r, JsonObject f) {
        if (!r.has("latitude") || !r.has("longitude")) return 0;
        double la1 = Math.toRadians(Double.parseDouble(r.s("latitude")));
        double la2 = Math.toRadians(dbl(f, "latitude")), dLa = la2 - la1;
        double dLo = Math.toRadians(dbl(f, "longitude") - Double.parseDouble(r.s("longitude")));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static String dist(Req r, JsonObject f) {
        return r.has("latitude") && r.has("longitude") ? String.format("%.1fkm", km(r, f)) : "";
    }

    static String first(JsonArray a) {
        return a == null || a.size() == 0 ? "" : a.get(0).getAsString();
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static double rebate(State st, JsonObject g) {
        return dbl(st.setting("groupBuy"), "rdAmount") * (g.getAsJsonArray("members").size() - 1);
    }
}
