// Stand-in for the shop's web API: a small loopback HTTP server keeping members, catalogue,
// cart, favorites, coupons, shares and devices in memory (the real service is not available
// here). Run main() and point the system property shop.standin.url at it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

public final class ShopStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A catalogue entry. */
    private static final class SalePage {
        final int id;
        final String title;
        final int price;
        final int categoryId;

        SalePage(final int id, final String title, final int price, final int categoryId) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.categoryId = categoryId;
        }
    }

    /** Thrown while answering to refuse a request with API0002 and this message. */
    private static final class Refused extends RuntimeException {
        Refused(final String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final Map<String, String> members = new HashMap<String, String>();
    private final List<SalePage> catalogue = new ArrayList<SalePage>();
    private final Map<Integer, Integer> sold = new HashMap<Integer, Integer>();
    /** Cart lines keyed "salePageId/skuId". */
    private final Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
    private final Set<Integer> favorites = new TreeSet<Integer>();
    /** Known coupon ids to their shop ids. */
    private final Map<Integer, Integer> couponShops = new TreeMap<Integer, Integer>();
    private final Set<Integer> takenCoupons = new TreeSet<Integer>();
    private final List<String> shares = new ArrayList<String>();
    private final Set<String> devices = new LinkedHashSet<String>();

    private ShopStandIn(final int port) throws IOException {
        members.put("0912345678", "abc12345");
        catalogue.add(new SalePage(101, "Red cotton shirt", 590, 1));
        catalogue.add(new SalePage(102, "Blue denim jeans", 1290, 1));
        catalogue.add(new SalePage(103, "White linen dress", 1680, 1));
        catalogue.add(new SalePage(104, "Leather ankle boots", 2450, 2));
        catalogue.add(new SalePage(105, "Canvas sneakers", 990, 2));
        catalogue.add(new SalePage(106, "Wool winter scarf", 450, 3));
        catalogue.add(new SalePage(107, "Black leather belt", 720, 3));
        catalogue.add(new SalePage(108, "Green cotton hoodie", 1150, 1));
        catalogue.add(new SalePage(109, "Straw sun hat", 380, 3));
        catalogue.add(new SalePage(110, "Running shoes", 1990, 2));
        catalogue.add(new SalePage(123, "Cotton shirt", 399, 7));
        catalogue.add(new SalePage(124, "Denim jacket", 1280, 7));
        catalogue.add(new SalePage(125, "Canvas tote bag", 590, 7));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopStandIn start(final int port) {
        try {
            return new ShopStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(final String[] args) {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 18029;
        start(port);
        System.out.println("ShopStandIn listening on http://127.0.0.1:" + port);
    }

    public synchronized int cartQuantity(final int salePageId, final int skuId) {
        final Integer qty = cart.get(salePageId + "/" + skuId);
        return qty == null ? 0 : qty;
    }

    public synchronized Set<Integer> favorites() {
        return new TreeSet<Integer>(favorites);
    }

    public synchronized Set<Integer> takenCoupons() {
        return new TreeSet<Integer>(takenCoupons);
    }

    public synchronized List<String> shares() {
        return new ArrayList<String>(shares);
    }

    public synchronized Set<String> devices() {
        return new LinkedHashSet<String>(devices);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseForm(readAll(exchange.getRequestBody())));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            final Object answer = answer(exchange.getRequestMethod() + " " + path, params);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            final byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer object for "METHOD path" (no trailing slash), or null for an unknown path. */
    private synchronized Object answer(final String route, final Map<String, String> p) {
        try {
            switch (route) {
                case "POST /webapi/APPNotification/CheckAPPData":
                    return checkAppData(p.get("GUID"), p.get("shopID"), p.get("platformID"));
                case "POST /webapi/ShoppingCartV2/InsertItem":
                    return insertItem(p);
                case "POST /webapi/Login":
                    return login(p.get("cellPhone"), p.get("password"));
                case "POST /webapi/TraceSalePage/Insert": {
                    final int id = intParam(p, "salePageId");
                    final Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("salePageId", p.get("salePageId"));
                    data.put("shopId", p.get("shopId"));
                    return returnCode(true, "Sale page " + id
                            + (favorites.add(id) ? " added to" : " already in") + " favorites", data);
                }
                case "POST /webapi/TraceSalePage/Delete": {
                    final int id = intParam(p, "salePageId");
                    final Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("salePageId", p.get("salePageId"));
                    return returnCode(true, "Sale page " + id
                            + (favorites.remove(id) ? " removed from" : " was not in") + " favorites", data);
                }
                case "GET /webapi/SalePage/GetByCategory": {
                    final int categoryId = intParam(p, "categoryId");
                    final List<SalePage> pages = catalogue.stream()
                            .filter(page -> page.categoryId == categoryId).collect(Collectors.toList());
                    return salePageList(pages, p, "//img.shop.example/category/" + categoryId + ".png");
                }
                case "GET /webapi/SalePage/Search": {
                    final String keyword = p.containsKey("keyword")
                            ? p.get("keyword").toLowerCase(Locale.ROOT) : "";
                    final List<SalePage> pages = catalogue.stream()
                            .filter(page -> page.title.toLowerCase(Locale.ROOT).contains(keyword))
                            .collect(Collectors.toList());
                    return salePageList(pages, p, null);
                }
                case "GET /webapi/SalePage/GetShopRanking":
                    return ranking(intParam(p, "count"));
                case "POST /webapi/Share/Facebook": {
                    final String text = p.get("text");
                    if (text == null || text.isEmpty()) {
                        return returnCode(false, "Nothing to share", null);
                    }
                    shares.add(text);
                    return returnCode(true, "Shared to shop " + p.get("shopId") + ": " + text, null);
                }
                default:
                    return couponAnswer(route);
            }
        } catch (Refused e) {
            return returnCode(false, e.getMessage(), null);
        }
    }

    private Object checkAppData(final String guid, final String shopId, final String platformId) {
        final boolean noGuid = guid == null || guid.isEmpty();
        final boolean noShop = shopId == null || shopId.isEmpty();
        if (noGuid || noShop) {
            return returnCode(false, "Missing " + (noGuid && noShop ? "GUID and shopID"
                    : noGuid ? "GUID" : "shopID"), null);
        }
        final boolean isNew = devices.add(shopId + "/" + guid);
        return returnCode(true, (isNew ? "New device " : "Known device ") + guid + " for shop "
                + shopId + " on platform " + platformId, null);
    }

    private Object insertItem(final Map<String, String> p) {
        final int salePageId = intParam(p, "salePageId");
        final int skuId = intParam(p, "saleProductSKUId");
        final int qty = intParam(p, "qty");
        if (qty <= 0) {
            throw new Refused("qty must be a positive integer");
        }
        final String key = salePageId + "/" + skuId;
        final int line = cartQuantity(salePageId, skuId) + qty;
        cart.put(key, line);
        final Integer soldBefore = sold.get(salePageId);
        sold.put(salePageId, (soldBefore == null ? 0 : soldBefore) + qty);
        int total = 0;
        for (int n : cart.values()) {
            total += n;
        }
        final Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("ItemCount", total);
        return returnCode(true, "Added " + qty + " of SKU " + skuId + " of sale page " + salePageId
                + " to the cart; the cart now holds " + line + " of it and " + total
                + " items in all", data);
    }

    private Object login(final String cellPhone, final String password) {
        if (password == null || !password.equals(members.get(cellPhone))) {
            return returnCode(false, "Wrong cell phone or password", null);
        }
        final List<Map<String, Object>> traced = new ArrayList<Map<String, Object>>();
        for (int id : favorites) {
            final Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("SalePageId", id);
            traced.add(item);
        }
        final Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("AUTH", UUID.randomUUID().toString());
        data.put("uAUTH", UUID.randomUUID().toString());
        data.put("TraceSalePageList", traced);
        return returnCode(true, "Welcome " + cellPhone, data);
    }

    private Object ranking(final int count) {
        final List<SalePage> pages = catalogue.stream()
                .sorted(Comparator.comparingInt((SalePage page) -> -soldCount(page.id))
                        .thenComparingInt(page -> page.id))
                .limit(Math.max(count, 0))
                .collect(Collectors.toList());
        return returnCode(true, "Top " + pages.size() + " sale pages by sales",
                salePageData(pages, null));
    }

    private int soldCount(final int salePageId) {
        final Integer n = sold.get(salePageId);
        return n == null ? 0 : n;
    }

    /** Orders pages by orderBy ("n" newest, "p" price, else id) and pages them. */
    private Object salePageList(final List<SalePage> pages, final Map<String, String> p,
                                final String headerImageUrl) {
        final String orderBy = p.get("orderBy");
        Comparator<SalePage> order = Comparator.comparingInt(page -> page.id);
        if ("n".equals(orderBy)) {
            order = order.reversed();
        } else if ("p".equals(orderBy)) {
            order = Comparator.comparingInt((SalePage page) -> page.price).thenComparing(order);
        }
        final int startIndex = intParam(p, "startIndex");
        final int maxCount = intParam(p, "maxCount");
        final List<SalePage> paged = pages.stream().sorted(order)
                .skip(Math.max(startIndex, 0)).limit(Math.max(maxCount, 0))
                .collect(Collectors.toList());
        return returnCode(true, paged.size() + " of " + pages.size() + " sale pages",
                salePageData(paged, headerImageUrl));
    }

    private Map<String, Object> salePageData(final List<SalePage> pages, final String headerImageUrl) {
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SalePage page : pages) {
            final Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("SalePageId", page.id);
            item.put("Title", page.title);
            item.put("Price", page.price);
            item.put("PicUrl", "//img.shop.example/salepage/" + page.id + ".png");
            item.put("IsFav", favorites.contains(page.id));
            list.add(item);
        }
        final Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("HeaderImageUrl", headerImageUrl);
        data.put("SalePageList", list);
        return data;
    }

    /** The coupon endpoints, whose ids are the last path segment; null for other paths. */
    private Object couponAnswer(final String route) {
        final String membership = "GET /o2o/api/coupon/membership/";
        final String my = "GET /o2o/api/coupon/my/";
        final String take = "POST /o2o/api/coupon/take/";
        final Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (route.startsWith(membership) || route.startsWith(my)) {
            final boolean onlyTaken = route.startsWith(my);
            final Integer shopId = toInt(route.substring((onlyTaken ? my : membership).length()));
            final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (shopId != null) {
                for (int i = 1; i <= 3; i++) {
                    final int id = shopId * 10 + i;
                    couponShops.put(id, shopId);
                    if (!onlyTaken || takenCoupons.contains(id)) {
                        list.add(coupon(id));
                    }
                }
            }
            answer.put("status", shopId == null ? "fail" : "success");
            answer.put("data", list);
            return answer;
        }
        if (route.startsWith(take)) {
            final String raw = route.substring(take.length());
            final Integer id = toInt(raw);
            if (id == null || !couponShops.containsKey(id)) {
                answer.put("status", "notfound");
                answer.put("couponId", id == null ? 0 : id);
                answer.put("message", "No coupon " + raw);
            } else {
                final boolean first = takenCoupons.add(id);
                answer.put("status", first ? "success" : "taken");
                answer.put("couponId", id);
                answer.put("message", "Coupon " + id + (first ? " taken" : " was already taken"));
            }
            return answer;
        }
        return null;
    }

    private Map<String, Object> coupon(final int id) {
        final int shopId = couponShops.get(id);
        final Map<String, Object> coupon = new LinkedHashMap<String, Object>();
        coupon.put("id", id);
        coupon.put("name", "Coupon " + (id - shopId * 10) + " of shop " + shopId);
        coupon.put("shopId", shopId);
        coupon.put("taken", takenCoupons.contains(id));
        return coupon;
    }

    private static Map<String, Object> returnCode(final boolean success, final String message,
                                                  final Object data) {
        final Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("ReturnCode", success ? "API0001" : "API0002");
        answer.put("Message", message);
        if (data != null) {
            answer.put("Data", data);
        }
        return answer;
    }

    private static int intParam(final Map<String, String> p, final String name) {
        final Integer value = toInt(p.get(name));
        if (value == null) {
            throw new Refused(name + " must be an integer");
        }
        return value;
    }

    private static Integer toInt(final String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(final String form) throws IOException {
        final Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                final String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static String readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
