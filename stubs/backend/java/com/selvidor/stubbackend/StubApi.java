/*
 * Stand-in for the app's backend server (test and development use only), not the real backend.
 * Holds the state in memory (seeded from stubbackend-seed.json on the class path), routes every
 * request of the app's API and builds each answer from the state. The wire format is described in
 * stubs/backend/CONTRACT.md.
 */
package com.selvidor.stubbackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.DateTimeException;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubApi {

    static final String SEED_RESOURCE = "/stubbackend-seed.json";
    static final String JSON_TYPE = "application/json; charset=utf-8";

    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final DateTimeFormatter LAST_UPDATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxx");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern DATETIME_IN =
            Pattern.compile("(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(?::\\d{2})?)(\\.\\d{1,9})?(Z|[+-]\\d{2}:?\\d{2})?");
    private static final List<String> ORDER_KINDS = Arrays.asList("dine_in", "take_away");
    private static final String REQUIRED = "This field is required.";
    private static final String BLANK = "This field may not be blank.";

    /** One HTTP request as the server received it. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final String host;
        final String authorization;
        final String contentType;
        final byte[] body;

        Request(String method, String path, String query, String host, String authorization,
                String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.host = host;
            this.authorization = authorization;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One answer: a JSON value, or raw bytes with their content type. */
    static final class Response {
        final int status;
        final Object json;
        final byte[] body;
        final String contentType;

        private Response(int status, Object json, byte[] body, String contentType) {
            this.status = status;
            this.json = json;
            this.body = body;
            this.contentType = contentType;
        }

        static Response json(int status, Object json) {
            return new Response(status, json, null, JSON_TYPE);
        }

        static Response bytes(byte[] body, String contentType) {
            return new Response(200, null, body, contentType);
        }
    }

    /** Thrown to answer with an error status and a DRF-style body. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;
        final Object body;

        ApiError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private Map<String, Object> db;

    StubApi() {
        reset();
    }

    /** Replaces the whole state with a fresh copy of the seed. */
    @SuppressWarnings("unchecked")
    synchronized void reset() {
        InputStream in = StubApi.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("Seed " + SEED_RESOURCE + " is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            db = (Map<String, Object>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Seed " + SEED_RESOURCE + " could not be read", e);
        }
    }

    synchronized Response handle(Request r) {
        try {
            if (r.path.startsWith("/media/")) {
                allow(r, "GET");
                return media(r.path.substring("/media/".length()));
            }
            if (!r.path.startsWith("/api/")) {
                throw notFound();
            }
            String p = r.path.substring("/api/".length());
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            return route(r, p);
        } catch (ApiError e) {
            return Response.json(e.status, e.body);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routing

    private Response route(Request r, String p) {
        List<String> ids = new ArrayList<String>();
        // Public endpoints
        if (p.equals("vendors/accounts/login")) {
            allow(r, "POST");
            return login(body(r));
        } else if (p.equals("common/locations/countries")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("countries")));
        } else if (p.equals("common/locations/cities")) {
            allow(r, "GET");
            List<Object> cities = new ArrayList<Object>();
            for (Map<String, Object> city : list(db, "cities")) {
                cities.add(cityJson(city));
            }
            return ok(cities);
        } else if (p.equals("common/configuration/restaurants")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("configuration")));
        } else if (p.equals("vendors/attributes/time_table_types")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("time_table_types")));
        } else if (p.equals("common/attributes/dine_in_order_statuses")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("dine_in_order_statuses")));
        } else if (p.equals("common/attributes/take_away_order_statuses")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("take_away_order_statuses")));
        } else if (p.equals("common/attributes/legal_document_types")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("legal_document_types")));
        } else if (p.equals("common/static/legal_documents")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("legal_documents")));
        } else if (p.equals("common/configuration/cuisine_types")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("cuisine_types")));
        } else if (p.equals("common/configuration/vat_rates")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("vat_rates")));
        }

        // Everything else needs a token
        Map<String, Object> account = authenticate(r);
        if (match(p, "common/configuration/cuisine_types/*", ids)) {
            allow(r, "GET");
            Map<String, Object> restaurant = restaurant();
            if (toLong(ids.get(0)) == null || toLong(ids.get(0)) != lng(restaurant, "id")) {
                throw notFound();
            }
            return ok(restaurantCuisines(restaurant));
        } else if (p.equals("vendor/configuration/decline_reasons")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("decline_reasons")));
        } else if (p.equals("users/accounts/logout")) {
            allow(r, "POST");
            account.put("token", null);
            return ok(Json.obj("detail", "Successfully logged out."));
        } else if (p.equals("common/accounts/password/change")) {
            allow(r, "POST");
            return changePassword(account, body(r));
        } else if (p.equals("vendors/vendor_profiles/my")) {
            allow(r, "GET");
            return ok(profileJson(account));
        } else if (p.equals("vendors/vendor_profiles/my/update_notification_settings")) {
            allow(r, "POST");
            return updateNotificationSettings(account, body(r));
        } else if (p.equals("common/push_notifications/tokens")) {
            allow(r, "POST");
            return pushToken(account, body(r));
        } else if (p.equals("vendors/restaurant/my")) {
            allow(r, "GET", "PATCH", "PUT");
            if (r.method.equals("GET")) {
                return ok(restaurantJson(r));
            }
            requireAdmin(account);
            return updateRestaurant(r, body(r), false);
        } else if (p.equals("vendors/restaurant/my/publish")) {
            allow(r, "POST");
            requireAdmin(account);
            return updateRestaurant(r, body(r), true);
        } else if (p.equals("vendors/restaurant/my/opening_hours")) {
            allow(r, "GET");
            return ok(Json.copy(db.get("opening_hours")));
        } else if (p.equals("vendors/restaurant/my/opening_hours/update")) {
            allow(r, "PUT", "POST", "PATCH");
            requireAdmin(account);
            return updateOpeningHours(body(r));
        } else if (p.equals("vendors/restaurant/menu/categories")) {
            allow(r, "GET", "POST");
            if (r.method.equals("GET")) {
                List<Object> categories = copyList(list(db, "menu_categories"));
                return ok(Json.obj("count", categories.size(), "next", null, "previous", null, "results", categories));
            }
            requireAdmin(account);
            return saveCategory(null, body(r));
        } else if (match(p, "vendors/restaurant/menu/categories/*", ids)) {
            allow(r, "GET", "PUT", "PATCH");
            Map<String, Object> category = find(list(db, "menu_categories"), ids.get(0));
            if (r.method.equals("GET")) {
                return ok(Json.copy(category));
            }
            requireAdmin(account);
            return saveCategory(category, body(r));
        } else if (p.equals("vendors/restaurant/menu/items")) {
            allow(r, "GET", "POST");
            if (r.method.equals("GET")) {
                return menuItemsPage(r);
            }
            requireAdmin(account);
            return saveMenuItem(null, body(r));
        } else if (match(p, "vendors/restaurant/menu/items/*", ids)) {
            allow(r, "GET", "PATCH", "PUT");
            Map<String, Object> item = find(list(db, "menu_items"), ids.get(0));
            if (r.method.equals("GET")) {
                return ok(menuItemJson(item));
            }
            requireAdmin(account);
            return saveMenuItem(item, body(r));
        } else if (match(p, "vendors/restaurant/menu/items/*/set_published_status", ids)) {
            allow(r, "POST");
            return setPublished(find(list(db, "menu_items"), ids.get(0)), body(r));
        } else if (p.equals("vendors/orders/table_requests")) {
            allow(r, "GET");
            List<Object> requests = new ArrayList<Object>();
            for (Map<String, Object> order : list(db, "orders")) {
                if ("table_request".equals(order.get("kind"))) {
                    requests.add(orderJson(order, false));
                }
            }
            return ok(requests);
        } else if (match(p, "vendors/orders/table_requests/*/approve", ids)
                || match(p, "vendors/orders/table_requests/*/decline", ids)) {
            allow(r, "POST");
            return answerTableRequest(ids.get(0), p.endsWith("/approve"), body(r));
        } else if (p.equals("vendors/orders/orders_to_approve")) {
            allow(r, "GET");
            return ok(orderLists(false));
        } else if (p.equals("vendors/orders/confirmed_orders")) {
            allow(r, "GET");
            return ok(orderLists(true));
        } else if (match(p, "vendors/orders/*/*/*", ids)
                && (ids.get(0).equals("orders_to_approve") || ids.get(0).equals("confirmed_orders"))
                && (ids.get(2).equals("dine_in_order_details") || ids.get(2).equals("take_away_order_details"))) {
            allow(r, "GET");
            String kind = ids.get(2).startsWith("dine_in") ? "dine_in" : "take_away";
            return ok(orderJson(listedOrder(ids.get(1), kind, ids.get(0).equals("confirmed_orders")), true));
        } else if (match(p, "vendors/orders/orders_to_approve/*/*", ids)) {
            return answerOrder(r, ids.get(0), ids.get(1));
        } else if (match(p, "users/orders/dine_in/*", ids) || match(p, "users/orders/take_away/*", ids)) {
            allow(r, "GET");
            Map<String, Object> order = find(list(db, "orders"), ids.get(0));
            if (!p.startsWith("users/orders/" + order.get("kind") + "/")) {
                throw notFound();
            }
            Map<String, Object> json = orderJson(order, false);
            json.put("restaurant", Json.obj("id", restaurant().get("id"), "name", restaurant().get("name")));
            return ok(json);
        } else if (p.equals("vendors/restaurant/my/availability_slots")) {
            allow(r, "POST");
            return availabilitySlots(body(r));
        } else if (p.equals("vendors/restaurant/my/update_availability_slot")) {
            allow(r, "POST");
            return updateAvailabilitySlots(parseBody(r));
        } else if (p.equals("vendors/restaurant/my/summary_stats")) {
            allow(r, "GET");
            return summaryStats();
        } else if (p.equals("vendors/restaurant/my/orders_stats")) {
            allow(r, "GET");
            return stats("accepted_dine_in_orders", "accepted_take_away_orders",
                    "declined_dine_in_orders", "declined_take_away_orders");
        } else if (p.equals("vendors/restaurant/my/pageviews_stats")) {
            allow(r, "GET");
            return stats("page_views");
        } else if (p.equals("vendors/restaurant/my/sales_stats")) {
            allow(r, "GET");
            return stats("sales");
        }
        throw notFound();
    }

    /** Matches a path against a pattern whose "*" segments are captured into ids. */
    private static boolean match(String path, String pattern, List<String> ids) {
        String[] a = path.split("/");
        String[] b = pattern.split("/");
        if (a.length != b.length) {
            return false;
        }
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            if (b[i].equals("*")) {
                found.add(a[i]);
            } else if (!a[i].equals(b[i])) {
                return false;
            }
        }
        ids.clear();
        ids.addAll(found);
        return true;
    }

    private static void allow(Request r, String... methods) {
        if (!Arrays.asList(methods).contains(r.method)) {
            throw new ApiError(405, Json.obj("detail", "Method \"" + r.method + "\" not allowed."));
        }
    }

    private static ApiError notFound() {
        return new ApiError(404, Json.obj("detail", "Not found."));
    }

    private static Response ok(Object json) {
        return Response.json(200, json);
    }

    // ------------------------------------------------------------------------------------------
    // Accounts

    private Map<String, Object> authenticate(Request r) {
        // Takes a "Bearer " prefix as well as "Token ", in any case, and also a bare key with no
        // prefix; DRF's TokenAuthentication takes only its "Token" keyword. A missing header also
        // gets "Invalid token." here, where DRF answers 401 with "Authentication credentials were
        // not provided."
        String key = r.authorization == null ? "" : r.authorization.trim();
        for (String prefix : new String[] {"token ", "bearer "}) {
            if (key.toLowerCase().startsWith(prefix)) {
                key = key.substring(prefix.length()).trim();
            }
        }
        if (!key.isEmpty()) {
            for (Map<String, Object> account : list(db, "accounts")) {
                if (key.equals(account.get("token"))) {
                    return account;
                }
            }
        }
        throw new ApiError(401, Json.obj("detail", "Invalid token."));
    }

    private static void requireAdmin(Map<String, Object> account) {
        if (!"ADMIN".equals(account.get("access_level"))) {
            throw new ApiError(403, Json.obj("detail", "You do not have permission to perform this action."));
        }
    }

    private Response login(Map<String, Object> body) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        String user = text(body.get("username"));
        if (user == null || user.trim().isEmpty()) {
            user = text(body.get("email"));
        }
        String password = text(body.get("password"));
        if (user == null || user.trim().isEmpty()) {
            err(errors, body.containsKey("email") ? "email" : "username", REQUIRED);
        }
        if (password == null || password.isEmpty()) {
            err(errors, "password", REQUIRED);
        }
        fail(errors);
        for (Map<String, Object> account : list(db, "accounts")) {
            boolean named = user.trim().equalsIgnoreCase(str(account, "username"))
                    || user.trim().equalsIgnoreCase(str(account, "email"));
            if (named && password.equals(account.get("password"))) {
                if (account.get("token") == null) {
                    account.put("token", newToken());
                }
                return ok(Json.obj("key", account.get("token"), "access_level", account.get("access_level"),
                        "profile_id", account.get("id"), "username", account.get("username"),
                        "email", account.get("email"), "first_name", account.get("first_name"),
                        "last_name", account.get("last_name")));
            }
        }
        throw new ApiError(400, Json.obj("non_field_errors",
                list("Unable to log in with provided credentials.")));
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    private Response changePassword(Map<String, Object> account, Map<String, Object> body) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        for (String field : new String[] {"old_password", "new_password1", "new_password2"}) {
            String value = text(body.get(field));
            if (value == null || value.isEmpty()) {
                err(errors, field, REQUIRED);
            }
        }
        fail(errors);
        if (!body.get("old_password").equals(account.get("password"))) {
            err(errors, "non_field_errors", "Your old password was entered incorrectly. Please enter it again.");
        } else if (!body.get("new_password1").equals(body.get("new_password2"))) {
            err(errors, "new_password2", "The two password fields didn't match.");
        } else if (text(body.get("new_password1")).length() < 8) {
            err(errors, "new_password2", "This password is too short. It must contain at least 8 characters.");
        }
        fail(errors);
        account.put("password", text(body.get("new_password1")));
        return ok(Json.obj("success", true, "detail", "New password has been saved."));
    }

    private static Map<String, Object> profileJson(Map<String, Object> account) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"id", "username", "email", "first_name", "last_name", "access_level",
                "notify_via_sound", "notify_via_vibration", "notify_via_flash"}) {
            json.put(key, account.get(key));
        }
        return json;
    }

    private Response updateNotificationSettings(Map<String, Object> account, Map<String, Object> body) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"notify_via_sound", "notify_via_vibration", "notify_via_flash"}) {
            if (body.containsKey(key)) {
                changes.put(key, bool(errors, key, body.get(key)));
            }
        }
        fail(errors);
        account.putAll(changes);
        return ok(profileJson(account));
    }

    @SuppressWarnings("unchecked")
    private Response pushToken(Map<String, Object> account, Map<String, Object> body) {
        String token = text(body.get("token"));
        if (token == null || token.trim().isEmpty()) {
            throw new ApiError(400, Json.obj("token", list(REQUIRED)));
        }
        List<Object> tokens = (List<Object>) account.get("push_tokens");
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
        return ok(Json.obj("token", token, "active", true));
    }

    // ------------------------------------------------------------------------------------------
    // Restaurant, media, opening hours

    @SuppressWarnings("unchecked")
    private Map<String, Object> restaurant() {
        return (Map<String, Object>) db.get("restaurant");
    }

    private Map<String, Object> restaurantJson(Request r) {
        Map<String, Object> restaurant = restaurant();
        Map<String, Object> address = map(restaurant, "address");
        Map<String, Object> city = findOrNull(list(db, "cities"), address.get("city_id"));
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"id", "name", "phone_number", "email", "published"}) {
            json.put(key, restaurant.get(key));
        }
        json.put("location", Json.copy(restaurant.get("location")));
        json.put("address", Json.obj("city", city == null ? null : cityJson(city),
                "city_id", address.get("city_id"), "address_line1", address.get("address_line1"),
                "address_line2", address.get("address_line2"), "postcode", address.get("postcode")));
        for (String key : new String[] {"has_dine_in", "has_takeaway", "has_smokers_table", "has_non_smokers_table"}) {
            json.put(key, restaurant.get(key));
        }
        json.put("logo", mediaUrl(r, str(restaurant, "logo")));
        json.put("featured_photo", mediaUrl(r, str(restaurant, "featured_photo")));
        json.put("max_guests_per_order", restaurant.get("max_guests_per_order"));
        json.put("cuisines", restaurantCuisines(restaurant));
        return json;
    }

    private List<Object> restaurantCuisines(Map<String, Object> restaurant) {
        List<Object> cuisines = new ArrayList<Object>();
        for (Object id : (List<?>) restaurant.get("cuisine_ids")) {
            Map<String, Object> cuisine = findOrNull(list(db, "cuisine_types"), id);
            if (cuisine != null) {
                cuisines.add(Json.copy(cuisine));
            }
        }
        return cuisines;
    }

    private Map<String, Object> cityJson(Map<String, Object> city) {
        return Json.obj("id", city.get("id"), "name", city.get("name"),
                "country", Json.copy(findOrNull(list(db, "countries"), city.get("country_id"))));
    }

    private static String mediaUrl(Request r, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return "https://" + (r.host == null ? "app.backend.example" : r.host) + "/media/" + path;
    }

    private Response media(String path) {
        Object data = map(db, "media").get(path);
        if (!(data instanceof String)) {
            throw notFound();
        }
        byte[] bytes = Base64.getMimeDecoder().decode((String) data);
        return Response.bytes(bytes, path.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    /** PATCH (publish false) or publish (true): validates the body, applies it, answers the restaurant. */
    @SuppressWarnings("unchecked")
    private Response updateRestaurant(Request r, Map<String, Object> body, boolean publish) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        Map<String, Object> next = (Map<String, Object>) Json.copy(restaurant());
        Map<String, String> newMedia = new LinkedHashMap<String, String>();
        for (String key : new String[] {"name", "phone_number", "email"}) {
            if (body.containsKey(key)) {
                String value = text(body.get(key));
                if (value == null || (value.trim().isEmpty() && !key.equals("email"))) {
                    err(errors, key, value == null ? "Not a valid string." : BLANK);
                } else if (key.equals("email") && !value.isEmpty() && !value.contains("@")) {
                    err(errors, key, "Enter a valid email address.");
                } else {
                    next.put(key, value.trim());
                }
            }
        }
        if (body.get("location") instanceof Map) {
            Map<String, Object> location = (Map<String, Object>) body.get("location");
            Map<String, Object> locationErrors = new LinkedHashMap<String, Object>();
            Map<String, Object> value = new LinkedHashMap<String, Object>();
            for (String key : new String[] {"latitude", "longitude"}) {
                BigDecimal number = toDecimal(location.get(key));
                if (number == null) {
                    err(locationErrors, key, "A valid number is required.");
                } else {
                    value.put(key, number);
                }
            }
            if (!locationErrors.isEmpty()) {
                errors.put("location", locationErrors);
            }
            next.put("location", value);
        } else if (body.containsKey("location")) {
            errors.put("location", Json.obj("non_field_errors", list("Invalid data. Expected a dictionary.")));
        }
        if (body.get("address") instanceof Map) {
            Map<String, Object> address = (Map<String, Object>) body.get("address");
            Map<String, Object> addressErrors = new LinkedHashMap<String, Object>();
            Map<String, Object> value = map(next, "address");
            if (address.containsKey("city_id")) {
                Long cityId = toLong(address.get("city_id"));
                if (cityId == null || findOrNull(list(db, "cities"), cityId) == null) {
                    err(addressErrors, "city_id", "Invalid pk \"" + address.get("city_id") + "\" - object does not exist.");
                } else {
                    value.put("city_id", cityId);
                }
            }
            for (String key : new String[] {"address_line1", "address_line2", "postcode"}) {
                if (address.containsKey(key)) {
                    String text = address.get(key) == null ? "" : text(address.get(key));
                    if (text == null) {
                        err(addressErrors, key, "Not a valid string.");
                    } else {
                        value.put(key, text.trim());
                    }
                }
            }
            if (!addressErrors.isEmpty()) {
                errors.put("address", addressErrors);
            }
        } else if (body.containsKey("address")) {
            errors.put("address", Json.obj("non_field_errors", list("Invalid data. Expected a dictionary.")));
        }
        for (String key : new String[] {"has_dine_in", "has_takeaway", "has_smokers_table", "has_non_smokers_table"}) {
            if (body.containsKey(key)) {
                next.put(key, bool(errors, key, body.get(key)));
            }
        }
        if (body.containsKey("max_guests_per_order")) {
            Long guests = toLong(body.get("max_guests_per_order"));
            long limit = lng(map(db, "configuration"), "max_guests_per_order_limit");
            if (guests == null) {
                err(errors, "max_guests_per_order", "A valid integer is required.");
            } else if (guests < 1 || guests > limit) {
                err(errors, "max_guests_per_order", "Ensure this value is between 1 and " + limit + ".");
            } else {
                next.put("max_guests_per_order", guests);
            }
        }
        Object cuisineIds = body.get("cuisines_ids");
        if (cuisineIds == null && body.get("cuisines") instanceof List) {
            List<Object> fromObjects = new ArrayList<Object>();
            for (Object cuisine : (List<?>) body.get("cuisines")) {
                fromObjects.add(cuisine instanceof Map ? ((Map<?, ?>) cuisine).get("id") : cuisine);
            }
            cuisineIds = fromObjects;
        }
        if (cuisineIds instanceof List) {
            List<Object> value = new ArrayList<Object>();
            for (Object id : (List<?>) cuisineIds) {
                Long cuisineId = toLong(id);
                if (cuisineId == null || findOrNull(list(db, "cuisine_types"), cuisineId) == null) {
                    err(errors, "cuisines_ids", "Invalid pk \"" + id + "\" - object does not exist.");
                } else if (!value.contains(cuisineId)) {
                    value.add(cuisineId);
                }
            }
            next.put("cuisine_ids", value);
        } else if (cuisineIds != null) {
            // The type is always reported as "str", whatever was sent; DRF names the actual type
            // here, such as "int" or "dict".
            err(errors, "cuisines_ids", "Expected a list of items but got type \"str\".");
        }
        for (String key : new String[] {"logo", "featured_photo"}) {
            String data = text(body.get(key));
            if (data == null || data.isEmpty() || data.equals("null") || data.startsWith("http")) {
                continue;
            }
            String extension = imageExtension(data);
            if (extension == null) {
                err(errors, key, "Upload a valid image. The file you uploaded was either not an image or a corrupted image.");
            } else {
                String path = "restaurant/" + next.get("id") + "/" + key + "." + extension;
                newMedia.put(path, data);
                next.put(key, path);
            }
        }
        fail(errors);
        if (publish) {
            List<String> missing = new ArrayList<String>();
            Map<String, Object> address = map(next, "address");
            addIfBlank(missing, "name", next.get("name"));
            addIfBlank(missing, "phone number", next.get("phone_number"));
            addIfBlank(missing, "city", address.get("city_id"));
            addIfBlank(missing, "address", address.get("address_line1"));
            addIfBlank(missing, "postcode", address.get("postcode"));
            addIfBlank(missing, "location", next.get("location"));
            if (!Boolean.TRUE.equals(next.get("has_dine_in")) && !Boolean.TRUE.equals(next.get("has_takeaway"))) {
                missing.add("dine-in or take-away service");
            }
            if (((List<?>) next.get("cuisine_ids")).isEmpty()) {
                missing.add("cuisine");
            }
            addIfBlank(missing, "logo", next.get("logo"));
            addIfBlank(missing, "featured photo", next.get("featured_photo"));
            if (!missing.isEmpty()) {
                throw new ApiError(400, Json.obj("non_field_errors",
                        list("The restaurant cannot be published without: " + join(missing) + ".")));
            }
            next.put("published", true);
        }
        map(db, "media").putAll(newMedia);
        db.put("restaurant", next);
        return ok(restaurantJson(r));
    }

    private static void addIfBlank(List<String> missing, String name, Object value) {
        if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
            missing.add(name);
        }
    }

    /** "jpg" or "png" when the Base64 text decodes to such an image, else null. */
    private static String imageExtension(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "jpg";
        } else if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Response updateOpeningHours(Map<String, Object> body) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        Map<String, Object> stored = map(db, "opening_hours");
        Map<String, Object> next = new LinkedHashMap<String, Object>();
        List<String> types = new ArrayList<String>();
        for (Map<String, Object> type : list(db, "time_table_types")) {
            types.add(str(type, "val"));
        }
        for (String key : new String[] {"opening_hours", "special_days_opening_hours", "closed_days"}) {
            if (!body.containsKey(key)) {
                next.put(key, stored.get(key));
                continue;
            }
            if (!(body.get(key) instanceof List)) {
                err(errors, key, "Expected a list of items.");
                continue;
            }
            List<Object> entries = new ArrayList<Object>();
            List<Object> entryErrors = new ArrayList<Object>();
            boolean failed = false;
            int id = 1;
            for (Object raw : (List<Object>) body.get(key)) {
                Map<String, Object> e = new LinkedHashMap<String, Object>();
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                if (!(raw instanceof Map)) {
                    err(e, "non_field_errors", "Invalid data. Expected a dictionary.");
                } else {
                    Map<String, Object> in = (Map<String, Object>) raw;
                    if (key.equals("opening_hours")) {
                        entry.put("id", id++);
                        Long day = toLong(in.get("week_day"));
                        if (day == null || day < 1 || day > 7) {
                            err(e, "week_day", "Ensure this value is a week day from 1 (Monday) to 7 (Sunday).");
                        }
                        entry.put("week_day", day);
                    } else {
                        LocalDate day = toDate(in.get("special_day"));
                        if (day == null) {
                            err(e, "special_day", "Date has wrong format. Use one of these formats instead: YYYY-MM-DD.");
                        }
                        entry.put("special_day", day == null ? null : day.toString());
                    }
                    if (!key.equals("closed_days")) {
                        LocalTime start = toTime(in.get("start_time"));
                        LocalTime end = toTime(in.get("end_time"));
                        if (start == null) {
                            err(e, "start_time", "Time has wrong format. Use one of these formats instead: hh:mm[:ss].");
                        }
                        if (end == null) {
                            err(e, "end_time", "Time has wrong format. Use one of these formats instead: hh:mm[:ss].");
                        } else if (start != null && !end.isAfter(start)) {
                            err(e, "end_time", "End time must be after start time.");
                        }
                        entry.put("start_time", start == null ? null : start.format(TIME));
                        entry.put("end_time", end == null ? null : end.format(TIME));
                    }
                    if (key.equals("opening_hours")) {
                        String type = text(in.get("type"));
                        if (!types.contains(type)) {
                            err(e, "type", "\"" + in.get("type") + "\" is not a valid choice.");
                        }
                        entry.put("type", type);
                    }
                }
                failed |= !e.isEmpty();
                entryErrors.add(e);
                entries.add(entry);
            }
            if (failed) {
                errors.put(key, entryErrors);
            }
            next.put(key, entries);
        }
        fail(errors);
        db.put("opening_hours", next);
        return ok(Json.copy(next));
    }

    // ------------------------------------------------------------------------------------------
    // Menu

    private Response saveCategory(Map<String, Object> category, Map<String, Object> body) {
        String name = text(body.get("name"));
        if (name == null || name.trim().isEmpty()) {
            // A name sent as null, as true or false, or as an object gets "This field may not be
            // blank." here. DRF's CharField answers "This field may not be null." for null and
            // "Not a valid string." for the others.
            throw new ApiError(400, Json.obj("name", list(name == null && !body.containsKey("name") ? REQUIRED : BLANK)));
        }
        name = name.trim();
        for (Map<String, Object> other : list(db, "menu_categories")) {
            if (other != category && name.equalsIgnoreCase(str(other, "name"))) {
                throw new ApiError(400, Json.obj("name", list("menu category with this name already exists.")));
            }
        }
        boolean created = category == null;
        if (created) {
            category = Json.obj("id", nextId(list(db, "menu_categories")));
            list(db, "menu_categories").add(category);
        }
        category.put("name", name);
        category.put("slug", name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""));
        return Response.json(created ? 201 : 200, Json.copy(category));
    }

    private Response menuItemsPage(Request r) {
        List<Map<String, Object>> items = list(db, "menu_items");
        int size = (int) lng(map(db, "configuration"), "menu_items_page_size");
        String pageText = queryParam(r.query, "page");
        // Only a number is read as the page. DRF's PageNumberPagination also takes page=last for
        // the final page, which gets 404 "Invalid page." here.
        Long page = pageText == null ? Long.valueOf(1) : toLong(pageText);
        int pages = Math.max(1, (items.size() + size - 1) / size);
        if (page == null || page < 1 || page > pages) {
            throw new ApiError(404, Json.obj("detail", "Invalid page."));
        }
        List<Object> results = new ArrayList<Object>();
        for (int i = (int) ((page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            results.add(menuItemJson(items.get(i)));
        }
        // The links always use https, this fixed path and only the page parameter; DRF builds them
        // from the request's own URL, keeping its scheme and any other query parameters.
        String base = "https://" + (r.host == null ? "app.menuvendor.example" : r.host)
                + "/api/vendors/restaurant/menu/items/";
        return ok(Json.obj("count", items.size(),
                "next", page < pages ? base + "?page=" + (page + 1) : null,
                "previous", page > 1 ? (page == 2 ? base : base + "?page=" + (page - 1)) : null,
                "results", results));
    }

    private Map<String, Object> menuItemJson(Map<String, Object> item) {
        String currency = str(map(db, "configuration"), "currency");
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"id", "name", "portion", "description"}) {
            json.put(key, item.get(key));
        }
        json.put("price", money(item.get("price")));
        json.put("price_currency", currency);
        for (String key : new String[] {"include_in_dine_in", "include_in_takeaway", "vat_rate", "published"}) {
            json.put(key, item.get(key));
        }
        Map<String, Object> category = findOrNull(list(db, "menu_categories"), item.get("category_id"));
        json.put("category", Json.copy(category));
        json.put("serving_options", priced(item.get("serving_options"), currency));
        json.put("extras", priced(item.get("extras"), currency));
        return json;
    }

    private static List<Object> priced(Object options, String currency) {
        List<Object> json = new ArrayList<Object>();
        if (options instanceof List) {
            for (Object o : (List<?>) options) {
                Map<?, ?> option = (Map<?, ?>) o;
                json.add(Json.obj("name", option.get("name"), "price", money(option.get("price")),
                        "price_currency", currency));
            }
        }
        return json;
    }

    /** Create (item null) or PATCH a menu item from the ADMIN item body. */
    private Response saveMenuItem(Map<String, Object> item, Map<String, Object> body) {
        boolean create = item == null;
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        if (create) {
            for (String key : new String[] {"name", "price", "vat_rate", "category_id"}) {
                if (body.get(key) == null) {
                    err(errors, key, REQUIRED);
                }
            }
            changes.put("portion", "");
            changes.put("description", "");
            changes.put("published", true);
            changes.put("include_in_dine_in", true);
            changes.put("include_in_takeaway", true);
            changes.put("serving_options", new ArrayList<Object>());
            changes.put("extras", new ArrayList<Object>());
        }
        if (body.get("name") != null) {
            String name = text(body.get("name"));
            if (name == null || name.trim().isEmpty()) {
                err(errors, "name", BLANK);
            } else {
                changes.put("name", name.trim());
            }
        }
        for (String key : new String[] {"portion", "description"}) {
            if (body.containsKey(key)) {
                changes.put(key, body.get(key) == null ? "" : String.valueOf(body.get(key)));
            }
        }
        if (body.get("price") != null) {
            BigDecimal price = toDecimal(body.get("price"));
            if (price == null) {
                err(errors, "price", "A valid number is required.");
            } else if (price.signum() < 0) {
                err(errors, "price", "Ensure this value is greater than or equal to 0.");
            } else {
                changes.put("price", money(price));
            }
        }
        if (body.get("vat_rate") != null) {
            changes.put("vat_rate", existingId(errors, "vat_rate", body.get("vat_rate"), list(db, "vat_rates")));
        }
        if (body.get("category_id") != null) {
            changes.put("category_id", existingId(errors, "category_id", body.get("category_id"), list(db, "menu_categories")));
        }
        for (String key : new String[] {"published", "include_in_dine_in", "include_in_takeaway"}) {
            if (body.get(key) != null) {
                changes.put(key, bool(errors, key, body.get(key)));
            }
        }
        for (String key : new String[] {"serving_options", "extras"}) {
            if (body.get(key) != null) {
                changes.put(key, options(errors, key, body.get(key)));
            }
        }
        fail(errors);
        if (create) {
            item = Json.obj("id", nextId(list(db, "menu_items")));
            list(db, "menu_items").add(item);
        }
        item.putAll(changes);
        return Response.json(create ? 201 : 200, menuItemJson(item));
    }

    private Response setPublished(Map<String, Object> item, Map<String, Object> body) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        if (body.get("published") == null) {
            err(errors, "published", REQUIRED);
        }
        fail(errors);
        Boolean published = bool(errors, "published", body.get("published"));
        fail(errors);
        item.put("published", published);
        return ok(menuItemJson(item));
    }

    /** Validates a list of {name, price} objects (serving options or extras). */
    @SuppressWarnings("unchecked")
    private static List<Object> options(Map<String, Object> errors, String key, Object value) {
        List<Object> result = new ArrayList<Object>();
        if (!(value instanceof List)) {
            err(errors, key, "Expected a list of items.");
            return result;
        }
        List<Object> entryErrors = new ArrayList<Object>();
        boolean failed = false;
        for (Object raw : (List<Object>) value) {
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            if (!(raw instanceof Map)) {
                err(e, "non_field_errors", "Invalid data. Expected a dictionary.");
            } else {
                Map<String, Object> in = (Map<String, Object>) raw;
                String name = text(in.get("name"));
                if (name == null || name.trim().isEmpty()) {
                    err(e, "name", in.get("name") == null ? REQUIRED : BLANK);
                }
                BigDecimal price = toDecimal(in.get("price"));
                if (in.get("price") == null || String.valueOf(in.get("price")).trim().isEmpty()) {
                    err(e, "price", REQUIRED);
                } else if (price == null) {
                    err(e, "price", "A valid number is required.");
                } else if (price.signum() < 0) {
                    err(e, "price", "Ensure this value is greater than or equal to 0.");
                }
                if (e.isEmpty()) {
                    result.add(Json.obj("name", name.trim(), "price", money(price)));
                }
            }
            failed |= !e.isEmpty();
            entryErrors.add(e);
        }
        if (failed) {
            errors.put(key, entryErrors);
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Orders and table requests

    private static boolean toApprove(Map<String, Object> order) {
        String status = str(order, "status");
        return ("dine_in".equals(order.get("kind")) && (status.equals("OP") || status.equals("OPTP")))
                || ("take_away".equals(order.get("kind")) && status.equals("OP"));
    }

    private static boolean confirmed(Map<String, Object> order) {
        String status = str(order, "status");
        return ORDER_KINDS.contains(str(order, "kind")) && (status.equals("OC") || status.equals("AC"));
    }

    private Map<String, Object> orderLists(boolean confirmedOrders) {
        List<Object> dineIn = new ArrayList<Object>();
        List<Object> takeAway = new ArrayList<Object>();
        for (Map<String, Object> order : list(db, "orders")) {
            if (confirmedOrders ? confirmed(order) : toApprove(order)) {
                ("dine_in".equals(order.get("kind")) ? dineIn : takeAway).add(orderJson(order, false));
            }
        }
        return Json.obj("dine_in_orders", dineIn, "take_away_orders", takeAway);
    }

    /** The order with that id, of that kind, in the confirmed or to-approve list; 404 otherwise. */
    private Map<String, Object> listedOrder(String id, String kind, boolean confirmedOrders) {
        Map<String, Object> order = find(list(db, "orders"), id);
        if (!kind.equals(order.get("kind")) || !(confirmedOrders ? confirmed(order) : toApprove(order))) {
            throw notFound();
        }
        return order;
    }

    private Map<String, Object> orderJson(Map<String, Object> order, boolean details) {
        String kind = str(order, "kind");
        String currency = str(map(db, "configuration"), "currency");
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", order.get("id"));
        json.put("order_number", order.get("order_number"));
        if (details) {
            json.put("last_update", order.get("last_update"));
        }
        json.put("status", order.get("status"));
        json.put("availability_status", order.get("availability_status"));
        json.put("has_basket", order.get("has_basket"));
        if (!kind.equals("take_away")) {
            json.put("datetime", order.get("datetime"));
            json.put("no_of_guests", order.get("no_of_guests"));
            json.put("smoking_preference", order.get("smoking_preference"));
            if (details) {
                json.put("table_name", order.get("table_name"));
            }
        }
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal vat = BigDecimal.ZERO;
        List<Object> lines = new ArrayList<Object>();
        for (Object o : (List<?>) order.get("lines")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> line = (Map<String, Object>) o;
            BigDecimal unit = toDecimal(line.get("price"));
            for (String key : new String[] {"serving_options", "extras"}) {
                for (Object option : (List<?>) line.get(key)) {
                    unit = unit.add(toDecimal(((Map<?, ?>) option).get("price")));
                }
            }
            BigDecimal lineSub = unit.multiply(BigDecimal.valueOf(lng(line, "quantity")));
            BigDecimal lineVat = lineSub.multiply(vatRate(line.get("menu_item")))
                    .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            subTotal = subTotal.add(lineSub);
            vat = vat.add(lineVat);
            lines.add(Json.obj("id", line.get("id"), "menu_item", line.get("menu_item"), "name", line.get("name"),
                    "description", line.get("description"), "quantity", line.get("quantity"),
                    "special_instructions", line.get("special_instructions"),
                    "sub_total", money(lineSub), "sub_total_currency", currency,
                    "vat", money(lineVat), "vat_currency", currency,
                    "ttl_price", money(lineSub.add(lineVat)), "ttl_price_currency", currency,
                    "serving_options", priced(line.get("serving_options"), currency),
                    "extras", priced(line.get("extras"), currency)));
        }
        BigDecimal discount = toDecimal(order.get("discount"));
        BigDecimal total = subTotal.add(vat).subtract(discount).max(BigDecimal.ZERO);
        if (details) {
            json.put("customer_comment", order.get("customer_comment"));
            json.put("restaurant_comment", order.get("restaurant_comment"));
            json.put("discount", money(discount));
            json.put("sub_total", money(subTotal));
            json.put("vat", money(vat));
        }
        json.put("ttl_price", money(total));
        json.put("ttl_price_currency", currency);
        json.put("rejection_reason", order.get("rejection_reason"));
        json.put("requested_pickup_datetime", order.get("requested_pickup_datetime"));
        if (details) {
            json.put("pickup_datetime", order.get("pickup_datetime"));
        }
        json.put("profile", Json.copy(findOrNull(list(db, "customers"), order.get("customer_id"))));
        if (details) {
            json.put("menu_items", lines);
        }
        return json;
    }

    /** The VAT percentage of a menu item (zero when the item or its rate is gone). */
    private BigDecimal vatRate(Object menuItemId) {
        Map<String, Object> item = findOrNull(list(db, "menu_items"), menuItemId);
        Map<String, Object> rate = item == null ? null : findOrNull(list(db, "vat_rates"), item.get("vat_rate"));
        return rate == null ? BigDecimal.ZERO : toDecimal(rate.get("rate"));
    }

    private Response answerTableRequest(String id, boolean approve, Map<String, Object> body) {
        Map<String, Object> request = find(list(db, "orders"), id);
        if (!"table_request".equals(request.get("kind"))) {
            throw notFound();
        }
        if (!"N".equals(request.get("status"))) {
            throw new ApiError(400, Json.obj("detail", "This table request is no longer pending."));
        }
        if (approve) {
            request.put("status", "TA");
        } else {
            request.put("rejection_reason", reason(body));
            request.put("status", "TD");
        }
        return actionDone(request, str(request, "status"));
    }

    private Response answerOrder(Request r, String id, String action) {
        boolean delete = action.equals("delete_order");
        if (delete) {
            allow(r, "POST", "DELETE");
        } else {
            allow(r, "POST");
        }
        Map<String, String> kinds = new LinkedHashMap<String, String>();
        kinds.put("approve_dine_in_order", "dine_in");
        kinds.put("approve_take_away_order", "take_away");
        kinds.put("decline_dine_in_order", "dine_in");
        kinds.put("decline_take_away_order", "take_away");
        if (!delete && !kinds.containsKey(action)) {
            throw notFound();
        }
        Map<String, Object> order = find(list(db, "orders"), id);
        if (!toApprove(order) || (!delete && !kinds.get(action).equals(order.get("kind")))) {
            throw notFound();
        }
        if (delete) {
            list(db, "orders").remove(order);
            return actionDone(order, "deleted");
        }
        Map<String, Object> body = body(r);
        if (action.startsWith("decline")) {
            order.put("rejection_reason", reason(body));
            order.put("status", "OD");
            return actionDone(order, "OD");
        }
        if (action.equals("approve_take_away_order")) {
            String text = text(body.get("pickup_datetime"));
            if (text == null || text.trim().isEmpty()) {
                throw new ApiError(400, Json.obj("pickup_datetime", list(REQUIRED)));
            }
            OffsetDateTime pickup = toDateTime(text.trim());
            if (pickup == null) {
                throw new ApiError(400, Json.obj("pickup_datetime", list(
                        "Datetime has wrong format. Use one of these formats instead: YYYY-MM-DDThh:mm:ss+HHMM.")));
            }
            order.put("pickup_datetime", pickup.format(DATETIME));
        }
        String comment = text(body.get("restaurant_comment"));
        if (comment != null) {
            order.put("restaurant_comment", comment);
        }
        order.put("status", "OC");
        return actionDone(order, "OC");
    }

    private static String reason(Map<String, Object> body) {
        String reason = text(body.get("rejection_reason"));
        if (reason == null || reason.trim().isEmpty()) {
            reason = text(body.get("reason"));
        }
        if (reason == null || reason.trim().isEmpty()) {
            throw new ApiError(400, Json.obj("rejection_reason", list(REQUIRED)));
        }
        return reason.trim();
    }

    private static Response actionDone(Map<String, Object> order, String status) {
        order.put("last_update", OffsetDateTime.now(ZoneOffset.UTC).format(LAST_UPDATE));
        return ok(Json.obj("success", true, "id", order.get("id"), "status", status));
    }

    // ------------------------------------------------------------------------------------------
    // Availability

    private Response availabilitySlots(Map<String, Object> body) {
        if (body.get("date") == null || String.valueOf(body.get("date")).trim().isEmpty()) {
            throw new ApiError(400, Json.obj("date", list(REQUIRED)));
        }
        LocalDate date = toDate(body.get("date"));
        if (date == null) {
            throw new ApiError(400, Json.obj("date", list("Date has wrong format. Use one of these formats instead: YYYY-MM-DD.")));
        }
        return ok(slotsOf(date));
    }

    @SuppressWarnings("unchecked")
    private Response updateAvailabilitySlots(Object body) {
        if (!(body instanceof List)) {
            throw new ApiError(400, Json.obj("non_field_errors", list("Expected a list of items.")));
        }
        List<Object> entryErrors = new ArrayList<Object>();
        Map<String, String> changes = new LinkedHashMap<String, String>();
        boolean failed = false;
        for (Object raw : (List<Object>) body) {
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            Map<String, Object> in = raw instanceof Map ? (Map<String, Object>) raw : new LinkedHashMap<String, Object>();
            OffsetDateTime time = in.get("datetime") == null ? null : toDateTime(text(in.get("datetime")));
            String availability = text(in.get("availability"));
            if (time == null) {
                err(e, "datetime", in.get("datetime") == null ? REQUIRED
                        : "Datetime has wrong format. Use one of these formats instead: YYYY-MM-DDThh:mm:ss.");
            }
            if (!Arrays.asList("A", "LA", "NA").contains(availability)) {
                err(e, "availability", in.get("availability") == null ? REQUIRED
                        : "\"" + in.get("availability") + "\" is not a valid choice.");
            }
            if (e.isEmpty()) {
                changes.put(time.format(DATETIME), availability);
            }
            failed |= !e.isEmpty();
            entryErrors.add(e);
        }
        if (failed) {
            throw new ApiError(400, entryErrors);
        }
        List<Map<String, Object>> stored = list(db, "availability_slots");
        TreeMap<String, Boolean> dates = new TreeMap<String, Boolean>();
        for (Map.Entry<String, String> change : changes.entrySet()) {
            Iterator<Map<String, Object>> it = stored.iterator();
            while (it.hasNext()) {
                if (change.getKey().equals(it.next().get("datetime"))) {
                    it.remove();
                }
            }
            stored.add(Json.obj("datetime", change.getKey(), "availability", change.getValue()));
            dates.put(change.getKey().substring(0, 10), true);
        }
        List<Object> answer = new ArrayList<Object>();
        for (String date : dates.keySet()) {
            answer.addAll(slotsOf(LocalDate.parse(date)));
        }
        return ok(answer);
    }

    /** The slots of one day: generated from the dine-in hours, overridden or extended by stored slots. */
    private List<Object> slotsOf(LocalDate date) {
        TreeMap<String, String> slots = new TreeMap<String, String>();
        Map<String, Object> hours = map(db, "opening_hours");
        String day = date.toString();
        boolean closed = false;
        for (Map<String, Object> closedDay : list(hours, "closed_days")) {
            closed |= day.equals(closedDay.get("special_day"));
        }
        List<Map<String, Object>> intervals = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> special : list(hours, "special_days_opening_hours")) {
            if (day.equals(special.get("special_day"))) {
                intervals.add(special);
            }
        }
        if (intervals.isEmpty()) {
            String dineIn = null;
            for (Map<String, Object> type : list(db, "time_table_types")) {
                if ("dine_in".equals(type.get("code"))) {
                    dineIn = str(type, "val");
                }
            }
            int weekDay = date.getDayOfWeek().getValue();
            for (Map<String, Object> opening : list(hours, "opening_hours")) {
                if (lng(opening, "week_day") == weekDay && String.valueOf(opening.get("type")).equals(dineIn)) {
                    intervals.add(opening);
                }
            }
        }
        long step = lng(map(db, "configuration"), "availability_slot_minutes");
        if (!closed) {
            for (Map<String, Object> interval : intervals) {
                LocalDateTime time = date.atTime(LocalTime.parse(str(interval, "start_time")));
                LocalDateTime end = date.atTime(LocalTime.parse(str(interval, "end_time")));
                for (; time.isBefore(end); time = time.plusMinutes(step)) {
                    slots.put(time.atOffset(ZoneOffset.UTC).format(DATETIME), "A");
                }
            }
        }
        for (Map<String, Object> slot : list(db, "availability_slots")) {
            if (str(slot, "datetime").startsWith(day)) {
                slots.put(str(slot, "datetime"), str(slot, "availability"));
            }
        }
        List<Object> json = new ArrayList<Object>();
        for (Map.Entry<String, String> slot : slots.entrySet()) {
            json.add(Json.obj("datetime", slot.getKey(), "availability", slot.getValue()));
        }
        return json;
    }

    // ------------------------------------------------------------------------------------------
    // Analytics: "daily" holds the days of the latest month, "monthly" the months before it.

    private static final String[] ORDER_FIELDS = {"accepted_dine_in_orders", "accepted_take_away_orders",
            "declined_dine_in_orders", "declined_take_away_orders"};

    /** All months (oldest first, at most 12): the stored ones plus the latest one summed from its days. */
    private List<Map<String, Object>> months() {
        Map<String, Object> analytics = map(db, "analytics");
        List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> month : list(analytics, "monthly")) {
            months.add(month);
        }
        List<Map<String, Object>> days = list(analytics, "daily");
        if (!days.isEmpty()) {
            String latest = str(days.get(days.size() - 1), "date").substring(0, 7);
            Map<String, Object> sum = Json.obj("year", Long.valueOf(latest.substring(0, 4)),
                    "month", Long.valueOf(latest.substring(5, 7)));
            for (String field : ORDER_FIELDS) {
                sum.put(field, 0L);
            }
            sum.put("page_views", 0L);
            sum.put("sales", BigDecimal.ZERO);
            for (Map<String, Object> d : days) {
                if (str(d, "date").startsWith(latest)) {
                    for (String field : ORDER_FIELDS) {
                        sum.put(field, lng(sum, field) + lng(d, field));
                    }
                    sum.put("page_views", lng(sum, "page_views") + lng(d, "page_views"));
                    sum.put("sales", toDecimal(sum.get("sales")).add(toDecimal(d.get("sales"))));
                }
            }
            months.add(sum);
        }
        Collections.sort(months, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(lng(a, "year") * 12 + lng(a, "month"), lng(b, "year") * 12 + lng(b, "month"));
            }
        });
        return months.size() > 12 ? months.subList(months.size() - 12, months.size()) : months;
    }

    private Response summaryStats() {
        List<Map<String, Object>> months = months();
        if (months.isEmpty()) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            return ok(Json.obj("month", today.getMonthValue(), "year", today.getYear(), "total_sales", "0.00",
                    "total_page_views", 0, "total_accepted_orders", 0, "total_declined_orders", 0));
        }
        Map<String, Object> m = months.get(months.size() - 1);
        return ok(Json.obj("month", m.get("month"), "year", m.get("year"), "total_sales", money(m.get("sales")),
                "total_page_views", m.get("page_views"),
                "total_accepted_orders", lng(m, "accepted_dine_in_orders") + lng(m, "accepted_take_away_orders"),
                "total_declined_orders", lng(m, "declined_dine_in_orders") + lng(m, "declined_take_away_orders")));
    }

    /** orders_stats, pageviews_stats ("page_views" served as "count") or sales_stats ("sales" as "amount"). */
    private Response stats(String... fields) {
        List<Object> daily = new ArrayList<Object>();
        List<Map<String, Object>> months = months();
        String latest = months.isEmpty() ? "" : String.format("%04d-%02d",
                lng(months.get(months.size() - 1), "year"), lng(months.get(months.size() - 1), "month"));
        for (Map<String, Object> day : list(map(db, "analytics"), "daily")) {
            if (str(day, "date").startsWith(latest)) {
                daily.add(statJson("date", day.get("date"), day, fields));
            }
        }
        List<Object> monthly = new ArrayList<Object>();
        for (Map<String, Object> month : months) {
            monthly.add(statJson("month", month.get("month"), month, fields));
        }
        return ok(Json.obj("daily_stats", daily, "monthly_stats", monthly));
    }

    private static Map<String, Object> statJson(String key, Object value, Map<String, Object> from, String[] fields) {
        Map<String, Object> json = Json.obj(key, value);
        for (String field : fields) {
            if (field.equals("page_views")) {
                json.put("count", from.get(field));
            } else if (field.equals("sales")) {
                json.put("amount", money(from.get(field)));
            } else {
                json.put(field, from.get(field));
            }
        }
        return json;
    }

    // ------------------------------------------------------------------------------------------
    // Request bodies and value helpers

    /** The request body as a JSON value (JSON text) or a map (form fields); empty body gives an empty map. */
    private static Object parseBody(Request r) {
        String text = new String(r.body, StandardCharsets.UTF_8);
        String type = r.contentType == null ? "" : r.contentType.toLowerCase();
        // Without a content type, text starting with { or [ is read as JSON and anything else as
        // form fields. DRF picks its parser from the Content-Type header alone and answers 415 for
        // a type none of its parsers takes.
        boolean json = type.contains("json")
                || (!type.contains("form") && (text.trim().startsWith("{") || text.trim().startsWith("[")));
        if (text.trim().isEmpty()) {
            return new LinkedHashMap<String, Object>();
        }
        if (json) {
            try {
                return Json.parse(text);
            } catch (Json.ParseException e) {
                // The message after the prefix comes from Json.parse, for example "Unexpected
                // character 'x' at char 0", not from Python's json module as in DRF's own parse
                // errors.
                throw new ApiError(400, Json.obj("detail", "JSON parse error - " + e.getMessage()));
            }
        }
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Request r) {
        Object body = parseBody(r);
        if (!(body instanceof Map)) {
            throw new ApiError(400, Json.obj("non_field_errors", list("Invalid data. Expected a dictionary, but got list.")));
        }
        return (Map<String, Object>) body;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) {
                return decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void err(Map<String, Object> errors, String field, String message) {
        Object messages = errors.get(field);
        if (!(messages instanceof List)) {
            messages = new ArrayList<Object>();
            errors.put(field, messages);
        }
        ((List<Object>) messages).add(message);
    }

    private static void fail(Map<String, Object> errors) {
        if (!errors.isEmpty()) {
            throw new ApiError(400, errors);
        }
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<Object>(Arrays.asList(values));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> from, String key) {
        return (List<Map<String, Object>>) from.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> from, String key) {
        return (Map<String, Object>) from.get(key);
    }

    private static List<Object> copyList(List<Map<String, Object>> items) {
        List<Object> copy = new ArrayList<Object>();
        for (Map<String, Object> item : items) {
            copy.add(Json.copy(item));
        }
        return copy;
    }

    private static String str(Map<String, Object> from, String key) {
        Object value = from.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static long lng(Map<String, Object> from, String key) {
        Long value = toLong(from.get(key));
        return value == null ? 0 : value;
    }

    /** The element whose id equals the given id (number or text); 404 when there is none. */
    private static Map<String, Object> find(List<Map<String, Object>> items, Object id) {
        Map<String, Object> item = findOrNull(items, id);
        if (item == null) {
            throw notFound();
        }
        return item;
    }

    private static Map<String, Object> findOrNull(List<Map<String, Object>> items, Object id) {
        Long wanted = toLong(id);
        if (wanted != null) {
            for (Map<String, Object> item : items) {
                if (wanted.equals(toLong(item.get("id")))) {
                    return item;
                }
            }
        }
        return null;
    }

    private static long nextId(List<Map<String, Object>> items) {
        long max = 0;
        for (Map<String, Object> item : items) {
            max = Math.max(max, lng(item, "id"));
        }
        return max + 1;
    }

    private static Long existingId(Map<String, Object> errors, String key, Object value, List<Map<String, Object>> items) {
        // A value that is not a whole number, such as "abc", also gets "does not exist" here;
        // DRF's PrimaryKeyRelatedField answers such a value with "Incorrect type. Expected pk
        // value, received str."
        if (findOrNull(items, value) == null) {
            err(errors, key, "Invalid pk \"" + value + "\" - object does not exist.");
            return null;
        }
        return toLong(value);
    }

    private static String text(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Number) {
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }
        return null;
    }

    private static Boolean bool(Map<String, Object> errors, String key, Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only true, false, 1 and 0 are read, in any case and trimmed; DRF's BooleanField also
        // takes forms such as yes/no, on/off, t/f and y/n.
        String s = value == null ? "" : String.valueOf(value).trim().toLowerCase();
        if (s.equals("true") || s.equals("1")) {
            return Boolean.TRUE;
        } else if (s.equals("false") || s.equals("0")) {
            return Boolean.FALSE;
        }
        err(errors, key, "Must be a valid boolean.");
        return null;
    }

    private static Long toLong(Object value) {
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        try {
            if (value instanceof BigDecimal) {
                return ((BigDecimal) value).longValueExact();
            } else if (value instanceof String) {
                return Long.valueOf(((String) value).trim());
            }
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static BigDecimal toDecimal(Object value) {
        try {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            } else if (value instanceof Number) {
                return new BigDecimal(value.toString());
            } else if (value instanceof String) {
                return new BigDecimal(((String) value).trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static String money(Object value) {
        BigDecimal amount = toDecimal(value);
        return (amount == null ? BigDecimal.ZERO : amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDate toDate(Object value) {
        try {
            // LocalDate.parse needs a two-digit month and day, so 2024-1-5 is refused; DRF's
            // DateField, through Django's date parsing, also takes a one-digit month and day.
            return value instanceof String ? LocalDate.parse(((String) value).trim()) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalTime toTime(Object value) {
        try {
            return value instanceof String ? LocalTime.parse(((String) value).trim()) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Reads yyyy-MM-dd'T'HH:mm[:ss][.fraction][Z|+HHMM|+HH:MM]; no offset means UTC. Gives UTC or null. */
    private static OffsetDateTime toDateTime(String value) {
        if (value == null) {
            return null;
        }
        Matcher m = DATETIME_IN.matcher(value.trim());
        if (!m.matches()) {
            return null;
        }
        try {
            LocalDateTime local = LocalDateTime.parse(m.group(1));
            ZoneOffset offset = ZoneOffset.UTC;
            if (m.group(3) != null && !m.group(3).equals("Z")) {
                offset = ZoneOffset.of(m.group(3).length() == 5
                        ? m.group(3).substring(0, 3) + ":" + m.group(3).substring(3) : m.group(3));
            }
            return local.atOffset(offset).withOffsetSameInstant(ZoneOffset.UTC);
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(sb.length() == 0 ? "" : ", ").append(part);
        }
        return sb.toString();
    }
}
