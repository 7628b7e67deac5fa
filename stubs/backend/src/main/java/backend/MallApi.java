// Stands in for the app's backend (https://api.service.example/): the mall (banners, topics,
// categories, search with filters, product detail, stores, coupons, collections, evaluations),
// the cart, addresses, orders with their statuses, after-sale requests and the mall pay sign
// (payment itself is not rebuilt: orders stay unpaid).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Req.*;
import static java.util.stream.Collectors.toList;

/**
 * Registers request handlers on the BackendServer by path; each handler reads its parameters
 * through Req and reads or changes the rows of the shared State tables in place, such as products
 * with their SKU lists, categories, stores, coupons, member coupons, addresses, the cart and
 * orders. Handlers reject a bad request by calling fail or throwing BackendServer.Fail with a
 * message, before they change any row. Cart, buy-now and reorder requests go through addToCart and
 * settle, which check shelf status and stock, group lines by store, add freight and apply the
 * member's coupons. order runs OrderApi.sweep before it looks an order up, and register ends by
 * handing over to OrderApi.register.
 */
final class MallApi {
    private MallApi() {
    }

    private static final String[] ADDRESS = {"id", "name", "phoneNumber", "province", "city", "region", "detailAddress",
            "defaultStatus", "provinceId", "cityId", "regionId", "labelId"};

    static void register(BackendServer s) {
        // catalogue
        s.on("mall/banner/list", r -> o("bannerList", r.st.t("mallBanners")));
        s.on("mall/product/labelList", r -> o("labelList", r.st.t("labels")));
        s.on("mall/cms/list", r -> o("subjectList", list(r.st.rows("cms").stream().map(c -> pick(o("productList",
                list(cmsProducts(r.st, c).stream().map(p -> card(r.st, p)).collect(toList())), "id", num(c, "id")), c, "imgUrl", "name", "showType", "type")).collect(toList()))));
        s.on("mall/cms/likeList", r -> pick(r.page(onSale(r.st, p -> true).stream()
                        .sorted(Comparator.comparingInt((JsonObject p) -> num(p, "sales")).reversed()).map(p -> card(r.st, p)).collect(toList()), "productList"),
                o("imgUrl", "", "name", "猜你喜欢", "showType", "1", "id", "0", "type", "1"), "imgUrl", "name", "showType", "id", "type"));
        s.on("mall/cms/recommendList", r -> o("recommendList", list(r.st.rows("cms").stream()
                .map(c -> o("id", num(c, "id"), "name", str(c, "name"), "icon", str(c, "imgUrl"))).collect(toList()))));
        s.on("mall/cms/getRecommend", r -> cmsPage(r, "recommendId"));
        s.on("mall/cms/getSubject", r -> cmsPage(r, "subjectId"));
        s.on("mall/cms/getRecommendBanner", r -> o("bannerUrl", str(r.st.setting("mallSettings"), "recommendBanner")));
        s.on("mall/cate/list", r -> o("list", list(r.st.where("categories", c -> num(c, "parentId") == 0).stream()
                .map(c -> pick(o("isSelect", false, "id", num(c, "id")), c, "name", "icon")).collect(toList()))));
        s.on("mall/cate/getCate", r -> o("cateList", list(r.st.where("categories", c -> str(c, "parentId").equals(r.s("cateId"))).stream()
                .map(c -> pick(o("id", num(c, "id")), c, "name", "icon")).collect(toList()))));
        s.on("mall/cate/getCateProduct", r -> r.page(cards(r.st, onSale(r.st, inCate(r.st, r.s("cateId")))), "productList"));
        s.on("mall/search/getSearchCate", r -> o("list", list(r.st.where("categories", c -> num(c, "parentId") == 0).stream()
                .map(c -> o("cateId", num(c, "id"), "cateName", str(c, "name"), "icon", str(c, "icon"))).collect(toList()))));
        s.on("mall/search/hotSearch", r -> o("list", list(r.st.rows("hotSearch").stream()
                .sorted(Comparator.comparingInt((JsonObject h) -> num(h, "count")).reversed()).limit(10)
                .map(h -> o("content", str(h, "content"))).collect(toList()))));
        s.on("mall/search/searchKey", MallApi::search);
        s.on("mall/search/getSearchBrannd", r -> o("brandList", list(found(r).stream().map(p -> str(p, "storeId")).distinct()
                .map(id -> r.st.find("stores", "storeId", id))
                .map(x -> o("brandId", num(x, "storeId"), "brandName", str(x, "storeName"), "isChecked", false)).collect(toList()))));
        s.on("mall/product/productInfo", MallApi::product);
        s.on("mall/product/getProductEvaluate", r -> r.page(evaluations(product(r.st, r.s("productId")), r.s("queryLevel")), "evaluateList"));
        s.on("mall/product/getEvaluateCount", r -> {
            JsonObject p = product(r.st, r.s("productId"));
            String[][] kinds = {{"全部", ""}, {"好评", "3"}, {"中评", "2"}, {"差评", "1"}};
            JsonArray a = new JsonArray();
            for (String[] k : kinds) a.add(o("queryLevelName", k[0], "count", evaluations(p, k[1]).size(), "queryLevel", k[1]));
            return o("evaluateList", a);
        });
        s.on("mall/collect/saveCollect", r -> YogaApi.follow(r, "product", product(r.st, r.s("productId")), "productId", true));
        s.on("mall/collect/deleteCollect", r -> YogaApi.follow(r, "product", product(r.st, r.s("productId")), "productId", false));
        s.on("mall/collect/list", r -> r.page(cards(r.st, YogaApi.followed(r, "product").stream()
                .map(id -> r.st.find("products", "productId", id)).collect(toList())), "productList"));
        // stores and their coupons
        s.on("mall/store/getStoreInfo", r -> {
            JsonObject x = store(r);
            return pick(o("isConcern", YogaApi.follows(r, "store", str(x, "storeId")),
                    "concernNum", YogaApi.followers(r.st, "store", str(x, "storeId")), "storeId", num(x, "storeId")), x,
                    "storeName", "imgUrl", "description", "logo", "backgroundUrl");
        });
        s.on("mall/store/cateList", r -> {
            String id = str(store(r), "storeId");
            return o("cateList", list(onSale(r.st, p -> str(p, "storeId").equals(id)).stream().map(p -> str(p, "cateId")).distinct()
                    .map(c -> r.st.find("categories", "id", c))
                    .map(c -> o("cateId", num(c, "id"), "cateName", str(c, "name"), "icon", str(c, "icon"))).collect(toList())));
        });
        s.on("mall/store/getProductByCateId", r -> {
            String id = str(store(r), "storeId");
            Predicate<JsonObject> cate = r.i("cateId", 0) == 0 ? p -> true : inCate(r.st, r.s("cateId"));
            return r.page(cards(r.st, onSale(r.st, p -> str(p, "storeId").equals(id) && cate.test(p))), "productList");
        });
        s.on("mall/concern/saveStoreConcern", r -> YogaApi.follow(r, "store", store(r), "storeId", true));
        s.on("mall/concern/deleteStoreConcern", r -> YogaApi.follow(r, "store", store(r), "storeId", false));
        s.on("mall/smsCoupon/couponList", r -> {
            String id = str(store(r), "storeId");
            return o("couponList", list(r.st.where("coupons", c -> str(c, "storeId").equals(id) && !expired(c)).stream()
                    .map(c -> pick(o("receiveStatus", r.userOrNull() != null && taken(r, c) ? 3 : 1, "couponId", num(c, "couponId")), c,
                            "couponName", "minPoint", "amount", "description")).collect(toList())));
        });
        s.on("mall/smsCoupon/addCoupon", r -> {
            JsonObject c = r.st.need("coupons", "couponId", r.s("couponId"), "优惠券不存在");
            if (expired(c)) fail("优惠券已过期");
            if (taken(r, c)) fail("您已领取过该优惠券");
            r.st.t("memberCoupons").add(o("memberCouponId", Integer.parseInt(r.st.id()), "couponId", str(c, "couponId"),
                    "userId", r.uid(), "useStatus", "0", "useTime", ""));
            return o();
        });
        s.on("mall/coupon/myCouponList", r -> r.page(myCoupons(r).stream().map(m -> coupon(r.st, m)).collect(toList()), "couponList"));
        s.on("mall/coupon/useCouponList", r -> {
            double sum = 0;
            for (JsonElement id : r.arr("skuIds")) {
                JsonObject line = cartLine(r, id.getAsString());
                sum += dbl(sku(r.st, id.getAsString()), "price") * (line == null ? 1 : num(line, "num"));
            }
            double total = sum;
            return o("couponList", list(myCoupons(r).stream().map(m -> coupon(r.st, m))
                    .filter(c -> str(c, "useStatus").equals("0") && str(c, "storeId").equals(r.s("storeId")))
                    .peek(c -> c.addProperty("invalid", dbl(c, "minPoint") <= total ? 1 : 0)).collect(toList())));
        });
        // addresses
        s.on("mall/memberAddr/list", r -> o("addrList", list(addresses(r).stream().map(a -> pick(o(), a, ADDRESS)).collect(toList()))));
        s.on("mall/memberAddr/labelList", r -> o("labelList", r.st.t("addressLabels")));
        s.on("mall/memberAddr/defaultAddr", r -> addresses(r).stream().filter(a -> num(a, "defaultStatus") == 1).findFirst()
                .map(a -> pick(o(), a, ADDRESS)).orElse(o()));
        s.on("mall/memberAddr/addrInfo", r -> pick(o(), address(r, r.s("id")), ADDRESS));
        s.on("mall/memberAddr/save", MallApi::saveAddress);
        s.on("mall/memberAddr/delete", r -> {
            JsonObject a = address(r, r.s("id"));
            r.st.remove("addresses", a);
            List<JsonObject> rest = addresses(r);
            if (num(a, "defaultStatus") == 1 && !rest.isEmpty()) rest.get(0).addProperty("defaultStatus", 1);
            return str(a, "id");
        });
        // cart
        s.on("mall/shopCar/addShopCar", r -> {
            int qty = r.i("quantity", 1);
            if (qty < 1) fail("数量有误");
            addToCart(r, r.s("skuId"), qty);
            return o("productNum", cartCount(r));
        });
        s.on("mall/shopCar/updateShopCar", MallApi::updateCart);
        s.on("mall/shopCar/deleteShopCar", r -> {
            Set<String> ids = new java.util.HashSet<>();
            r.arr("shopCarIds").forEach(e -> ids.add(e.getAsString()));
            if (r.has("shopCarId")) ids.add(r.s("shopCarId"));
            if (ids.isEmpty()) fail("请选择要删除的商品");
            cart(r).stream().filter(l -> ids.contains(str(l, "shopCarId"))).forEach(l -> r.st.remove("cart", l));
            return o();
        });
        s.on("mall/shopCar/productCount", MallApi::cartCount);
        s.on("mall/shopCar/shopCarList", MallApi::cartList);
        s.on("mall/shopCar/confirmOrder", r -> settle(r, buyLines(r), r.arr("useCouponList")));
        s.on("mall/shopCar/againShopCar", r -> {
            for (JsonObject i : YogaApi.rows(order(r).getAsJsonArray("items"))) addToCart(r, str(i, "skuId"), num(i, "quantity"));
            return o();
        });
        OrderApi.register(s);
    }

    // ---- products ----

    static String img(JsonObject p) {
        return YogaApi.first(p.getAsJsonArray("imageList"));
    }

    static JsonObject product(State st, String id) {
        return st.need("products", "productId", id, "商品不存在");
    }

    /** The SKU row itself (its stock is changed in place), with its product's id. */
    static JsonObject sku(State st, String skuId) {
        for (JsonObject p : st.rows("products")) {
            for (JsonElement e : p.getAsJsonArray("skuList")) {
                JsonObject k = e.getAsJsonObject();
                if (str(k, "skuId").equals(skuId)) {
                    k.addProperty("productId", num(p, "productId"));
                    return k;
                }
            }
        }
        throw new BackendServer.Fail(1, "商品规格不存在");
    }

    static boolean onSale(JsonObject p) {
        return num(p, "publishStatus") == 1;
    }

    private static List<JsonObject> onSale(State st, Predicate<JsonObject> p) {
        return st.where("products", x -> onSale(x) && p.test(x));
    }

    private static Predicate<JsonObject> inCate(State st, String cateId) {
        Set<String> ids = st.where("categories", c -> str(c, "parentId").equals(cateId)).stream().map(c -> str(c, "id"))
                .collect(Collectors.toSet());
        ids.add(cateId);
        return p -> ids.contains(str(p, "cateId"));
    }

    private static List<JsonObject> cmsProducts(State st, JsonObject cms) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : cms.getAsJsonArray("productIds")) {
            JsonObject p = st.find("products", "productId", id.getAsString());
            if (p != null && onSale(p)) out.add(p);
        }
        return out;
    }

    private static Object cmsPage(Req r, String key) {
        return r.page(cards(r.st, cmsProducts(r.st, r.st.need("cms", "id", r.s(key), "专题不存在"))), "productList");
    }

    /** A product as the list beans read it (ShopRecProductBean, SearchProductBean, MallRecProductBean). */
    static JsonObject card(State st, JsonObject p) {
        JsonArray faces = new JsonArray();
        YogaApi.rows(p.getAsJsonArray("evaluations")).stream().limit(3).forEach(e -> faces.add(str(e, "imgUrl")));
        return o("productId", num(p, "productId"), "productCode", str(p, "productCode"), "productImg", img(p), "imgUrl", img(p),
                "description", str(p, "description"), "productName", str(p, "productName"), "productPrice", str(p, "price"),
                "evaluateNum", String.valueOf(p.getAsJsonArray("evaluations").size()), "evaluateUserList", faces);
    }

    private static List<JsonObject> cards(State st, List<JsonObject> ps) {
        return ps.stream().map(p -> card(st, p)).collect(toList());
    }

    private static List<JsonObject> found(Req r) {
        String key = r.s("searchKey").trim().toLowerCase();
        return onSale(r.st, p -> (str(p, "productName") + " " + str(p, "description") + " " + cateNames(r.st, str(p, "cateId"))).toLowerCase().contains(key)
                && (!r.has("cateId") || inCate(r.st, r.s("cateId")).test(p)));
    }

    /** The names of a category and its parents: a search by a category's name (the search screen's categories) finds its products. */
    private static String cateNames(State st, String cateId) {
        JsonObject c = st.find("categories", "id", cateId);
        return c == null ? "" : str(c, "name") + " " + cateNames(st, str(c, "parentId"));
    }

    private static Object search(Req r) {
        String key = r.s("searchKey").trim();
        if (!key.isEmpty() && r.i("pageNo", 1) == 1) {
            JsonObject h = r.st.find("hotSearch", "content", key);
            if (h == null) r.st.t("hotSearch").add(h = o("content", key, "count", 0));
            h.addProperty("count", num(h, "count") + 1);
        }
        double min = r.i("minPrice", -1), max = r.i("maxPrice", -1);
        // querType 2 sorts by sales; otherwise sortType 1 is price descending and 2 ascending, as the result screen sends them
        Comparator<JsonObject> by = r.i("querType", 1) == 2 ? Comparator.comparingInt((JsonObject p) -> num(p, "sales")).reversed()
                : r.i("sortType", 0) == 2 ? Comparator.comparingDouble(p -> dbl(p, "price"))
                : r.i("sortType", 0) == 1 ? Comparator.comparingDouble((JsonObject p) -> dbl(p, "price")).reversed()
                : Comparator.comparingInt(p -> num(p, "productId"));
        return r.page(cards(r.st, found(r).stream().filter(p -> (!r.has("brandId") || str(p, "storeId").equals(r.s("brandId")))
                && (min < 0 || dbl(p, "price") >= min) && (max < 0 || dbl(p, "price") <= max)).sorted(by).collect(toList())), "productList");
    }

    private static Object product(Req r) {
        JsonObject p = product(r.st, r.s("productId"));
        JsonObject x = r.st.find("stores", "storeId", str(p, "storeId"));
        JsonArray labels = new JsonArray(), names = new JsonArray();
        for (JsonElement n : p.getAsJsonArray("labels")) {
            names.add(n);
            JsonObject l = r.st.find("labels", "name", n.getAsString());
            if (l != null) labels.add(l);
        }
        int stock = YogaApi.rows(p.getAsJsonArray("skuList")).stream().mapToInt(k -> num(k, "stock")).sum();
        List<JsonObject> evs = evaluations(p, "");
        JsonObject info = pick(o("sumStock", stock, "isCollect", YogaApi.follows(r, "product", str(p, "productId")),
                        "evaluateList", list(evs.stream().limit(2).collect(toList())), "evaluateNum", evs.size(), "labelList", names, "labelList1", labels,
                        "storeInfo", pick(o("storeId", num(x, "storeId")), x, "imNo", "storeName")), p,
                "skuList", "productId", "description", "detailHtml", "productName", "productCode", "price", "originalPrice",
                "imageList", "publishStatus", "videoUrl", "videoImg", "attributeList");
        return o("info", info);
    }

    private static List<JsonObject> evaluations(JsonObject p, String level) {
        // queryLevel "3" good (4-5 stars), "2" medium (3), "1" poor (1-2), "" all.
        return YogaApi.rows(p.getAsJsonArray("evaluations")).stream().filter(e -> level.equals("3") ? num(e, "level") >= 4
                : level.equals("2") ? num(e, "level") == 3 : level.equals("1") ? num(e, "level") <= 2 : true).sorted(Comparator.comparing((JsonObject e) -> str(e, "operateTime")).reversed()).collect(toList());
    }

    private static JsonObject store(Req r) {
        return r.st.need("stores", "storeId", r.s("storeId"), "店铺不存在");
    }

    // ---- coupons ----

    private static boolean expired(JsonObject c) {
        return LocalDate.parse(str(c, "endTime").substring(0, 10)).isBefore(LocalDate.now());
    }

    private static boolean taken(Req r, JsonObject c) {
        return myCoupons(r).stream().anyMatch(m -> str(m, "couponId").equals(str(c, "couponId")));
    }

    private static List<JsonObject> myCoupons(Req r) {
        return r.st.where("memberCoupons", m -> str(m, "userId").equals(r.uid()));
    }

    /** A member's coupon with its template and store, as MineCouponBean / UseCouponBean read it. */
    static JsonObject coupon(State st, JsonObject m) {
        JsonObject c = st.find("coupons", "couponId", str(m, "couponId"));
        String use = str(m, "useStatus").equals("1") ? "1" : expired(c) ? "2" : "0";
        return pick(o("useStatus", use, "useTime", str(m, "useTime"), "memberCouponId", num(m, "memberCouponId"), "couponList", "",
                        "storeId", num(c, "storeId"), "storeName", str(st.find("stores", "storeId", str(c, "storeId")), "storeName"),
                        "couponId", num(c, "couponId")), c, "couponName", "startTime", "endTime", "minPoint", "amount", "description");
    }

    // ---- addresses ----

    private static List<JsonObject> addresses(Req r) {
        return r.st.where("addresses", a -> str(a, "userId").equals(r.uid()));
    }

    static JsonObject address(Req r, String id) {
        return addresses(r).stream().filter(a -> str(a, "id").equals(id)).findFirst()
                .orElseThrow(() -> new BackendServer.Fail(1, "收货地址不存在"));
    }

    private static Object saveAddress(Req r) {
        JsonObject a;
        if (r.has("id")) {
            a = address(r, r.s("id"));
        } else {
            for (String k : new String[]{"name", "phoneNumber", "detailAddress"}) if (!r.has(k)) fail("请填写完整的收货地址");
            a = o("id", r.st.id(), "userId", r.uid(), "defaultStatus", addresses(r).isEmpty() ? 1 : 0);
            r.st.t("addresses").add(a);
        }
        for (String k : ADDRESS) if (!k.equals("id") && r.b.has(k) && !r.b.get(k).isJsonNull()) a.add(k, r.b.get(k));
        if (num(a, "defaultStatus") == 1) addresses(r).stream().filter(x -> x != a).forEach(x -> x.addProperty("defaultStatus", 0));
        return str(a, "id");
    }

    // ---- cart ----

    private static List<JsonObject> cart(Req r) {
        return r.st.where("cart", l -> str(l, "userId").equals(r.uid()));
    }

    private static JsonObject cartLine(Req r, String skuId) {
        return cart(r).stream().filter(l -> str(l, "skuId").equals(skuId)).findFirst().orElse(null);
    }

    private static int cartCount(Req r) {
        return cart(r).stream().mapToInt(l -> num(l, "num")).sum();
    }

    static void addToCart(Req r, String skuId, int qty) {
        JsonObject k = sku(r.st, skuId);
        if (!onSale(product(r.st, str(k, "productId")))) fail("商品已下架");
        JsonObject line = cartLine(r, skuId);
        int now = (line == null ? 0 : num(line, "num")) + qty;
        if (now > num(k, "stock")) fail("库存不足");
        if (line == null) r.st.t("cart").add(o("shopCarId", r.st.id(), "userId", r.uid(), "skuId", num(k, "skuId"), "num", now, "isSelect", true));
        else line.addProperty("num", now);
    }

    private static Object updateCart(Req r) {
        if (r.s("operateType").equals("2")) {
            JsonObject line = cartLine(r, r.s("skuId"));
            if (line == null) fail("购物车中没有该商品");
            int qty = r.i("quantity", 0);
            if (qty < 1) fail("数量有误");
            if (qty > num(sku(r.st, r.s("skuId")), "stock")) fail("库存不足");
            line.addProperty("num", qty);
            return o();
        }
        boolean on = r.i("isSelect", 0) == 1;
        int type = r.i("updataType", 1);
        for (JsonObject l : cart(r)) {
            JsonObject k = sku(r.st, str(l, "skuId"));
            boolean hit = type == 3 || type == 1 && str(l, "skuId").equals(r.s("skuId"))
                    || type == 2 && str(product(r.st, str(k, "productId")), "storeId").equals(r.s("storeId"));
            if (hit) l.addProperty("isSelect", on);
        }
        return o();
    }

    /** A cart or order line as ShopProductBean reads it. */
    private static JsonObject shopProduct(Req r, JsonObject k, int qty, JsonObject line) {
        JsonObject p = product(r.st, str(k, "productId"));
        boolean ok = onSale(p) && num(k, "stock") > 0;
        return pick(o("productId", num(p, "productId"), "productName", str(p, "productName"), "productPrice", str(k, "price"),
                        "imgUrl", str(k, "imgUrl").isEmpty() ? img(p) : str(k, "imgUrl"), "num", qty,
                        "shopCarId", line == null ? "" : str(line, "shopCarId"), "isSelect", line != null && line.get("isSelect").getAsBoolean(),
                        "buttonType", ok ? 0 : 1, "buttonText", ok ? "" : num(k, "stock") > 0 ? "已下架" : "已售罄", "skuId", num(k, "skuId")), k,
                "sp1_name", "sp1_value", "sp2_name", "sp2_value");
    }

    private static boolean valid(Req r, JsonObject line) {
        JsonObject k = sku(r.st, str(line, "skuId"));
        return onSale(product(r.st, str(k, "productId"))) && num(k, "stock") > 0;
    }

    private static Object cartList(Req r) {
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        double total = 0;
        int count = 0;
        boolean all = true;
        for (JsonObject l : cart(r)) {
            JsonObject k = sku(r.st, str(l, "skuId"));
            JsonObject item = shopProduct(r, k, num(l, "num"), l);
            if (!valid(r, l)) {
                invalid.add(item);
                continue;
            }
            byStore.computeIfAbsent(str(product(r.st, str(k, "productId")), "storeId"), x -> new JsonArray()).add(item);
            count += num(l, "num");
            if (l.get("isSelect").getAsBoolean()) total += dbl(k, "price") * num(l, "num");
            else all = false;
        }
        JsonArray stores = new JsonArray();
        byStore.forEach((id, items) -> {
            JsonObject x = r.st.find("stores", "storeId", id);
            boolean every = YogaApi.rows(items).stream().allMatch(i -> i.get("isSelect").getAsBoolean());
            stores.add(o("storeId", num(x, "storeId"), "storeName", str(x, "storeName"), "storeIcon", str(x, "logo"),
                    "isStore", every, "productList", items, "isInvalidHead", false));
        });
        return o("couponPrice", money(0), "totalPrice", money(total), "productNum", count, "isAll", all && !byStore.isEmpty(),
                "invalidList", invalid, "storeList", stores);
    }

    // ---- settling an order ----

    /** The lines being bought: one SKU (buy now) or the cart's selected, valid lines. Each is {skuId, num}. */
    private static List<JsonObject> buyLines(Req r) {
        if (r.has("skuId")) return List.of(o("skuId", r.s("skuId"), "num", r.i("quantity", 1)));
        List<JsonObject> lines = cart(r).stream().filter(l -> l.get("isSelect").getAsBoolean() && valid(r, l))
                .map(l -> o("skuId", str(l, "skuId"), "num", num(l, "num"))).collect(toList());
        if (lines.isEmpty()) fail("请选择要结算的商品");
        return lines;
    }

    /** Prices the lines per store with freight and the chosen coupons, as SubmitOrderBean reads it. */
    static JsonObject settle(Req r, List<JsonObject> lines, JsonArray useCoupons) {
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject k = sku(r.st, str(l, "skuId"));
            if (!onSale(product(r.st, str(k, "productId")))) fail("商品已下架");
            if (num(l, "num") < 1) fail("数量有误");
            if (num(l, "num") > num(k, "stock")) fail("库存不足");
            byStore.computeIfAbsent(str(product(r.st, str(k, "productId")), "storeId"), x -> new ArrayList<>()).add(l);
        }
        JsonArray stores = new JsonArray(), used = new JsonArray();
        double total = 0, off = 0, freight = 0;
        for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
            JsonObject x = r.st.find("stores", "storeId", e.getKey());
            JsonArray items = new JsonArray();
            double price = 0;
            for (JsonObject l : e.getValue()) {
                JsonObject k = sku(r.st, str(l, "skuId"));
                price += dbl(k, "price") * num(l, "num");
                items.add(shopProduct(r, k, num(l, "num"), null));
            }
            double fr = price >= dbl(x, "freeFreight") ? 0 : dbl(x, "freightPrice"), cut = 0;
            for (JsonElement u : useCoupons) {
                JsonObject want = u.getAsJsonObject();
                if (!str(want, "storeId").equals(e.getKey()) || str(want, "memberCouponId").isEmpty()) continue;
                JsonObject m = r.st.find("memberCoupons", "memberCouponId", str(want, "memberCouponId"));
                JsonObject c = m == null || !str(m, "userId").equals(r.uid()) ? null : coupon(r.st, m);
                if (c == null || !str(c, "useStatus").equals("0") || !str(c, "storeId").equals(e.getKey())) fail("优惠券不可用");
                if (dbl(c, "minPoint") > price) fail("未达到优惠券使用门槛");
                cut = Math.min(price, dbl(c, "amount"));
                used.add(num(m, "memberCouponId"));
            }
            total += price + fr;
            off += cut;
            freight += fr;
            stores.add(o("storeId", num(x, "storeId"), "storeName", str(x, "storeName"), "couponPrice", cut > 0 ? money(cut) : "",
                    "freightType", 1, "freightPrice", money(fr), "price", money(price), "productList", items, "note", ""));
        }
        return o("totalPrice", money(total), "payPrice", money(total - off), "couponPrice", money(off), "storeList", stores,
                "freightPrice", money(freight), "usedCoupons", used);
    }

    // ---- orders (shared with OrderApi) ----

    static JsonObject order(Req r) {
        String id = r.has("orderId") ? r.s("orderId") : r.s("orderSn");
        OrderApi.sweep(r);
        return r.st.where("orders", x -> str(x, "userId").equals(r.uid()) && !x.get("deleted").getAsBoolean()
                        && (str(x, "orderId").equals(id) || str(x, "orderSn").equals(id))).stream().findFirst()
                .orElseThrow(() -> new BackendServer.Fail(1, "订单不存在"));
    }

    static long secondsLeft(JsonObject x, int closeMinutes) {
        return Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(x, "createTime"), TIME).plusMinutes(closeMinutes)).toSeconds();
    }
}
