// Stands in for the app's backend (https://api.service.example/): group buys (start, join, detail,
// my list) and live rooms (publish, list, detail, start/stop, viewers, follow, sign, subscribe).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;

import static backend.Req.*;
import static java.util.stream.Collectors.toList;

final class GroupLiveApi {
    private GroupLiveApi() {
    }

    static void register(BackendServer s) {
        // group buys
        s.on("gp/config", r -> pick(o(), r.st.setting("groupBuy"), "codeFlag", "notice"));
        s.on("gp/submit", r -> {
            JsonObject cfg = r.st.setting("groupBuy");
            if (!r.has("gpName") || !r.has("gpPhone")) fail("请填写团长姓名和手机号");
            if ("1".equals(str(cfg, "codeFlag")) && !r.s("gpCode").equals(str(cfg, "code"))) fail("团购码错误");
            String id = r.st.id();
            LocalDateTime start = LocalDateTime.now();
            JsonObject g = o("gpId", id, "gpNo", "GP" + id, "gpName", r.s("gpName"), "gpPhone", r.s("gpPhone"), "gpCode", r.s("gpCode"),
                    "leaderId", r.uid(), "startTime", start.format(TIME), "gpTime", start.plusHours(num(cfg, "hours")).format(TIME),
                    "price", str(cfg, "price"), "totalPeopleNum", num(cfg, "totalPeopleNum"), "members", new JsonArray());
            r.st.t("groups").add(g);
            return join(r, g);
        });
        s.on("gp/joinGp", r -> {
            JsonObject g = r.st.need("groups", "gpId", r.s("gpId"), "拼团不存在");
            if (member(r, g) != null) fail("您已参加该拼团");
            if (!status(g).equals("1")) fail("该拼团已结束");
            return join(r, g);
        });
        s.on("gp/gpInfo", r -> {
            JsonObject g = r.st.need("groups", "gpId", r.s("gpId"), "拼团不存在");
            JsonObject cfg = r.st.setting("groupBuy");
            JsonArray members = new JsonArray();
            for (JsonObject m : YogaApi.rows(g.getAsJsonArray("members"))) {
                JsonObject u = r.st.find("users", "userId", str(m, "memberId"));
                members.add(o("memberId", str(m, "memberId"), "imageUrl", str(u, "imgUrl"),
                        "memberType", str(m, "memberId").equals(str(g, "leaderId")) ? 1 : 2));
            }
            JsonArray courses = new JsonArray();
            for (com.google.gson.JsonElement id : cfg.getAsJsonArray("courseIds")) {
                JsonObject c = YogaApi.course(r.st, r.st.find("courses", "courseId", id.getAsString()));
                c.addProperty("gpId", str(g, "gpId"));
                c.addProperty("courseName", str(c, "name"));
                courses.add(c);
            }
            boolean in = r.userOrNull() != null && member(r, g) != null, open = status(g).equals("1");
            int left = num(g, "totalPeopleNum") - members.size();
            return pick(o("statusName", open ? "拼团中" : status(g).equals("2") ? "拼团成功" : "已结束",
                    "peopleNum", String.valueOf(members.size()), "surPeopleNum", String.valueOf(Math.max(0, left)),
                    "totalPeopleNum", str(g, "totalPeopleNum"), "detailList", courses, "memberList", members,
                    "memberCard", cfg.get("memberCard"), "buttonType", !open ? 3 : in ? 1 : 2,
                    "buttonText", !open ? "" : in ? "邀请好友参团" : "立即参团"), g,
                    "gpId", "gpNo", "gpName", "gpPhone", "gpCode", "startTime", "price", "gpTime");
        });
        s.on("gp/list", r -> {
            int type = r.i("queryType", 1);
            // 1 gathering, 2 finished, 3 the ones I joined (not led).
            List<JsonObject> mine = r.st.where("groups", g -> member(r, g) != null && (type == 1 ? status(g).equals("1")
                    : type == 2 ? !status(g).equals("1") : !str(g, "leaderId").equals(r.uid())));
            return r.page(mine.stream().sorted(Comparator.comparing((JsonObject g) -> str(g, "startTime")).reversed()).map(g -> {
                boolean open = status(g).equals("1");
                double rd = num(r.st.setting("groupBuy"), "rdAmount");
                return pick(o("orderId", str(member(r, g), "orderId"), "peopleNum", String.valueOf(g.getAsJsonArray("members").size()),
                        "totalPeopleNum", str(g, "totalPeopleNum"), "totalRdAmount", money(rd * (num(g, "totalPeopleNum") - 1)),
                        "rdAmount", money(YogaApi.rebate(r.st, g)), "buttonType", open ? "1" : "3", "buttonText", open ? "邀请好友" : ""),
                        g, "gpId", "gpName", "gpTime", "startTime", "price");
            }).collect(toList()), "gpList");
        });
        // live rooms
        s.on("liveRoom/recommendList", r -> r.page(r.st.rows("liveRooms").stream()
                .sorted(Comparator.comparingInt((JsonObject l) -> num(l, "status") == 1 ? 0 : 1)
                        .thenComparing(Comparator.comparingInt((JsonObject l) -> num(l, "visitNum")).reversed()))
                .map(l -> live(r, l)).collect(toList()), "liveList"));
        // orderByType follows the app's tabs: 1 anchors I follow, 2 most viewers, 3 newest.
        s.on("liveRoom/list", r -> r.page(r.st.where("liveRooms", l -> r.i("orderByType", 3) != 1
                        || YogaApi.followed(r, "live").contains(str(l, "liveId"))).stream()
                .sorted(r.i("orderByType", 3) == 2 ? Comparator.comparingInt((JsonObject l) -> num(l, "visitNum")).reversed()
                        : Comparator.comparing((JsonObject l) -> str(l, "roomTime")).reversed())
                .map(l -> live(r, l)).collect(toList()), "liveList"));
        s.on("live/info", r -> {
            JsonObject u = r.user(), l = r.st.find("liveRooms", "ownerId", r.uid());
            String[] button = str(u, "teacherId").isEmpty() ? new String[]{"4", "仅认证教练可开播"} : l == null ? new String[]{"1", "提交"}
                    : num(l, "status") == 2 ? new String[]{"2", "重新提交"} : new String[]{"3", "进入直播间"};
            return pick(o("buttonType", button[0], "buttonText", button[1]), l,
                    "roomTitle", "roomDesc", "roomPrice", "imageUrl", "roomNo", "liveRoomId", "roomTime", "password");
        });
        s.on("liveRoom/save", r -> {
            JsonObject u = r.user();
            if (str(u, "teacherId").isEmpty()) fail("仅认证教练可开播");
            if (!r.has("roomTitle")) fail("请输入直播标题");
            if (!r.has("roomTime")) fail("请选择直播时间");
            JsonObject l = r.st.find("liveRooms", "ownerId", r.uid());
            if (l == null) {
                String id = r.st.id();
                l = o("liveRoomId", id, "roomNo", String.valueOf(100000 + Integer.parseInt(id)), "ownerId", r.uid(),
                        "liveId", str(u, "teacherId"), "visitNum", 0);
                r.st.t("liveRooms").add(l);
            }
            pick(l, r.b, "roomTitle", "roomDesc", "roomTime", "imageUrl", "password");
            l.addProperty("roomPrice", money(r.has("roomPrice") ? Double.parseDouble(r.s("roomPrice")) : 0));
            l.addProperty("status", 0);
            return pick(o(), l, "roomNo", "liveRoomId");
        });
        s.on("liveRoom/info", r -> {
            JsonObject l = room(r);
            JsonObject me = r.userOrNull();
            boolean owner = me != null && str(l, "ownerId").equals(str(me, "userId"));
            boolean free = free(r, l);
            JsonObject j = live(r, l);
            j.addProperty("buttonType", free ? 1 : 2);
            j.addProperty("buttonText", owner ? "开始直播" : free ? "进入直播间" : "订阅 ¥" + str(l, "roomPrice"));
            j.addProperty("isConcern", YogaApi.follows(r, "live", str(l, "liveId")));
            j.addProperty("concernNum", YogaApi.followers(r.st, "live", str(l, "liveId")));
            j.addProperty("realName", str(YogaApi.teacher(r.st, str(l, "liveId")), "teacherName"));
            return j;
        });
        s.on("liveRoom/getSign", r -> o("sign", AccountApi.sign(r.has("tlssId") ? r.s("tlssId") : r.uid())));
        s.on("liveRoom/updateStatus", r -> {
            JsonObject l = room(r);
            if (!str(l, "ownerId").equals(r.uid())) fail("只有主播可以开启或关闭直播间");
            int status = r.i("status", 0);
            if (status != 1 && status != 2) fail("状态有误");
            l.addProperty("status", status);
            if (status == 2) l.addProperty("visitNum", 0);
            return o();
        });
        s.on("liveRoom/updateRoom", r -> {
            JsonObject l = room(r);
            r.user();
            l.addProperty("visitNum", Math.max(0, num(l, "visitNum") + (r.i("operateType", 1) == 1 ? 1 : -1)));
            return o();
        });
        s.on("liveConcern/saveLiveConcern", r -> YogaApi.follow(r, "live", anchor(r), "teacherId", true));
        s.on("liveConcern/deleteLiveConcern", r -> YogaApi.follow(r, "live", anchor(r), "teacherId", false));
        s.on("liveOrder/submit", r -> {
            JsonObject l = room(r);
            if (str(l, "ownerId").equals(r.uid())) fail("不能订阅自己的直播间");
            if (dbl(l, "roomPrice") == 0) fail("免费直播无需订阅");
            if (YogaApi.myOrders(r, "live").stream().anyMatch(x -> str(x, "refId").equals(str(l, "liveRoomId")) && x.get("paid").getAsBoolean())) {
                fail("您已订阅该直播间");
            }
            return o("orderId", str(YogaApi.order(r, "live", str(l, "liveRoomId"), dbl(l, "roomPrice"), ""), "orderId"));
        });
    }

    private static JsonObject member(Req r, JsonObject g) {
        String me = r.uid();
        return YogaApi.rows(g.getAsJsonArray("members")).stream().filter(m -> str(m, "memberId").equals(me)).findFirst().orElse(null);
    }

    /** "1" gathering, "2" full, "3" time ran out. */
    private static String status(JsonObject g) {
        if (g.getAsJsonArray("members").size() >= num(g, "totalPeopleNum")) return "2";
        return LocalDateTime.parse(str(g, "gpTime"), TIME).isBefore(LocalDateTime.now()) ? "3" : "1";
    }

    private static Object join(Req r, JsonObject g) {
        JsonObject x = YogaApi.order(r, "gp", str(g, "gpId"), dbl(g, "price"), "");
        g.getAsJsonArray("members").add(o("memberId", r.uid(), "orderId", str(x, "orderId"), "time", now()));
        return o("gpId", str(g, "gpId"), "orderId", str(x, "orderId"), "payAmount", dbl(g, "price"));
    }

    private static JsonObject room(Req r) {
        return r.st.need("liveRooms", "liveRoomId", r.s("liveRoomId"), "直播间不存在");
    }

    private static JsonObject anchor(Req r) {
        return r.st.need("teachers", "teacherId", r.s("liveId"), "主播不存在");
    }

    /** The caller may watch the room: its anchor, anyone when it is free, else a buyer. */
    private static boolean free(Req r, JsonObject l) {
        JsonObject me = r.userOrNull();
        return me != null && str(l, "ownerId").equals(str(me, "userId")) || dbl(l, "roomPrice") == 0 || me != null
                && YogaApi.myOrders(r, "live").stream().anyMatch(x -> str(x, "refId").equals(str(l, "liveRoomId")) && x.get("paid").getAsBoolean());
    }

    /** A room as lists and details show it; the room number, which lets one in, only while the room has not ended (status 2) and the caller may watch it. */
    private static JsonObject live(Req r, JsonObject l) {
        JsonObject t = YogaApi.teacher(r.st, str(l, "liveId"));
        JsonObject j = pick(o("headImg", str(t, "teacherImag"), "nickName", str(t, "teacherNickName")), l,
                "liveRoomId", "roomNo", "roomTitle", "roomDesc", "roomPrice", "imageUrl", "visitNum", "liveId");
        if (num(l, "status") == 2 || !free(r, l)) j.addProperty("roomNo", "");
        return j;
    }
}
