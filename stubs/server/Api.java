/*
 * Stand-in for the app's backend server (stubs/server): the API behind Server. Every path the app
 * calls answers from the state seeded from seed.json and changed by the requests,
 * kept in memory while the server runs. Envelope: executeResult "1" success, "0" failure with
 * executeMessage, "-10" invalid login; payload keys at the top level.
 */
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings({"unchecked", "rawtypes"})
final class Api {
    static final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    static final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    static final Map<String, Object[]> sms = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static final String IMG = "https://www.shop.example/medical/img/";
    static long ids = 10000;

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static Fail fail(String msg) { return new Fail("0", msg); }

    /** One request: its fields (keys matched case-insensitively), headers, host and uploaded files. */
    static final class Req {
        final Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> h;
        final String host;
        final List<Object[]> files;

        Req(Map<String, Object> params, Map<String, String> headers, String host, List<Object[]> files) {
            params.forEach((k, v) -> { if (str(p.get(k)).isEmpty()) p.put(k, v); });
            this.h = headers;
            this.host = host;
            this.files = files;
        }

        String s(String k) { return str(p.get(k)); }

        int i(String k, int d) {
            try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; }
        }

        List<String> list(String k) {
            Object v = p.get(k);
            String s = str(v);
            if (s.startsWith("[")) v = Json.parse(s);
            if (v instanceof List) return ((List<Object>) v).stream().map(Api::str).collect(Collectors.toList());
            return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
        }

        /** The caller: body userId (or signature, or header x-s-userID); a token sent must be the user's, strict needs one. */
        Map<String, Object> user(boolean strict) {
            String id = s("userId").isEmpty() ? str(h.get("x-s-userid")) : s("userId");
            Map<String, Object> u = one("users", "userId", id);
            if (u == null && id.isEmpty()) u = one("users", "signature", s("signature"));
            String token = s("accessToken").isEmpty() ? str(h.get("x-s-token")) : s("accessToken");
            if (u == null || (strict || !token.isEmpty()) && !token.equals(u.get("accessToken")))
                throw new Fail("-10", "登录已失效，请重新登录");
            return u;
        }

        Map<String, Object> optUser() {
            try { return user(false); } catch (Fail f) { return null; }
        }

        /** A list sent as a list or as JSON text; empty when absent. */
        List<Object> array(String k) {
            Object v = p.get(k);
            return v instanceof List ? (List<Object>) v : (List<Object>) Json.parse(s(k).isEmpty() ? "[]" : s(k));
        }

        /** A page of a list under its key, with the total count and the page numbers. */
        Map<String, Object> paged(String key, List<?> all, Object... kv) {
            int size = Math.max(1, i("pageSize", 10)), pos = Math.max(1, i("pagePos", 1)), from = (pos - 1) * size;
            Map<String, Object> r = ok(kv);
            r.put(key, from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            r.put("count", all.size());
            r.put("currentPage", pos);
            r.put("totalPages", (all.size() + size - 1) / size);
            return r;
        }
    }

    // ---------------------------------------------------------------- state helpers

    static void load(String seed) {
        db.clear();
        ((Map<String, Object>) Json.parse(seed)).forEach((k, v) -> { if (v instanceof List) db.put(k, (List) v); });
        for (Map<String, Object> u : t("users")) u.put("accessToken", token());
    }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString().trim();
    }

    /** A JSON object sent as an object or as JSON text. */
    static Map<String, Object> obj(Object v) { return v instanceof Map ? (Map<String, Object>) v : (Map<String, Object>) Json.parse(str(v)); }

    static double num(Object v) {
        try { return Double.parseDouble(str(v)); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double d) { return str(Math.round(d * 100) / 100.0); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("executeResult", "1", "executeMessage", "操作成功");
        r.putAll(m(kv));
        return r;
    }

    static List<Map<String, Object>> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    static Map<String, Object> one(String table, String key, Object v) {
        String s = str(v);
        if (s.isEmpty()) return null;
        for (Map<String, Object> r : t(table)) if (s.equals(str(r.get(key)))) return r;
        return null;
    }

    static List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    static List<Map<String, Object>> mine(String table, Map<String, Object> u) {
        return where(table, r -> str(r.get("userId")).equals(str(u.get("userId"))));
    }

    static Map<String, Object> owned(String table, String key, Object v, Map<String, Object> u) {
        Map<String, Object> r = one(table, key, v);
        if (r == null || !str(r.get("userId")).equals(str(u.get("userId")))) throw fail("记录不存在");
        return r;
    }

    /** Copies the named keys that src holds. */
    static Map<String, Object> pick(Map<String, Object> src, String keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys.split(" ")) if (src != null && src.containsKey(k)) r.put(k, src.get(k));
        return r;
    }

    static <T> List<T> map(List<Map<String, Object>> l, Function<Map<String, Object>, T> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static long id() { return ++ids; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String token() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    static boolean has(Object text, String q) { return q.isEmpty() || str(text).contains(q); }

    static Map<String, Object> insert(String table, Map<String, Object> r) {
        t(table).add(0, r);
        return r;
    }

    static void message(Object userId, String type, String title, String content, Object detailId) {
        insert("messages", m("messageId", id(), "userId", userId, "messageType", type, "title", title, "messageContent", content,
                "messageSendTime", now(), "isRead", "0", "detailId", detailId));
    }

    static void feedback(Map<String, Object> u, String content) {
        insert("feedback", m("id", id(), "userId", u.get("userId"), "type", "1", "content", content, "name", u.get("nickName"), "createTime", now(), "time", now(), "answer", "", "answerType", "0"));
    }

    static void code(String phone, String code) {
        Object[] c = sms.get(phone);
        if (c == null || code.isEmpty() || !c[0].equals(code) || System.currentTimeMillis() - (Long) c[1] > 600_000)
            throw fail("验证码错误或已过期");
        sms.remove(phone);
    }

    // ---------------------------------------------------------------- shapes

    static String pic(Map<String, Object> r) {
        List<Object> l = (List<Object>) r.get("images");
        return l == null || l.isEmpty() ? "" : str(l.get(0));
    }

    static Map<String, Object> goods(Object id) { return one("goods", "goodsID", id); }

    static Map<String, Object> consumable(Object id) { return one("consumables", "consumableId", id); }

    /** The goods type of an item: the one given, else "2" for a consumable that is no goods item, else "1". */
    static String kind(Object id, String type) { return !type.isEmpty() ? type : goods(id) == null && consumable(id) != null ? "2" : "1"; }

    /** The item of a type: a consumable for "2", else a goods item. */
    static Map<String, Object> item(Object id, String type) { return "2".equals(type) ? consumable(id) : goods(id); }

    /** A goods item under every name the app's goods beans read (EquipEntity, YXGoodBean, GoodsBean, home items). */
    static Map<String, Object> goodsJson(Map<String, Object> g) {
        Map<String, Object> b = one("brands", "goodsBrandId", g.get("goodsBrandId")), pv = one("pavilions", "pavilionId", g.get("pavilionId"));
        Object id = g.get("goodsID"), name = g.get("goodsName"), brand = b == null ? "" : b.get("goodsBrandName"), price = g.get("goodPrice"), p = pic(g);
        Map<String, Object> r = m("goodsID", id, "goodsId", id, "recordId", id, "sptId", id, "goodsModelId", id,
                "goodsName", name, "productName", name, "spmch", name, "spmc", name,
                "goodsImageUrl", p, "picUrl", p, "smallImage", p, "thumbnail", p,
                "goodsBrandName", brand, "goodsBrand", brand, "brand", brand,
                "model", g.get("goodsModel"), "goodPrice", price, "huiytj", num(price), "marketPrce", price,
                "shengccj", g.get("factoryName"), "shpchd", g.get("factoryName"), "kcshl", g.get("number"),
                "pavilionName", pv == null ? "" : pv.get("pavilionName"), "isHaoCai", "0");
        r.putAll(pick(g, "goodsBrandId goodsModel goodsNameId factoryName pavilionId number dw specification integral isBankServe "
                + "isHot isNew isRecommend isYouHui isGuoChan isQuality isLimit validDays createTime"));
        return r;
    }

    static Map<String, Object> consumableJson(Map<String, Object> c) {
        Map<String, Object> b = one("consumableBrands", "id", c.get("consumableBrandId"));
        List<Object> imgs = (List<Object>) c.get("images");
        Map<String, Object> r = pick(c, "consumableId name number consumableBrandId model units manufacturer marketPrice registerNumber integral isUse introduce sortNum");
        r.putAll(m("consumableBrandName", b == null ? "" : b.get("name"), "smallImage", pic(c), "smallImages", pic(c), "imagesUrl", imgs,
                "appImages", imgs.stream().map(Api::str).collect(Collectors.joining(",")), "num", str(c.getOrDefault("num", 0))));
        return r;
    }

    /** A promotional item (banner, ad, activity, headline, medical map) under the names of BannerBean and DbXBBannerBean. */
    static Map<String, Object> promoJson(Map<String, Object> b) {
        Map<String, Object> r = pick(b, "id goodsID picUrl codeType codeUrl headlineContent title content isUse");
        r.putAll(m("type", b.getOrDefault("type", b.get("codeType")), "bannerId", b.get("id"), "url", b.get("codeUrl"), "namme", b.get("title"), "recordID", b.get("goodsID")));
        return r;
    }

    /** The banners of a place (home, product, legacy, haocai, ...). */
    static List<Map<String, Object>> banners(String place) { return map(where("banners", b -> place.equals(b.get("place"))), Api::promoJson); }

    /** The first activity of a place, or null. */
    static Map<String, Object> activity(String place) {
        List<Map<String, Object>> l = where("activities", a -> place.equals(a.get("place")));
        return l.isEmpty() ? null : promoJson(l.get(0));
    }

    static Map<String, Object> pavilionJson(Map<String, Object> p, int position) {
        Map<String, Object> r = pick(p, "pavilionId pavilionName pavilionImgUrl type h5 switchType letter parentId");
        r.putAll(m("classId", p.get("pavilionId"), "className", p.get("pavilionName"), "position", position));
        return r;
    }

    static List<Map<String, Object>> tagTree(Object pavilionId) {
        return map(where("tags", tg -> str(tg.get("pavilionId")).equals(str(pavilionId))), tg -> m("id", tg.get("id"), "name", tg.get("name"),
                "tagChildList", map((List<Map<String, Object>>) tg.get("tagChildList"), c -> m("tagId", c.get("tagId"), "tagName", c.get("tagName"), "imageUrl", IMG + "tag-" + str(c.get("tagId")) + ".png"))));
    }

    static boolean onShelf(Map<String, Object> g) { return "1".equals(g.get("onShelf")); }

    static List<Map<String, Object>> shelf(Predicate<Map<String, Object>> p) { return where("goods", g -> onShelf(g) && p.test(g)); }

    static boolean tagged(Map<String, Object> g, List<String> tags) {
        return tags.isEmpty() || ((List<Object>) g.get("tags")).stream().anyMatch(x -> tags.contains(str(x)));
    }

    static boolean home(Map<String, Object> g, String section) { return ((List<Object>) g.get("home")).contains(section); }

    /** A cart line under the names of CartBean2.ProductBean, YXShoppingCartBean and YXGoodBean; null once its item is gone. */
    static Map<String, Object> line(Map<String, Object> c) {
        boolean hc = "2".equals(str(c.get("goodsType")));
        Map<String, Object> item = item(c.get("goodsId"), str(c.get("goodsType")));
        if (item == null) return null;
        Map<String, Object> o = hc ? consumableJson(item) : goodsJson(item);
        Object name = o.get(hc ? "name" : "goodsName"), brand = o.get(hc ? "consumableBrandName" : "goodsBrandName"), price = item.get(hc ? "marketPrice" : "goodPrice");
        Object fac = o.get(hc ? "manufacturer" : "factoryName");
        return m("cartId", c.get("cartId"), "goodsType", hc ? "2" : "1", "goodsId", c.get("goodsId"), "thumbnail", o.get("smallImage"), "spmch", name, "spmc", name,
                "brand", brand, "model", o.get("model"), "huiytj", num(price), "integral", o.get("integral"), "shengccj", fac, "shpchd", fac,
                "spbh", hc ? item.get("number") : item.get("goodsID"), "specification", item.getOrDefault("specification", item.get("model")),
                "dw", item.getOrDefault("dw", item.get("units")), "kcshl", hc ? 999 : num(item.get("number")), "zbz", 1, "ifclzbz", "0", "number", c.get("number"));
    }

    static List<Map<String, Object>> cartLines(Map<String, Object> u, String type) {
        return mine("cart", u).stream().filter(c -> type == null || type.equals(str(c.get("goodsType"))))
                .map(Api::line).filter(x -> x != null).collect(Collectors.toList());
    }

    static void addToCart(Map<String, Object> u, Object goodsId, String goodsType, long n) {
        goodsType = kind(goodsId, goodsType);
        Map<String, Object> item = item(goodsId, goodsType);
        if (item == null) throw fail("商品不存在");
        if ("2".equals(goodsType) ? !"1".equals(item.get("isUse")) : !onShelf(item)) throw fail("该产品已下架");
        goodsId = item.get("2".equals(goodsType) ? "consumableId" : "goodsID");
        for (Map<String, Object> c : mine("cart", u)) {
            if (str(c.get("goodsId")).equals(str(goodsId)) && str(c.get("goodsType")).equals(goodsType)) {
                c.put("number", (long) num(c.get("number")) + n);
                return;
            }
        }
        t("cart").add(m("cartId", id(), "userId", u.get("userId"), "goodsType", goodsType, "goodsId", goodsId, "number", n));
    }

    /** An order under the names of MyOrderBean.OrderListBean and YXOrderBean, totals computed from its lines. */
    static Map<String, Object> orderJson(Map<String, Object> o) {
        double total = 0, qty = 0, integral = 0;
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Map<String, Object> l : (List<Map<String, Object>>) o.get("lines")) {
            Map<String, Object> c = line(m("goodsId", l.get("goodsId"), "goodsType", l.get("goodsType"), "number", l.get("number")));
            double n = num(l.get("number"));
            total += n * num(l.get("dj"));
            qty += n;
            integral += n * (c == null ? 0 : num(c.get("integral")));
            goodsList.add(m("orderId", o.get("orderId"), "goodsId", l.get("goodsId"), "goodsType", l.get("goodsType"), "spmc", c == null ? "" : c.get("spmc"),
                    "brand", c == null ? "" : c.get("brand"), "model", c == null ? "" : c.get("model"), "thumbnail", c == null ? "" : c.get("thumbnail"),
                    "dj", l.get("dj"), "wcsl", str(l.get("number"))));
        }
        Map<String, Object> r = pick(o, "orderId orderNumber createTime type orderType contractType contract contractApplyState applyNo rejectReason disMoney payImg");
        r.putAll(m("djbh", o.get("orderNumber"), "sumwcsl", money(qty), "hsjehz", money(total), "realMoney", money(total - num(o.get("disMoney"))), "orderIntegral", money(integral),
                "orderGoodsList", goodsList, "kuaidiList", map((List<Map<String, Object>>) o.get("kuaidiList"), Api::kuaidiJson)));
        return r;
    }

    static Map<String, Object> kuaidiJson(Map<String, Object> k) {
        Map<String, Object> r = new LinkedHashMap<>(k);
        Map<String, Object> g = goods(k.get("goodsId")), c = g == null ? consumable(k.get("goodsId")) : null;
        r.put("thumbnail", g != null ? pic(g) : c != null ? pic(c) : "");
        r.put("goodsName", g != null ? g.get("goodsName") : c != null ? c.get("name") : "");
        return r;
    }

    static Map<String, Object> order(Object orderId, Map<String, Object> u) { return owned("orders", "orderId", orderId, u); }

    static void setState(Map<String, Object> o, String from, String to, String msg) {
        if (!Arrays.asList(from.split(",")).contains(str(o.get("orderType")))) throw fail(msg);
        o.put("orderType", to);
    }

    /** Creates one order per goods type from {goodsId, goodsType, number} lines and removes them from the cart. */
    static void submit(Map<String, Object> u, List<Map<String, Object>> picked, String contractType, String contractTypeConsumable) {
        Map<String, List<Map<String, Object>>> byType = new TreeMap<>();
        for (Map<String, Object> l : picked) {
            Object gid = l.get("goodsId");
            String type = kind(gid, str(l.get("goodsType")));
            Map<String, Object> item = item(gid, type);
            long n = (long) num(l.get("number"));
            if (item == null || n <= 0) throw fail("商品信息有误");
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(m("goodsId", item.get("2".equals(type) ? "consumableId" : "goodsID"), "goodsType", type, "number", n, "dj", item.get("2".equals(type) ? "marketPrice" : "goodPrice")));
        }
        if (byType.isEmpty()) throw fail("请选择商品");
        byType.forEach((type, lines) -> {
            long id = id();
            String contract = "1".equals(type) ? contractType : contractTypeConsumable;
            Map<String, Object> o = insert("orders", m("orderId", id, "userId", u.get("userId"), "orderNumber", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                    "createTime", now(), "type", type, "orderType", "1", "contractType", contract, "contract", "1".equals(contract) ? "1" : "0",
                    "contractApplyState", "1".equals(contract) ? "0" : "", "applyNo", "1".equals(contract) ? "HT" + id : "", "rejectReason", "", "disMoney", "0",
                    "lines", lines, "kuaidiList", new ArrayList<>()));
            for (Map<String, Object> l : lines)
                t("cart").removeIf(c -> str(c.get("userId")).equals(str(u.get("userId"))) && str(c.get("goodsId")).equals(str(l.get("goodsId"))) && str(c.get("goodsType")).equals(type));
            message(u.get("userId"), "2", "订单已提交", "订单 " + o.get("orderNumber") + " 已提交，等待审核。", id);
        });
    }

    /** The user's profile, without password and session keys (only login answers carry those). */
    static Map<String, Object> pub(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>(u);
        for (String k : new String[]{"passWord", "phoneVerified", "accessToken", "signature"}) r.remove(k);
        return r;
    }

    static Map<String, Object> loginAnswer(Map<String, Object> u) {
        Map<String, Object> r = ok(), user = pub(u);
        user.putAll(m("accessToken", u.get("accessToken"), "signature", u.get("signature")));
        r.putAll(user);
        r.put("hospital", user);
        return r;
    }

    static Map<String, Object> byUser(String table, Map<String, Object> u) {
        List<Map<String, Object>> l = mine(table, u);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Stores the request's own fields (not identity or session keys) as the user's record in table, replacing an older one. */
    static Map<String, Object> keep(String table, Req r, Map<String, Object> u) {
        Map<String, Object> rec = new LinkedHashMap<>();
        r.p.forEach((k, v) -> { if (!Arrays.asList("userid", "accesstoken", "password", "signature", "executeresult", "executemessage", "phone").contains(k.toLowerCase())) rec.put(k, v); });
        Map<String, Object> old = byUser(table, u);
        if (old != null) t(table).remove(old);
        rec.put("userId", u.get("userId"));
        return insert(table, rec);
    }

    static Map<String, Object> upload(Req r) {
        if (r.files.isEmpty()) throw fail("请选择文件");
        Object[] f = r.files.get(0);
        try {
            return ok("fileUrl", Server.save(r.host, (String) f[1], (byte[]) f[2]));
        } catch (java.io.IOException e) {
            throw fail("文件保存失败");
        }
    }

    static Map<String, Object> baodan(Map<String, Object> b) {
        Map<String, Object> r = new LinkedHashMap<>(b);
        Map<String, Object> h = one("hospitals", "hospitalId", b.get("hospitalId")), n = one("names", "goodsNameId", b.get("goodsNameId"));
        Map<String, Object> br = one("brands", "goodsBrandId", b.get("goodsBrandId")), g = goods(b.get("goodsModelId"));
        if (h != null) r.putAll(m("hospitalName", h.get("hospitalName"), "hospitalAddress", h.get("address"), "hospitalProvinceId", h.get("provinceId"), "hospitalCityId", h.get("cityId"), "hospitalAreaId", h.get("areaId")));
        if (n != null) r.put("goodsName", n.get("goodsName"));
        if (br != null) r.put("goodsBrandName", br.get("goodsBrandName"));
        if (g != null) r.putAll(m("goodsModel", g.get("goodsModel"), "factoryName", g.get("factoryName"), "marketPrice", num(g.get("goodPrice"))));
        Map<String, Object> p = g == null ? null : one("pavilions", "pavilionId", g.get("pavilionId"));
        if (p != null) r.putAll(m("pavilionId", p.get("pavilionId"), "pavilionName", p.get("pavilionName")));
        r.put("baoDanState", (int) num(b.get("baoDanState")));
        r.put("orderId", b.get("baoDanId"));
        return r;
    }

    static void history(Map<String, Object> b, int state, String content, String reason) {
        if (state >= 0) b.put("baoDanState", state);
        ((List<Object>) b.computeIfAbsent("baodanStateList", k -> new ArrayList<>())).add(0, m("baoDanState", str(b.get("baoDanState")), "state", str(b.get("baoDanState")),
                "content", content, "time", now(), "stateTime", now(), "type", "1", "failReason", reason));
        message(b.get("userId"), "2", "报单状态更新", "报单 " + b.get("baoDanNum") + "：" + content, b.get("baoDanId"));
    }

    /** A report the caller may see: its own, or any for a supplier (userType 3). */
    static Map<String, Object> report(Req r, Map<String, Object> u) {
        Map<String, Object> b = one("baodan", "baoDanId", r.s("baoDanId").isEmpty() ? r.s("orderId") : r.s("baoDanId"));
        if (b == null || !"3".equals(u.get("userType")) && !str(b.get("userId")).equals(str(u.get("userId")))) throw fail("报单不存在");
        return b;
    }

    static Map<String, Object> supplierReport(Req r, String states, String msg) {
        Map<String, Object> u = r.user(false);
        if (!"3".equals(u.get("userType"))) throw fail("没有权限");
        Map<String, Object> b = report(r, u);
        if (!states.isEmpty() && !Arrays.asList(states.split(",")).contains(str(b.get("baoDanState")))) throw fail(msg);
        return b;
    }

    static Map<String, Object> express(String company, String number) {
        for (Map<String, Object> e : t("express"))
            if (str(e.get("expressNumber")).equals(number) && (company.isEmpty() || str(e.get("companyCode")).equals(company))) return e;
        throw fail("暂无物流信息");
    }

    /** Attaches shipments ({companyCode, companyName, expressNumber, ...}) and starts a trace for each waybill. */
    static void ship(List<Object> parcels, Map<String, Object> to, Object goodsId) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : parcels == null ? new ArrayList<>() : parcels) all.add(obj(o));
        if (all.isEmpty() || all.stream().anyMatch(k -> str(k.get("expressNumber")).isEmpty())) throw fail("请填写物流信息");
        for (Map<String, Object> k : all) {
            String code = str(k.get("companyCode")), nu = str(k.get("expressNumber"));
            Map<String, Object> c = one("companies", "companyCode", code);
            String company = c == null ? str(k.get("companyName")) : str(c.get("companyName"));
            ((List<Object>) to.computeIfAbsent("kuaidiList", x -> new ArrayList<>())).add(m("companyName", company, "companyCode", code, "expressNumber", nu,
                    "expressDescribe", str(k.get("expressDescribe")), "expressPerson", str(k.get("expressPerson")), "expressPhone", str(k.get("expressPhone")), "goodsId", goodsId));
            t("express").add(m("expressNumber", nu, "companyCode", code, "state", "1", "data", new ArrayList<>(List.of(m("time", now(), "context", "快件已由" + company + "揽收")))));
        }
    }

    // ---------------------------------------------------------------- entry points

    static synchronized Map<String, Object> call(String path, Map<String, Object> params, Map<String, String> headers, String host, List<Object[]> files) {
        Function<Req, Map<String, Object>> f = routes.get(path);
        if (f == null) return m("executeResult", "0", "executeMessage", "接口不存在：" + path);
        try {
            return f.apply(new Req(params, headers, host, files));
        } catch (Fail e) {
            return m("executeResult", e.code, "executeMessage", e.getMessage());
        }
    }

    /** The page a data URL opens (news?newID=, menus?menuId=, banners?id=, orders?orderId= for contracts): the record whose id is v. */
    static synchronized String page(String table, String v) {
        if (!Arrays.asList("news", "menus", "banners", "activities", "headlines", "maps", "orders").contains(table)) return null;
        Map<String, Object> r = t(table).stream().filter(x -> str(x.values().iterator().next()).equals(v)).findFirst().orElse(null);
        if (r == null) return null;
        String title, body;
        if (table.equals("orders")) {
            Map<String, Object> o = orderJson(r);
            title = "采购合同 " + o.get("applyNo");
            body = "订单号：" + o.get("orderNumber") + "<br>" + ((List<Map<String, Object>>) o.get("orderGoodsList")).stream()
                    .map(g -> g.get("spmc") + " × " + g.get("wcsl") + "，单价 " + g.get("dj")).collect(Collectors.joining("<br>"))
                    + "<br>合计：" + o.get("realMoney") + " 元<br>状态：" + ("3".equals(str(r.get("contractApplyState"))) ? "已签署" : "待签署");
        } else {
            title = str(r.getOrDefault("title", r.get("newTitle")));
            body = str(r.get("content"));
        }
        String esc = title.replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc + "</title></head><body><h3>" + esc + "</h3><p>" + body + "</p></body></html>";
    }

    static void on(String path, Function<Req, Map<String, Object>> f) { routes.put(path, f); }

    static {
        // ------------------------------------------------------------ account
        on("SysApp/Register/GetSmsCode.action", r -> {
            String phone = r.s("phone"), purpose = r.s("verifyCodeType");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (purpose.isEmpty()) purpose = "1".equals(r.s("type")) ? "0" : "login";
            boolean forNew = purpose.equals("0") || purpose.equals("4"), exists = one("users", "phone", phone) != null;
            if (forNew && exists) throw fail("该手机号已注册");
            if (!forNew && !exists) throw fail("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1_000_000));
            sms.put(phone, new Object[]{code, System.currentTimeMillis()});
            Server.log("SMS code for " + phone + " (verifyCodeType " + purpose + "): " + code);
            return ok();
        });
        on("SysApp/Register/accountRegister.action", r -> {
            String phone = r.s("phone");
            if (one("users", "phone", phone) != null) throw fail("该手机号已注册");
            code(phone, r.s("smsCode").isEmpty() ? r.s("verifyCode") : r.s("smsCode"));
            Map<String, Object> u = m("userId", id(), "phone", phone, "passWord", r.s("passWord"), "signature", "sg" + token().substring(0, 8),
                    "nickName", phone.substring(0, 3) + "****" + phone.substring(7), "userName", "", "userHeadPhotoUrl", "", "userType", "0", "applyType", "1",
                    "state", "0", "contractState", "404", "isConsumable", "1", "isSign", "0", "signInteg", "5", "points", "0", "jztStatus", "1",
                    "enableInteg", "0", "unableInteg", "0", "money", "0", "cashAmount", "0", "ticketAmount", "0", "ticketWaitAmount", "0",
                    "fundMoney", "0", "ableMoney", "0", "recommendedPhone", r.s("recommendedPhone"), "createTime", now(), "accessToken", token());
            t("users").add(u);
            return loginAnswer(u);
        });
        on("SysApp/Login/SysCheckLogin.action", r -> {
            Map<String, Object> u = one("users", "phone", r.s("phone"));
            if (!r.s("passWord").isEmpty()) {
                if (u == null || !r.s("passWord").equals(u.get("passWord"))) throw fail("手机号或密码错误");
            } else {
                if (u == null) throw fail("该手机号未注册");
                code(r.s("phone"), r.s("verifyCode").isEmpty() ? r.s("smsCode") : r.s("verifyCode"));
            }
            u.put("accessToken", token());
            return loginAnswer(u);
        });
        on("SysApp/ResetPassWord/ResetPassWord.action", r -> {
            Map<String, Object> u = one("users", "phone", r.s("phone"));
            if (u == null) throw fail("该手机号未注册");
            if (r.s("passWord").isEmpty()) throw fail("请输入新密码");
            code(r.s("phone"), r.s("smsCode"));
            u.put("passWord", r.s("passWord"));
            u.put("accessToken", token());
            return loginAnswer(u);
        });
        on("SysApp/ResetPassWord/UpdatePassWord.action", r -> {
            Map<String, Object> u = r.user(true);
            if (!r.s("oldPassword").equals(u.get("passWord"))) throw fail("原密码错误");
            if (r.s("newPassword").isEmpty()) throw fail("请输入新密码");
            u.put("passWord", r.s("newPassword"));
            u.put("accessToken", token());
            return ok();
        });
        on("SysApp/ResetPassWord/UpdatePassWordByCode.action", r -> {
            Map<String, Object> u = r.user(true);
            if (r.s("passWord").isEmpty()) throw fail("请输入新密码");
            code(str(u.get("phone")), r.s("smsCode"));
            u.put("passWord", r.s("passWord"));
            return ok();
        });
        on("SysApp/ResetPassWord/PreUpdatePhone.action", r -> {
            Map<String, Object> u = r.user(true);
            if (!r.s("phone").equals(u.get("phone"))) throw fail("请使用当前绑定的手机号");
            code(r.s("phone"), r.s("smsCode"));
            u.put("phoneVerified", System.currentTimeMillis());
            return ok();
        });
        on("SysApp/ResetPassWord/UpdatePhone.action", r -> {
            Map<String, Object> u = r.user(true);
            if (System.currentTimeMillis() - (long) num(u.get("phoneVerified")) > 1_800_000) throw fail("请先验证原手机号");
            if (one("users", "phone", r.s("phone")) != null) throw fail("该手机号已注册");
            code(r.s("phone"), r.s("smsCode"));
            u.put("phone", r.s("phone"));
            u.remove("phoneVerified");
            u.put("accessToken", token());
            return ok();
        });
        on("SysApp/UserData/PersonIndex.action", r -> {
            Map<String, Object> u = r.user(true), c = byUser("certs", u), res = ok();
            res.putAll(pub(u));
            if (c != null) res.putAll(m("takePerson", c.get("takePerson"), "takePhone", c.get("takePhone"), "userAddress", c.get("address"), "hospitalName", c.get("hospitalName")));
            return res;
        });
        on("SysApp/Sales/PersonIndex.action", r -> {
            Map<String, Object> u = r.user(false), a = byUser("applies", u), res = ok();
            List<Map<String, Object>> reports = mine("baodan", u);
            res.putAll(pub(u));
            if (a != null) res.putAll(a);
            res.putAll(m("state", a == null ? ("0".equals(u.get("applyType")) ? "" : "1") : a.get("state"), "userAdress", a == null ? "" : a.get("address"), "orderNum", str(reports.size()),
                    "dealNum", money(reports.stream().mapToDouble(b -> num(b.get("dealPriceSmall"))).sum()),
                    "totalCommissionAmount", money(mine("cashes", u).stream().filter(c -> !"3".equals(c.get("type"))).mapToDouble(c -> num(c.get("money"))).sum()),
                    "couponsCount", str(mine("coupons", u).stream().filter(c -> "1".equals(c.get("type"))).count()), "totalAmount", u.get("cashAmount")));
            return res;
        });
        on("SysApp/Common/UpdatePersonalInfomation.action", r -> {
            Map<String, Object> u = r.user(false);
            for (String k : new String[]{"userHeadPhotoUrl", "nickName", "userName"}) if (!r.s(k).isEmpty()) u.put(k, r.s(k));
            return ok();
        });

        // ------------------------------------------------------------ home and promotions
        on("SysApp/AppHome/GetAppHomeData.action", r -> {
            List<Map<String, Object>> brands = t("brands"), pairs = new ArrayList<>();
            for (int k = 0; k + 1 < brands.size(); k += 2) {
                Map<String, Object> a = brands.get(k), b = brands.get(k + 1);
                pairs.add(m("brand1", m("logoUrl", a.get("logoUrl"), "goodsBrandName", a.get("goodsBrandName"), "brandId", a.get("goodsBrandId")),
                        "brand2", m("logoUrl", b.get("logoUrl"), "goodsBrandName", b.get("goodsBrandName"), "brandId", b.get("goodsBrandId"))));
            }
            Map<String, Object>[] maps = new Map[2];
            for (int k = 0; k < 2; k++) {
                String section = str(k + 3);
                Map<String, Object> mp = one("maps", "home", section);
                maps[k] = mp == null ? m("isUse", "0", "medicalList", new ArrayList<>()) : promoJson(mp);
                maps[k].put("medicalList", map(shelf(g -> home(g, section)), Api::goodsJson));
            }
            return ok("banners", banners("home"), "headlines", map(t("headlines"), Api::promoJson),
                    "medicalList", map(shelf(g -> home(g, "1")), Api::goodsJson), "medicalList2", map(shelf(g -> home(g, "2")), Api::goodsJson),
                    "activity", activity("home"), "medicalMap", maps[0], "medicalMap2", maps[1],
                    "voiceExplainList", map(t("voices"), v -> m("id", v.get("id"), "playNumber", str(v.get("playNumber")), "fileUrl", v.get("fileUrl"),
                            "number", str(((List<?>) v.get("children")).size()), "content", v.get("content"))),
                    "vedios", t("videos").subList(0, Math.min(4, t("videos").size())), "brands", pairs);
        });
        on("SysApp/GuessProduct/GetGuessProductList.action", r -> {
            List<Map<String, Object>> l = shelf(g -> true);
            Function<Map<String, Object>, Long> liked = g -> t("collections").stream().filter(c -> str(c.get("goodsID")).equals(str(g.get("goodsID")))).count();
            l.sort(Comparator.comparing(liked).reversed().thenComparing(g -> str(g.get("createTime")), Comparator.reverseOrder()));
            return r.paged("popularProduct", map(l, Api::goodsJson));
        });
        on("SysApp/AppHome/GetAppProductHomeData.action", r -> {
            List<Map<String, Object>> newest = shelf(g -> true);
            newest.sort(Comparator.comparing(g -> str(g.get("createTime")), Comparator.reverseOrder()));
            return ok("bannerList", banners("product"), "activityModel", activity("product"),
                    "hotProductList", map(shelf(g -> "1".equals(g.get("isHot"))), g -> {
                        Map<String, Object> o = goodsJson(g);
                        long sold = t("orders").stream().flatMap(x -> ((List<Map<String, Object>>) x.get("lines")).stream())
                                .filter(l -> str(l.get("goodsId")).equals(str(g.get("goodsID"))) && "1".equals(str(l.get("goodsType")))).mapToLong(l -> (long) num(l.get("number"))).sum();
                        o.put("amount", str(sold));
                        o.put("productNum", str(sold));
                        return o;
                    }),
                    "newProductList", map(newest.subList(0, Math.min(4, newest.size())), Api::goodsJson),
                    "recommendProductList", map(shelf(g -> "1".equals(g.get("isRecommend"))), Api::goodsJson));
        });
        on("SysApp/AppHome/QueryNewProductList.action", r -> {
            List<Map<String, Object>> l = shelf(g -> has(g.get("goodsName"), r.s("name")));
            l.sort(Comparator.comparing(g -> str(g.get("createTime")), Comparator.reverseOrder()));
            return r.paged("newProductList", map(l, Api::goodsJson));
        });
        on("SysApp/AppHome/GetHeadLineList.action", r -> ok("headLineList", map(t("headlines"), Api::promoJson)));
        on("SysApp/AppHome/QueryShareDetail.action", r -> {
            String table = Map.of("1", "banners", "2", "activities", "3", "headlines", "4", "maps").get(r.s("type"));
            Map<String, Object> item = table == null ? null : one(table, "id", r.s("id"));
            if (item == null) throw fail("分享内容不存在");
            return ok("map", m("shareTitle", item.get("title"), "shareContent", item.get("content")));
        });
        on("SysApp/AppHome/GetBasicMedicalList.action", r ->
                r.paged("medicalList", map(shelf(g -> home(g, r.s("type")) && has(g.get("goodsName"), r.s("goodsName"))), Api::goodsJson)));
        on("SysApp/Common/GetTuiJianWei.action", r -> {
            List<Map<String, Object>> rec = shelf(g -> "1".equals(g.get("isRecommend")));
            List<Map<String, Object>> slots = new ArrayList<>();
            for (int k = 0; k < rec.size(); k++) {
                Map<String, Object> g = rec.get(k);
                slots.add(m("srtImageUrl", pic(g), "srtNumber", str(k + 1), "srtSgtId", g.get("goodsID"), "srtBannerLink", "", "srtType", "1", "bannerName", g.get("goodsName"), "type", "2", "count", "0"));
            }
            double sales = t("orders").stream().mapToDouble(o -> num(orderJson(o).get("hsjehz"))).sum();
            return ok("RecommendBitList", slots, "orderNum", t("orders").size(), "goodTotal", str(shelf(g -> true).size()), "salesMoneyTotal", money(sales),
                    "hospitalTotal", str(t("hospitals").size()), "salesBusinessTotal", str(t("users").size()), "count", str(slots.size()),
                    "bannerList", banners("legacy"));
        });
        on("SysApp/Common/GetBannerList.action", r -> ok("bannerList",
                map(where("banners", b -> "pavilion".equals(b.get("place")) && (r.s("parentId").isEmpty() || r.s("parentId").equals(str(b.get("parentId"))))), Api::promoJson)));
        on("SysApp/AppVersion/QueryBannerList.action", r -> ok("bannerList", banners("legacy")));
        on("SysApp/AppVersion/GetAppVersion.action", r -> {
            Map<String, Object> res = ok();
            res.putAll(t("version").stream().max(Comparator.comparingInt(v -> Integer.parseInt(str(v.get("versionCode"))))).get());
            List<Map<String, Object>> ads = where("banners", b -> "ad".equals(b.get("place")));
            res.put("adMap", ads.isEmpty() ? m("picUrl", "") : pick(ads.get(0), "id picUrl codeType codeUrl"));
            return res;
        });

        // ------------------------------------------------------------ goods, categories, consumables
        on("Shop/Home/GetPavilionsList.action", r -> ok("pavilionsList", map(where("pavilions", p -> str(p.get("parentId")).equals(r.s("parentId").isEmpty() ? "1" : r.s("parentId"))), p -> {
            Map<String, Object> o = pavilionJson(p, 0);
            o.put("tagList", tagTree(p.get("pavilionId")));
            return o;
        })));
        on("SysApp/Pavilions/GetPavilionsList.action", r -> {
            List<Map<String, Object>> l = where("pavilions", p -> str(p.get("parentId")).equals(r.s("parentId").isEmpty() ? "1" : r.s("parentId")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int k = 0; k < l.size(); k++) out.add(pavilionJson(l.get(k), k));
            return ok("pavilionsList", out);
        });
        routes.put("SysApp/Pavilions/getPavilionSwitchList.action", routes.get("SysApp/Pavilions/GetPavilionsList.action"));
        routes.put("SysApp/Sales/GetPavilionList.action", routes.get("SysApp/Pavilions/GetPavilionsList.action"));
        on("SysApp/Pavilions/GetTagList.action", r -> {
            Set<Object> ids = shelf(g -> str(g.get("pavilionId")).equals(r.s("pavilionId"))).stream().map(g -> str(g.get("goodsBrandId"))).collect(Collectors.toCollection(LinkedHashSet::new));
            return ok("goodsBrandlist", map(where("brands", b -> ids.contains(str(b.get("goodsBrandId")))), b -> pick(b, "goodsBrandId goodsBrandName logoUrl")),
                    "tagList", tagTree(r.s("pavilionId")));
        });
        on("SysApp/Pavilions/GetPavilionsGoodsList.action", r -> {
            List<String> tags = r.list("tagIdList"), tags2 = r.list("tagIdList2");
            String band = r.s("priceType");
            double[] lows = {0, 0, 100_000, 300_000, 500_000, 800_000, 1_000_000}, highs = {0, 100_000, 300_000, 500_000, 800_000, 1_000_000, Double.MAX_VALUE};
            return r.paged("goodsList", map(shelf(g -> {
                double price = num(g.get("goodPrice"));
                int k = band.matches("[0-6]") ? Integer.parseInt(band) : -1;
                return (r.s("pavilionId").isEmpty() || r.s("pavilionId").equals(str(g.get("pavilionId"))))
                        && (r.s("goodsBrandId").isEmpty() || r.s("goodsBrandId").equals(str(g.get("goodsBrandId"))))
                        && has(g.get("goodsName"), r.s("goodsName")) && tagged(g, tags) && tagged(g, tags2)
                        && (k < 0 || k == 0 && price <= 0 || k > 0 && price > lows[k] && price <= highs[k]);
            }), Api::goodsJson));
        });
        on("SysApp/Pavilions/GetPavilionsJztGoodsList.action", r -> r.paged("jztGoodsList", map(shelf(g ->
                (r.s("classOne").isEmpty() || r.s("classOne").equals(str(g.get("pavilionId")))) && tagged(g, r.list("classTwo")) && tagged(g, r.list("classThree"))), Api::goodsJson)));
        on("SysApp/AppShop/QueryGoodsClassListByZM.action", r -> {
            String parent = r.s("parentId");
            Map<String, Object> pv = one("pavilions", "pavilionId", parent);
            List<Map<String, Object>> out = new ArrayList<>();
            if (pv != null) {
                for (Map<String, Object> tg : where("tags", x -> str(x.get("pavilionId")).equals(parent)))
                    out.add(m("classId", tg.get("id"), "className", tg.get("name"), "letter", tg.get("letter"), "pavilionId", parent, "pavilionName", pv.get("pavilionName"), "type", "2"));
            } else {
                for (Map<String, Object> tg : t("tags")) {
                    if (!str(tg.get("id")).equals(parent)) continue;
                    for (Map<String, Object> c : (List<Map<String, Object>>) tg.get("tagChildList"))
                        out.add(m("classId", c.get("tagId"), "className", c.get("tagName"), "letter", c.get("letter"), "pavilionId", tg.get("pavilionId"), "type", "3"));
                }
                if (out.isEmpty() && one("tags", "id", parent) == null)
                    for (Map<String, Object> p : where("pavilions", p -> "1".equals(str(p.get("parentId"))))) out.add(pavilionJson(p, 0));
            }
            out.sort(Comparator.comparing(x -> str(x.get("letter"))));
            for (int k = 0; k < out.size(); k++) out.get(k).put("position", k);
            return ok("goodsClassList", out);
        });
        on("SysApp/AppHome/GetAppHotBrandGoods.action", r -> r.paged("goods", map(shelf(g -> r.s("brandId").equals(str(g.get("goodsBrandId")))), Api::goodsJson)));
        on("SysApp/Search/GetGoodsInfoByID.action", r -> {
            Map<String, Object> g = goods(r.s("goodsID")), u = r.optUser();
            if (g == null || !onShelf(g)) throw fail("该产品已下架");
            Map<String, Object> res = ok();
            res.putAll(goodsJson(g));
            boolean liked = u != null && mine("collections", u).stream().anyMatch(c -> str(c.get("goodsID")).equals(str(g.get("goodsID"))));
            res.putAll(m("isCollect", liked ? "1" : "0", "goodsImageUrls", g.get("images"), "appImgs", ((List<Object>) g.get("appImgs")).stream().map(Api::str).collect(Collectors.joining(",")),
                    "shareWords", g.get("shareWords"), "registerPic", g.get("registerPic"), "voiceList", g.get("voiceList"), "parameterList", g.get("parameterList"),
                    "videoList", map((List<Map<String, Object>>) g.get("videoList"), v -> { Map<String, Object> o = new LinkedHashMap<>(v); o.put("num", str(v.get("num"))); return o; })));
            return res;
        });
        on("SysApp/Search/GetGoodsList.action", r -> r.paged("goodsList", map(shelf(g -> has(g.get("goodsName"), r.s("goodsName"))
                && (r.s("pavilionId").isEmpty() || r.s("pavilionId").equals(str(g.get("pavilionId"))))), Api::goodsJson)));
        on("SysApp/Consumable/QuerClassBrandList.action", r -> ok("consumableBrandList", t("consumableBrands"),
                "consumableClassList", map(where("consumableClasses", c -> "1".equals(c.get("level"))), c -> m("id", c.get("id"), "name", c.get("name"), "level", c.get("level"),
                        "sonClassList", map(where("consumableClasses", s -> str(s.get("parentId")).equals(str(c.get("id")))), s -> pick(s, "id name parentId level"))))));
        on("SysApp/Consumable/QueryConsumableList.action", r -> r.paged("consumableList", map(where("consumables", c -> "1".equals(c.get("isUse"))
                && (has(c.get("name"), r.s("queryCondition")) || has(c.get("model"), r.s("queryCondition")) || has(c.get("manufacturer"), r.s("queryCondition")))
                && (r.s("consumableBrandId").isEmpty() || r.s("consumableBrandId").equals(str(c.get("consumableBrandId"))))
                && (r.s("classOneId").isEmpty() || r.s("classOneId").equals(str(c.get("classOneId"))))
                && (r.s("classTwoId").isEmpty() || r.s("classTwoId").equals(str(c.get("classTwoId"))))), Api::consumableJson)));
        on("SysApp/Consumable/QueryConsumableDetail.action", r -> {
            Map<String, Object> c = consumable(r.s("consumableId"));
            if (c == null) throw fail("耗材不存在");
            if (!"1".equals(c.get("isUse"))) throw new Fail("-2", "该耗材已下架");
            c.put("num", (long) num(c.get("num")) + 1);
            Map<String, Object> res = ok();
            res.putAll(consumableJson(c));
            return res;
        });
        on("SysApp/Consumable/QuerySelectedList.action", r -> r.paged("consumableList", map(where("consumables", c -> "1".equals(c.get("isUse"))
                && "1".equals(c.get("selected")) && has(c.get("name"), r.s("queryCondition"))), Api::consumableJson)));
        on("SysApp/AppHome/GetAppHaoCaiHome.action", r -> ok("banners", banners("haocai"), "activity", activity("haocai")));
        on("SysApp/Sales/GetGoodsNameList.action", r -> {
            Set<String> ids = shelf(g -> r.s("pavilionId").isEmpty() || r.s("pavilionId").equals(str(g.get("pavilionId")))).stream().map(g -> str(g.get("goodsNameId"))).collect(Collectors.toSet());
            return ok("goodsNameList", where("names", n -> ids.contains(str(n.get("goodsNameId")))));
        });
        on("SysApp/Sales/GetGoodsBrandList.action", r -> {
            Set<String> ids = shelf(g -> r.s("goodsNameId").equals(str(g.get("goodsNameId")))).stream().map(g -> str(g.get("goodsBrandId"))).collect(Collectors.toSet());
            return ok("goodsBrandList", map(where("brands", b -> ids.contains(str(b.get("goodsBrandId")))), b -> m("goodsBrandId", b.get("goodsBrandId"), "goodsBrandName", b.get("goodsBrandName"), "goodsBrand", b.get("goodsBrandName"))));
        });
        on("SysApp/Sales/GetGoodsModelList.action", r -> ok("goodsModelList", map(shelf(g -> r.s("goodsNameId").equals(str(g.get("goodsNameId")))
                && r.s("goodsBrandId").equals(str(g.get("goodsBrandId")))), g -> m("goodsModelId", g.get("goodsID"), "goodsModel", g.get("goodsModel")))));
        on("SysApp/Sales/GetGoodsInfoById.action", r -> {
            Map<String, Object> g = goods(r.s("goodsID"));
            if (g == null) throw fail("商品不存在");
            Map<String, Object> res = ok();
            res.putAll(goodsJson(g));
            Map<String, Object> n = one("names", "goodsNameId", g.get("goodsNameId"));
            res.put("goodsNameTitle", n == null ? "" : n.get("goodsName"));
            return res;
        });

        // ------------------------------------------------------------ cart
        on("SysApp/AppCart/OperateCart.action", r -> {
            Map<String, Object> u = r.user(true);
            String type = r.s("type"), goodsId = r.s("goodsId"), goodsType = r.s("goodsType");
            long n = r.i("number", 1);
            if (type.equals("1")) {
                if (n <= 0) throw fail("数量有误");
                addToCart(u, goodsId, goodsType, n);
            } else if (type.equals("2")) {
                if (n <= 0) throw fail("数量有误");
                Map<String, Object> c = mine("cart", u).stream().filter(x -> str(x.get("goodsId")).equals(goodsId) && (goodsType.isEmpty() || goodsType.equals(str(x.get("goodsType")))))
                        .findFirst().orElseThrow(() -> fail("购物车中没有该商品"));
                c.put("number", n);
            } else if (type.equals("3")) {
                List<String> gone = r.list("goodsId");
                if (gone.isEmpty()) throw fail("请选择商品");
                t("cart").removeIf(c -> str(c.get("userId")).equals(str(u.get("userId"))) && gone.contains(str(c.get("goodsId"))));
            } else if (type.equals("4")) {
                t("cart").removeIf(c -> str(c.get("userId")).equals(str(u.get("userId"))));
            } else throw fail("操作类型有误");
            return ok("number", mine("cart", u).size());
        });
        on("SysApp/AppCart/QueryCartList.action", r -> {
            Map<String, Object> u = r.user(true);
            List<Map<String, Object>> eq = cartLines(u, "1"), hc = cartLines(u, "2");
            return ok("equipmentList", eq, "haoCaiList", hc, "cartList", cartLines(u, null), "zyList", eq, "nkList", hc, "jztList", new ArrayList<>());
        });
        on("SysApp/AppCart/QueryCartNumber.action", r -> ok("number", cartLines(r.user(false), null).size()));
        on("SysApp/AppCart/AddOrderCart.action", r -> {
            Map<String, Object> u = r.user(false);
            for (Map<String, Object> l : (List<Map<String, Object>>) order(r.s("orderId"), u).get("lines"))
                addToCart(u, l.get("goodsId"), str(l.get("goodsType")), (long) num(l.get("number")));
            return ok();
        });
        routes.put("SysApp/AppShop/OrderAgain.action", r -> { r.user(true); return routes.get("SysApp/AppCart/AddOrderCart.action").apply(r); });

        // ------------------------------------------------------------ orders
        on("SysApp/AppShop/AddOrder.action", r -> {
            Map<String, Object> u = r.user(true);
            List<Map<String, Object>> picked = new ArrayList<>();
            for (Object o : r.array("orderList")) {
                Map<String, Object> l = obj(o);
                Map<String, Object> c = one("cart", "cartId", l.get("cartId"));
                if (c == null || !str(c.get("userId")).equals(str(u.get("userId")))) throw fail("购物车已变化，请刷新");
                picked.add(m("goodsId", c.get("goodsId"), "goodsType", c.get("goodsType"), "number", l.getOrDefault("number", c.get("number"))));
            }
            submit(u, picked, r.s("contractType"), r.s("contractTypeConsumable"));
            return ok();
        });
        on("Shop/Goods/AddOrder.action", r -> {
            Map<String, Object> u = r.user(false);
            List<Map<String, Object>> picked = new ArrayList<>();
            for (Object o : r.array("orderList")) picked.add(obj(o));
            submit(u, picked, "", "");
            return ok();
        });
        on("SysApp/AppShop/QueryOrderList.action", r -> {
            Map<String, Object> u = r.user(true);
            List<String> states = r.list("orderType");
            return r.paged("orderList", map(mine("orders", u).stream().filter(o -> states.isEmpty() || states.contains(str(o.get("orderType"))))
                    .sorted(Comparator.comparing(o -> -num(o.get("orderId")))).collect(Collectors.toList()), Api::orderJson));
        });
        on("SysApp/AppShop/QueryOrderDetail.action", r -> {
            Map<String, Object> res = ok();
            res.putAll(orderJson(order(r.s("orderId"), r.user(true))));
            return res;
        });
        on("SysApp/AppShop/CancelOrder.action", r -> {
            setState(order(r.s("orderId"), r.user(true)), "1,2,3,4", "9", "当前状态不能取消订单");
            return ok();
        });
        on("SysApp/AppShop/CompleteOrder.action", r -> {
            Map<String, Object> u = r.user(true), o = order(r.s("orderId"), u);
            setState(o, "6", "8", "订单尚未发货");
            long gain = (long) num(orderJson(o).get("orderIntegral"));
            u.put("points", str((long) num(u.get("points")) + gain));
            u.put("enableInteg", str((long) num(u.get("enableInteg")) + gain));
            insert("integ", m("integId", id(), "userId", u.get("userId"), "integ", str(gain), "integType", "1", "title", "订单积分",
                    "sketch", "订单 " + o.get("orderNumber") + " 完成", "createTime", now(), "startTime", now()));
            return ok();
        });
        on("SysApp/AppShop/PaymentImageCommit.action", r -> {
            Map<String, Object> o = order(r.s("orderId"), r.user(true));
            if (r.s("fileUrl").isEmpty()) throw fail("请上传付款凭证");
            setState(o, "3", "4", "订单不在待付款状态");
            o.put("payImg", r.s("fileUrl"));
            return ok();
        });
        on("SysApp/AppShop/SignContract.action", r -> {
            Map<String, Object> o = order(r.s("orderId"), r.user(true));
            if (!"2".equals(str(o.get("orderType"))) || !"2".equals(str(o.get("contractApplyState")))) throw fail("合同尚未准备好");
            o.put("contractApplyState", "3");
            return ok("detailUrl", "https://" + r.host + "/medical/page/orders?orderId=" + o.get("orderId"));
        });
        on("SysApp/AppShop/GetContractDetail.action", r -> {
            Map<String, Object> u = r.user(true), o = mine("orders", u).stream().filter(x -> !r.s("applyNo").isEmpty() && r.s("applyNo").equals(str(x.get("applyNo"))))
                    .findFirst().orElseThrow(() -> fail("合同不存在"));
            return ok("detailUrl", "https://" + r.host + "/medical/page/orders?orderId=" + o.get("orderId"));
        });

        // ------------------------------------------------------------ logistics
        on("SysApp/AppShop/GetExpressList.action", r -> ok("kuaidiList", map((List<Map<String, Object>>) order(r.s("orderId"), r.user(true)).get("kuaidiList"), Api::kuaidiJson)));
        on("SysApp/AppShop/GetExpressDetail.action", r -> {
            r.user(true);
            Map<String, Object> e = express(r.s("companyCode"), r.s("expressNumber"));
            return ok("message", "ok", "nu", e.get("expressNumber"), "com", e.get("companyCode"), "ischeck", "3".equals(e.get("state")) ? "1" : "0",
                    "condition", "00", "status", "200", "state", e.get("state"),
                    "data", map((List<Map<String, Object>>) e.get("data"), d -> m("time", d.get("time"), "ftime", d.get("time"), "context", d.get("context"))));
        });
        on("SysApp/Factory/GetKuaiDiMsg.action", r -> ok("kuaiDiMsg", t("companies")));
        on("SysApp/Factory/QueryDeliveryDetail.action", r -> ok("data", express(r.s("companyCode"), r.s("kuaidiDanHao")).get("data")));
        on("SysApp/Factory/ExpressOrder.action", r -> {
            Map<String, Object> u = r.user(false), o = one("orders", "orderId", r.s("orderId"));
            if (!"3".equals(u.get("userType"))) throw fail("没有权限");
            List<Object> parcels = r.p.get("kuaidiList") instanceof List ? (List<Object>) r.p.get("kuaidiList") : r.s("kuaidiList").startsWith("[") ? (List<Object>) Json.parse(r.s("kuaidiList")) : null;
            if (o != null) {
                if (!"5".equals(str(o.get("orderType")))) throw fail("订单不在待发货状态");
                ship(parcels, o, ((List<Map<String, Object>>) o.get("lines")).get(0).get("goodsId"));
                o.put("orderType", "6");
                message(o.get("userId"), "2", "订单已发货", "订单 " + o.get("orderNumber") + " 已发货。", o.get("orderId"));
            } else {
                Map<String, Object> b = supplierReport(r, "4", "报单不在待发货状态");
                ship(parcels, b, b.get("goodsModelId"));
                history(b, 5, "已发货", "");
            }
            return ok();
        });

        // ------------------------------------------------------------ collections
        on("SysApp/Common/AddGoodsCollection.action", r -> {
            Map<String, Object> u = r.user(true), g = goods(r.s("goodsID"));
            if (g == null) throw fail("商品不存在");
            t("collections").removeIf(c -> str(c.get("userId")).equals(str(u.get("userId"))) && str(c.get("goodsID")).equals(r.s("goodsID")));
            if (!"0".equals(r.s("isCollect"))) insert("collections", m("collectionId", id(), "userId", u.get("userId"), "goodsID", g.get("goodsID"), "time", now()));
            return ok("isCollect", "0".equals(r.s("isCollect")) ? "0" : "1");
        });
        on("SysApp/Common/GetGoodsCollection.action", r -> r.paged("collectionIdList", mine("collections", r.user(true)).stream().filter(c -> goods(c.get("goodsID")) != null).map(c -> {
            Map<String, Object> o = goodsJson(goods(c.get("goodsID")));
            o.put("collectionId", c.get("collectionId"));
            return o;
        }).collect(Collectors.toList())));
        on("SysApp/Search/getGoodsIsCollect.action", r -> ok("isCollect",
                mine("collections", r.user(false)).stream().anyMatch(c -> str(c.get("goodsID")).equals(r.s("goodsID"))) ? "1" : "0"));

        // ------------------------------------------------------------ messages
        on("SysApp/Common/NotReadMsgCount.action", r -> {
            List<Map<String, Object>> mine = mine("messages", r.user(false)), summary = new ArrayList<>();
            for (String type : new String[]{"1", "2", "3", "4"}) {
                List<Map<String, Object>> l = mine.stream().filter(x -> type.equals(x.get("messageType"))).collect(Collectors.toList());
                if (l.isEmpty()) continue;
                long unread = l.stream().filter(x -> "0".equals(x.get("isRead"))).count();
                Map<String, Object> last = l.stream().max(Comparator.comparing(x -> str(x.get("messageSendTime")))).get();
                summary.add(m("messageType", type, "title", last.get("title"), "messageContent", last.get("messageContent"), "messageSendTime", last.get("messageSendTime"),
                        "isRead", unread > 0 ? "0" : "1", "recordID", last.get("messageId"), "count", str(unread)));
            }
            return ok("notReadCount", str(mine.stream().filter(x -> "0".equals(x.get("isRead"))).count()), "messageList", summary);
        });
        on("SysApp/Common/GetPersonalMessage.action", r -> r.paged("messageList", map(mine("messages", r.user(false)).stream()
                .filter(x -> r.s("messageType").isEmpty() || r.s("messageType").equals(x.get("messageType"))).collect(Collectors.toList()), x -> {
                    Map<String, Object> o = new LinkedHashMap<>(x);
                    o.put("recordID", x.get("messageId"));
                    o.put("type", x.get("messageType"));
                    return o;
                })));
        on("i/updateMessage.action", r -> {
            // the id is the latest message of a type, tapped to open that type's list: the type counts as read
            Map<String, Object> x = one("messages", "messageId", r.s("recordID"));
            if (x == null) throw fail("消息不存在");
            for (Map<String, Object> y : t("messages"))
                if (str(y.get("userId")).equals(str(x.get("userId"))) && str(y.get("messageType")).equals(str(x.get("messageType")))) y.put("isRead", "1");
            return ok();
        });
        on("SysApp/Common/DeletePersonalMessage.action", r -> {
            Map<String, Object> u = r.user(false);
            boolean all = "1".equals(r.s("isEmpty"));
            if (!all && one("messages", "messageId", r.s("messageId")) == null) throw fail("消息不存在");
            t("messages").removeIf(x -> str(x.get("userId")).equals(str(u.get("userId"))) && (all ? r.s("messageType").equals(str(x.get("messageType"))) : r.s("messageId").equals(str(x.get("messageId")))));
            return ok();
        });

        // ------------------------------------------------------------ red packets, points, wallet, coupons
        on("SysApp/Raffle/MyRaffle.action", r -> ok("money", String.format(java.util.Locale.ROOT, "%.2f", num(r.user(true).get("money"))))); // the app reads "0.00" as none
        on("SysApp/Raffle/TakeMyRaffle.action", r -> {
            Map<String, Object> u = r.user(true);
            double money = num(u.get("money"));
            if (money <= 0) throw fail("暂无可提现的红包");
            u.put("money", "0");
            insert("raffles", m("id", id(), "userId", u.get("userId"), "createTime", now(), "changeType", "2", "name", "提现" + (r.s("wechatAccount").isEmpty() ? "" : "至 " + r.s("wechatAccount")),
                    "moneyChange", money(money), "isToCash", "1"));
            return ok();
        });
        on("SysApp/Raffle/GetUserRaffleList.action", r -> r.paged("list", mine("raffles", r.user(true)).stream().filter(x -> !"1".equals(x.get("hidden"))).collect(Collectors.toList())));
        on("SysApp/Raffle/ClearUserRaffleList.action", r -> {
            mine("raffles", r.user(true)).forEach(x -> x.put("hidden", "1"));
            return ok();
        });
        on("SysApp/Integ/QueryIntegRecordList.action", r -> {
            Map<String, Object> u = r.user(false);
            return r.paged("integRecordList", mine("integ", u).stream().filter(x -> r.s("integType").isEmpty() || r.s("integType").equals(x.get("integType"))).collect(Collectors.toList()),
                    "enableInteg", (int) num(u.get("enableInteg")), "unableInteg", (int) num(u.get("unableInteg")), "activateInteg", (int) num(u.get("points")));
        });
        on("SysApp/Sales/GetSalerAllTiXianCash.action", r -> {
            Map<String, Object> u = r.user(false);
            double done = mine("withdrawals", u).stream().mapToDouble(w -> num(w.get("tixianCount"))).sum(), cash = num(u.get("cashAmount"));
            return ok("cashAmount", cash, "ticketAmount", num(u.get("ticketAmount")), "miniTiXianAmount", 100, "tixianCount", done, "alreadyTiXian", done,
                    "getCashDate", "1-5", "isTixian", cash >= 100 ? "1" : "0", "tixianRemark", "单次提现不少于 100 元", "rate", 0,
                    "ticketWaitAmount", num(u.get("ticketWaitAmount")), "fundMoney", num(u.get("fundMoney")), "ableMoney", num(u.get("ableMoney")));
        });
        on("SysApp/Sales/SaveSalerTiXian.action", r -> {
            Map<String, Object> u = r.user(false);
            double amount = num(r.s("cashAmount")), cash = num(u.get("cashAmount")); // selectAmount is the red packets' sum
            if (amount < 100) throw fail("单次提现不少于 100 元");
            if (amount > cash) throw fail("可提现金额不足");
            if (r.s("bankNum").isEmpty()) throw fail("请填写银行卡号");
            u.put("cashAmount", money(cash - amount));
            long id = id();
            insert("withdrawals", m("tianxianId", id, "userId", u.get("userId"), "tixianTime", now(), "tixianState", "1", "tixianCount", money(amount), "serviceCost", "0",
                    "actualDrawAmount", money(amount), "tixianLiuShuiNum", "TX" + id, "userName", r.s("userName"), "bankName", r.s("bankName"),
                    "bankBranchName", r.s("bankBranchName"), "bankNum", r.s("bankNum"), "payMoneyFailReason", ""));
            insert("cashes", m("id", id(), "userId", u.get("userId"), "time", now(), "money", money(amount), "title", "提现", "type", "3", "baoDanNum", ""));
            return ok();
        });
        on("SysApp/Sales/GetSalerAllTiXianRecord.action", r -> r.paged("tixianList", mine("withdrawals", r.user(false))));
        on("SysApp/Sales/GetSalerTiXianDetail.action", r -> {
            Map<String, Object> w = one("withdrawals", "tianxianId", r.s("tianxianId")), res = ok();
            if (w == null) throw fail("记录不存在");
            res.putAll(w);
            return res;
        });
        on("SysApp/Sales/GetSalesTicketList.action", r -> r.paged("ticketList", mine("tickets", r.user(false))));
        on("SysApp/Sales/GetSalesCashList.action", r -> r.paged("cashList", mine("cashes", r.user(false))));
        on("SysApp/Sales/GetSalesFundList.action", r -> {
            Map<String, Object> u = r.user(false);
            return r.paged("fundList", mine("funds", u), "fundMoney", num(u.get("fundMoney")), "ableMoney", num(u.get("ableMoney")), "cashAmount", num(u.get("cashAmount")));
        });
        on("SysApp/Sales/GetSalerAllPersonalCoupons.action", r -> {
            List<Map<String, Object>> all = mine("coupons", r.user(false));
            List<Map<String, Object>> counts = new ArrayList<>();
            for (String type : new String[]{"0", "1", "2"}) counts.add(m("type", type, "count", str(all.stream().filter(c -> type.equals(c.get("type"))).count())));
            return r.paged("couponsList", all.stream().filter(c -> r.s("type").isEmpty() || r.s("type").equals(c.get("type"))).collect(Collectors.toList()), "countList", counts);
        });

        // ------------------------------------------------------------ certification, contract authorization, applications
        on("SysApp/UserData/UserDetail.action", r -> {
            Map<String, Object> c = byUser("certs", r.user(true)), d = c == null ? m() : new LinkedHashMap<>(c);
            if (c != null) d.put("areaAddress", Arrays.asList("provinceId", "cityId", "areaId").stream().map(k -> one("regions", "id", c.get(k)))
                    .filter(x -> x != null).map(x -> str(x.get("name"))).collect(Collectors.joining(",")));
            return ok("detail", d);
        });
        on("SysApp/UserData/UploadIdData.action", r -> {
            Map<String, Object> u = r.user(true);
            if (!r.s("type").matches("[23]")) throw fail("请选择机构类型");
            for (String k : new String[]{"hospitalName", "takePerson", "takePhone", "licenceImg"}) if (r.s(k).isEmpty()) throw fail("请完善认证资料");
            if (Arrays.asList("1", "2", "4", "5").contains(str(u.get("state")))) throw fail("认证资料已提交");
            Map<String, Object> c = keep("certs", r, u);
            c.put("rejectReason", "");
            u.put("state", "1");
            u.put("applyType", r.s("type"));
            return ok();
        });
        on("SysApp/UserData/UploadIdDataCopy.action", r -> {
            Map<String, Object> u = r.user(true);
            if (!Arrays.asList("2", "5", "6").contains(str(u.get("state")))) throw fail("当前状态不能变更认证");
            keep("certs", r, u).put("rejectReason", "");
            u.put("state", "4");
            return ok();
        });
        on("SysApp/UserData/UploadUserContractData.action", r -> {
            Map<String, Object> u = r.user(true);
            if (!"404".equals(str(u.get("contractState")))) throw fail("授权资料已提交");
            if (r.s("fileUrl").isEmpty()) throw fail("请上传服务协议");
            keep("contracts", r, u).putAll(m("state", "1", "rejectReason", "", "serviceBook", r.s("fileUrl")));
            u.put("contractState", "0");
            return ok();
        });
        on("SysApp/UserData/GetUserContractData.action", r -> {
            Map<String, Object> u = r.user(true), c = byUser("contracts", u), cert = byUser("certs", u);
            if (c == null) throw fail("尚未提交授权资料");
            Map<String, Object> d = pick(cert, "businessId businessImg businessEntityName businessEntityCardId businessEntityPhone email hospitalName");
            d.putAll(pick(c, "state rejectReason serviceBook isAuthorized authorizedPerson authorizedPhone authorizedCard"));
            return ok("contractData", d);
        });
        on("SysApp/UserData/ModifyContractData.action", r -> {
            Map<String, Object> u = r.user(true), c = byUser("contracts", u);
            if (c == null || !"2".equals(str(u.get("contractState")))) throw fail("当前状态不能修改授权");
            for (String k : new String[]{"isAuthorized", "authorizedPerson", "authorizedCard", "authorizedPhone"}) c.put(k, r.s(k));
            c.put("state", "1");
            u.put("contractState", "0");
            return ok();
        });
        on("SysApp/UserData/ReapplyContractData.action", r -> {
            Map<String, Object> u = r.user(true), c = byUser("contracts", u);
            if (c == null || !"3".equals(str(u.get("contractState")))) throw fail("当前状态不能重新提交");
            for (String k : new String[]{"isAuthorized", "authorizedPerson", "authorizedCard", "authorizedPhone"}) c.put(k, r.s(k));
            if (!r.s("fileUrl").isEmpty()) c.put("serviceBook", r.s("fileUrl"));
            c.putAll(m("state", "1", "rejectReason", ""));
            u.put("contractState", "0");
            return ok();
        });
        on("SysApp/HospitalSettledDown/ApplicationAsSaler.action", r -> {
            Map<String, Object> u = r.user(false);
            if (r.s("userName").isEmpty() && r.s("contactPerson").isEmpty()) throw fail("请完善申请资料");
            // legacy states: "0" in review, "1" verified, "2" rejected; applyType as the legacy screens route it
            keep("applies", r, u).putAll(m("state", "0", "applyType", m("1", "2", "2", "1", "3", "4").getOrDefault(r.s("salesType"), "2")));
            return ok();
        });
        on("SysApp/HospitalSettledDown/GetSalerApplyInfo.action", r -> {
            Map<String, Object> a = byUser("applies", r.user(false)), res = ok();
            if (a != null) res.putAll(a);
            return res;
        });
        routes.put("SysApp/Sales/QueryAgencyAllInfo.action", routes.get("SysApp/HospitalSettledDown/GetSalerApplyInfo.action"));
        on("SysApp/HospitalSettledDown/UpdateSalesCard.action", r -> {
            Map<String, Object> a = byUser("applies", r.user(false));
            if (a == null) throw fail("请先提交入驻申请");
            if (r.s("cardPhotoFrontUrl").isEmpty() && r.s("cardPhotoBackUrl").isEmpty()) throw fail("请上传名片");
            for (String k : new String[]{"cardPhotoFrontUrl", "cardPhotoBackUrl"}) if (!r.s(k).isEmpty()) a.put(k, r.s(k));
            return ok();
        });
        on("SysApp/Common/ApplicationToBeVendor.action", r -> {
            Map<String, Object> u = r.user(false);
            if (r.s("factoryName").isEmpty()) throw fail("请填写厂家名称");
            keep("factories", r, u).putAll(m("state", "0", "applyType", "3"));
            return ok();
        });
        on("SysApp/Common/GetFactoryApplyInfo.action", r -> {
            Map<String, Object> a = byUser("factories", r.user(false)), res = ok();
            if (a != null) res.putAll(a);
            return res;
        });

        // ------------------------------------------------------------ news, videos, voices, statistics
        on("SysApp/News/GetAppNewsList.action", r -> r.paged("notice", where("news", n -> r.s("newType").isEmpty() || r.s("newType").equals(n.get("newType")))));
        on("SysApp/News/GetAboutUsMenu.action", r -> ok("menu", map(t("menus"), x -> pick(x, "menuType newType modelSchemeId title url"))));
        on("SysApp/AppHome/GetSelectionVideoList.action", r -> r.paged("vedios", t("videos")));
        on("SysApp/AppHome/GetVoiceExplainList.action", r -> {
            String q = r.s("content");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : t("voices")) {
                List<Map<String, Object>> kids = ((List<Map<String, Object>>) v.get("children")).stream().filter(c -> has(v.get("content"), q) || has(c.get("content"), q)).collect(Collectors.toList());
                if (has(v.get("content"), q) || !kids.isEmpty())
                    out.add(m("id", v.get("id"), "content", v.get("content"), "fileUrl", v.get("fileUrl"), "playNumber", str(v.get("playNumber")), "voiceExplainChildList", kids));
            }
            return ok("count", out.size(), "voiceExplainList", out);
        });
        on("SysApp/AppHome/AddPlayNumber.action", r -> {
            Map<String, Object> v = one("voices", "id", r.s("id"));
            if (v == null) throw fail("讲解不存在");
            v.put("playNumber", (long) num(v.get("playNumber")) + 1);
            return ok("playNumber", str(v.get("playNumber")));
        });
        on("SysApp/Common/AddStat.action", r -> {
            t("stats").add(m("type", r.s("type"), "goodsID", r.s("goodsID"), "userId", r.s("userId"), "shareUrl", r.s("shareUrl"), "time", now()));
            if ("9".equals(r.s("type"))) {
                Map<String, Object> g = goods(r.s("goodsID"));
                Map<String, Object> v = g == null ? null : ((List<Map<String, Object>>) g.get("videoList")).stream().filter(x -> str(x.get("videoID")).equals(r.s("className"))).findFirst().orElse(null);
                if (v == null) throw fail("视频不存在");
                v.put("num", (long) num(v.get("num")) + 1);
            }
            return ok();
        });
        on("SysApp/Common/ClickBanner.action", r -> {
            Map<String, Object> b = one("banners", "id", r.s("bannerId"));
            if (b == null) throw fail("广告不存在");
            b.put("clicks", (long) num(b.get("clicks")) + 1);
            return ok();
        });
        on("SysApp/Login/SaveBug.action", r -> {
            if (r.s("bugContent").isEmpty()) throw fail("内容为空");
            t("bugs").add(m("type", r.s("type"), "bugContent", r.s("bugContent"), "time", now()));
            return ok();
        });
        on("SysApp/Common/QueryDataList.action", r -> ok("dataList", map(where("dicts", d -> r.s("dataKey").equals(d.get("dataKey"))), d -> pick(d, "dataId dataValue"))));

        // ------------------------------------------------------------ feedback, after-sales, questions
        on("SysApp/Common/AddBreakdown.action", r -> {
            if (r.s("breakdownDesc").isEmpty() || r.s("contactPhone").isEmpty()) throw fail("请填写故障描述和联系电话");
            Map<String, Object> rec = new LinkedHashMap<>(r.p);
            rec.put("time", now());
            insert("breakdowns", rec);
            return ok();
        });
        on("SysApp/Common/GetCommonProblemList.action", r -> r.paged("commonProblemList", where("faqs", f -> has(f.get("askContent"), r.s("askContent"))
                && (r.s("classifyId").isEmpty() || r.s("classifyId").equals(str(f.get("classifyId")))))));
        on("SysApp/Common/QueryCommonProblemList.action", r -> r.paged("commonProblemList", map(t("faqs"), f ->
                m("questionsID", f.get("problemId"), "question", f.get("askContent"), "answer", f.get("answerContent"), "createTime", f.get("createTime")))));
        on("SysApp/Common/AddFeedback.action", r -> {
            Map<String, Object> u = r.user(false);
            if (r.s("content").isEmpty()) throw fail("请填写反馈内容");
            feedback(u, r.s("content"));
            return ok();
        });
        on("SysApp/Common/QueryFeedbackList.action", r -> {
            // the thread, newest first: the service's answer is a row of its own (type "2"), after the user's row (type "1")
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : mine("feedback", r.user(false))) {
                if (!str(f.get("answer")).isEmpty()) rows.add(m("type", "2", "content", f.get("answer"), "name", "", "createTime", f.get("time"), "answerType", f.get("answerType")));
                rows.add(f);
            }
            return r.paged("feedbackList", rows);
        });
        on("SysApp/Common/ContactCustomerService.action", r -> {
            Map<String, Object> u = r.user(false);
            if (r.s("leaveMessage").isEmpty()) throw fail("请填写留言");
            feedback(u, r.s("leaveMessage"));
            return ok();
        });
        on("SysApp/Search/QueryQuestionList.action", r -> {
            Map<String, Object> u = r.optUser();
            return r.paged("questionList", map(where("questions", q -> "0".equals(str(q.get("questionsRelateID")))
                    && (r.s("goodNumber").isEmpty() || r.s("goodNumber").equals(str(q.get("goodNumber"))))
                    && (u != null ? str(u.get("userId")).equals(str(q.get("userId"))) : !r.s("askPerson").isEmpty() && r.s("askPerson").equals(str(q.get("askPerson"))))), q -> {
                Map<String, Object> o = new LinkedHashMap<>(q);
                o.put("answerType", str(q.get("answer")).isEmpty() ? "0" : "1");
                return o;
            }));
        });
        // One thread, newest first (the screen shows it oldest first): each question (type "1", with answerType) and its answer (type "2").
        on("SysApp/Search/QueryQuestionDetailList.action", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : where("questions", q -> !r.s("questionsRelateID").isEmpty()
                    && (r.s("questionsRelateID").equals(str(q.get("questionsID"))) || r.s("questionsRelateID").equals(str(q.get("questionsRelateID")))))) {
                boolean answered = !str(q.get("answer")).isEmpty();
                out.add(0, m("questionsID", q.get("questionsID"), "type", "1", "content", q.get("questionsAsk"), "time", q.get("askTime"), "name", q.get("name"), "answerType", answered ? "1" : "0"));
                if (answered) out.add(0, m("questionsID", q.get("questionsID"), "type", "2", "content", q.get("answer"), "time", q.get("askTime"), "name", ""));
            }
            return r.paged("questionDetailList", out);
        });
        on("SysApp/Search/AddQuestion.action", r -> {
            Map<String, Object> u = r.optUser();
            String relate = r.s("questionsRelateID").isEmpty() ? "0" : r.s("questionsRelateID");
            if (r.s("questionsAsk").isEmpty()) throw fail("请填写问题");
            if (!"0".equals(relate) && one("questions", "questionsID", relate) == null) throw fail("问题不存在");
            t("questions").add(m("questionsID", id(), "goodNumber", r.s("goodNumber"), "questionsRelateID", relate, "userId", u == null ? "" : u.get("userId"),
                    "askPerson", r.s("askPerson"), "name", u == null ? "游客" : u.get("nickName"), "questionsAsk", r.s("questionsAsk"), "askTime", now(), "answer", ""));
            return ok();
        });

        // ------------------------------------------------------------ uploads
        on("SysApp/UserData/UploadImg.action", r -> {
            Map<String, Object> u = r.s("userId").isEmpty() ? null : r.user(true), res = upload(r);
            if (u != null && "5".equals(r.s("imgType"))) u.put("userHeadPhotoUrl", res.get("fileUrl"));
            return res;
        });
        on("SysApp/Image/ImgUpload.action", Api::upload);
        on("SysApp/Image/UploadImage.action", Api::upload);

        // ------------------------------------------------------------ sales reports (legacy) and supplier review
        on("SysApp/Sales/SalesHospitalList.action", r -> ok("hospitalList", where("hospitals", h -> (r.s("provinceId").isEmpty() || r.s("provinceId").equals(str(h.get("provinceId"))))
                && (r.s("cityId").isEmpty() || r.s("cityId").equals(str(h.get("cityId")))))));
        on("SysApp/Sales/SaveSalerBaoDan.action", r -> {
            Map<String, Object> u = r.user(false);
            if (r.s("hospitalId").isEmpty() && r.s("hospitalName").isEmpty() || r.s("goodsNameId").isEmpty()) throw fail("请完善报单信息");
            Map<String, Object> b = new LinkedHashMap<>();
            r.p.forEach((k, v) -> { if (v != null && !(v instanceof Map) && !k.equalsIgnoreCase("accessToken")) b.put(k, v); });
            long id = id();
            b.putAll(m("baoDanId", id, "userId", u.get("userId"), "baoDanNum", "BD" + id, "baoDanTime", now(), "cancelFormState", "0", "isRemind", "0", "kuaidiList", new ArrayList<>()));
            insert("baodan", b);
            history(b, 1, "提交报单", "");
            return ok("baoDanId", id);
        });
        on("SysApp/Sales/WanShanSalerBaoDan.action", r -> {
            Map<String, Object> u = r.user(false), b = report(r, u);
            if (!str(b.get("userId")).equals(str(u.get("userId")))) throw fail("报单不存在");
            r.p.forEach((k, v) -> { if (v != null && !str(v).isEmpty() && !(v instanceof Map) && !Arrays.asList("baodanid", "userid", "accesstoken", "baodanstate", "baodanstatelist").contains(k.toLowerCase())) b.put(k, v); });
            history(b, -1, "完善报单信息", "");
            return ok();
        });
        on("SysApp/Sales/CheckSameBaoDan.action", r -> {
            r.user(false);
            boolean same = t("baodan").stream().anyMatch(b -> !Arrays.asList("3", "7", "10", "14").contains(str(b.get("baoDanState")))
                    && Arrays.stream(new String[]{"hospitalId", "goodsNameId", "goodsBrandId", "goodsModelId"}).allMatch(k -> r.s(k).equals(str(b.get(k)))));
            return ok("isSame", same ? "1" : "0");
        });
        on("SysApp/Sales/GetSalerBaoDanDetail.action", r -> {
            Map<String, Object> res = ok();
            res.putAll(baodan(report(r, r.user(false))));
            return res;
        });
        routes.put("SysApp/Sales/GetSalersBaoDanDetail.action", routes.get("SysApp/Sales/GetSalerBaoDanDetail.action"));
        on("SysApp/Sales/GetSalersBaoDanList.action", r -> {
            Map<String, Object> u = r.user(false);
            List<String> states = Arrays.asList(new String[][]{{}, {"0", "1", "101", "102"}, {"2", "4", "5", "9"}, {"6", "8"}, {"3", "7", "10", "14"}}[Math.min(4, Math.max(0, r.i("stateType", 0)))]);
            return r.paged("baoDanList", map(where("baodan", b -> ("3".equals(u.get("userType")) || str(b.get("userId")).equals(str(u.get("userId"))))
                    && (states.isEmpty() || states.contains(str(b.get("baoDanState"))))), Api::baodan));
        });
        on("SysApp/Sales/ApplyCancelBaoDan.action", r -> {
            Map<String, Object> u = r.user(false), b = report(r, u);
            if ("1".equals(b.get("cancelFormState"))) throw fail("撤单申请审核中");
            if (Arrays.asList("3", "6", "7", "8", "10", "14").contains(str(b.get("baoDanState")))) throw fail("当前状态不能撤单");
            b.put("cancelFormState", "1");
            b.put("cancalReason", r.s("cancalReason"));
            history(b, -1, "申请撤单：" + r.s("cancalReason"), "");
            return ok();
        });
        on("SysApp/Sales/RemindBaoDan.action", r -> {
            Map<String, Object> b = one("baodan", "baoDanId", r.s("baoDanId"));
            if (b == null) throw fail("报单不存在");
            if (!"1".equals(b.get("isRemind"))) throw fail("当前不能提醒结算"); // "1" may remind (trade done), "2" reminded
            b.put("isRemind", "2");
            for (Map<String, Object> s : where("users", x -> "3".equals(x.get("userType"))))
                message(s.get("userId"), "2", "报单催办", "报单 " + b.get("baoDanNum") + " 等待处理。", b.get("baoDanId"));
            return ok();
        });
        on("SysApp/Factory/OrderReview.action", r -> {
            Map<String, Object> b = supplierReport(r, "0,1", "报单不在审核中");
            boolean pass = "1".equals(r.s("reviewResult"));
            history(b, pass ? 2 : 3, pass ? "报单审核通过" : "报单审核未通过", pass ? "" : r.s("reason"));
            return ok();
        });
        on("SysApp/Factory/CompleteReview.action", r -> {
            Map<String, Object> b = supplierReport(r, "2,9", "报单不在线下交易中");
            boolean pass = "1".equals(r.s("reviewResult"));
            history(b, pass ? 4 : 7, pass ? "完善信息审核通过，待发货" : "完善信息审核未通过", pass ? "" : r.s("reason"));
            return ok();
        });
        on("SysApp/Factory/OrderCancelReview.action", r -> {
            Map<String, Object> b = supplierReport(r, "", "");
            if (!"1".equals(b.get("cancelFormState"))) throw fail("没有待审核的撤单申请");
            boolean pass = "1".equals(r.s("reviewResult"));
            b.put("cancelFormState", pass ? "2" : "0");
            history(b, pass ? 10 : -1, pass ? "撤单申请通过" : "撤单申请被驳回", pass ? "" : r.s("reason"));
            return ok();
        });
        on("SysApp/Factory/TradeSuccess.action", r -> {
            Map<String, Object> b = supplierReport(r, "5", "报单尚未发货");
            history(b, 6, "交易完成，待结算", "");
            b.put("isRemind", "1");
            return ok();
        });
        on("SysApp/Factory/UpdateOrderState.action", r -> {
            history(supplierReport(r, "1,2,4,5,9,101,102", "当前状态不能标记失败"), 7, "交易失败", r.s("reason"));
            return ok();
        });
    }
}
