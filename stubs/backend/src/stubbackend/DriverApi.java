// Stand-in for the app's backend: the driver API (every RetrofitObjectAPI method, endride, driveruploadimage).
package stubbackend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubbackend.State.amount;
import static stubbackend.State.find;
import static stubbackend.State.list;
import static stubbackend.State.map;
import static stubbackend.State.now;
import static stubbackend.State.num;
import static stubbackend.State.pub;

/** One request against the state: status "1" on success, "0" with a message otherwise. */
class DriverApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> OPEN = Arrays.asList("5", "13", "6", "7", "8");
    private static final List<String> CLOSED = Arrays.asList("9", "10", "11", "12");
    private static final String[] DRIVER_KEYS = {"dob", "address1", "address2", "city", "state", "zip", "adhar_no",
            "licence_number", "image", "proof_image", "licence_front", "licence_rear", "police_verify", "device_id", "otp"};
    private static final String[] TRUCK_KEYS = {"model_id", "truck_type_id", "year", "plate", "load_type", "policy_number",
            "registration_certificate", "permit_no", "insurance_image", "registration_image", "permit_image", "load_capacity"};
    /** driverupdate field -> stored key; the "truck." ones go to the driver's truck. */
    private static final String[][] UPDATE = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"phone", "phone"},
            {"email", "email"}, {"ccp", "ccp"}, {"primary_address", "address1"}, {"secondary_address", "address2"},
            {"city", "city"}, {"state", "state"}, {"pincode", "zip"}, {"dob", "dob"}, {"aadhar", "adhar_no"},
            {"licence_number", "licence_number"}, {"driver_image", "image"}, {"aadhar_image", "proof_image"},
            {"licence_front_image", "licence_front"}, {"licence_rear_image", "licence_rear"},
            {"police_verification_image", "police_verify"}, {"model", "truck.model_id"}, {"truck_type", "truck.truck_type_id"},
            {"year", "truck.year"}, {"plate_number", "truck.plate"}, {"load_type", "truck.load_type"},
            {"policy_number", "truck.policy_number"}, {"registration_number", "truck.registration_certificate"},
            {"permit_number", "truck.permit_no"}, {"insurance_image", "truck.insurance_image"},
            {"registration_image", "truck.registration_image"}, {"permit_image", "truck.permit_image"}};

    private final State s;
    private Map<String, String> p;

    DriverApi(State s) {
        this.s = s;
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static Map<String, Object> answer(String status, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        return answer("1", kv);
    }

    static Map<String, Object> fail(String message, Object... kv) {
        Map<String, Object> m = answer("0", kv);
        m.put("message", message);
        return m;
    }

    /** The answer for one method, or null for an unknown one. */
    Object call(String method, Map<String, String> params, Map<String, BackendServer.Part> files) {
        p = params;
        try {
            return dispatch(method, files);
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    private Object dispatch(String method, Map<String, BackendServer.Part> files) {
        Map<String, Object> d, r;
        switch (method) {
            case "phone_exist":
                return byKey("phone", q("phone")) != null ? ok("message", "Phone number already registered") : fail("Phone number not registered");
            case "email_exist":
                return byKey("email", q("email")) != null ? ok("message", "Email already registered") : fail("Email not registered");
            case "sendotp":
                if (q("phone").isEmpty())
                    throw new Fail("Phone number required");
                return ok("message", "OTP sent to " + q("phone"), "otp", otp(q("phone")));
            case "resendcode":
                d = byKey("phone", q("phone"));
                if (d == null)
                    return fail("No account with this mobile number", "message_code", "103");
                otp(q("phone"));
                return driverResult(d, "OTP sent to " + q("phone"));
            case "phoneverify":
                if (!checkCode())
                    return fail("Invalid code", "message_code", "102");
                return ok("message", "Mobile number verified");
            case "login":
                d = byKey("phone", q("name"));
                if (d == null)
                    d = byKey("email", q("name"));
                if (d == null)
                    return fail("No account found for " + q("name"));
                if (!q("password").equals(d.get("_password")))
                    return fail("Incorrect password");
                return driverResult(d, "Login successful");
            case "driver_activation":
                d = byKey("phone", q("mobile"));
                if (d == null)
                    return fail("No driver with this mobile number");
                otp(q("mobile"));
                return driverResult(d, "Activation code sent");
            case "driver_pin_verify":
                d = byKey("phone", q("mobile"));
                if (d == null)
                    return fail("No driver with this mobile number");
                if (!checkCode())
                    return fail("Invalid code", "message_code", "102");
                return driverResult(d, "Mobile number verified");
            case "recoverpwd":
                d = byKey("phone", q("name"));
                if (d != null) {
                    otp(q("name"));
                    return driverResult(d, "OTP sent to your mobile number");
                }
                if (byKey("email", q("name")) != null)
                    return ok("message_code", "1", "message", "A password reset link has been sent to " + q("name"));
                return fail("No account found for " + q("name"), "message_code", "103");
            case "create_password":
            case "resetpassword":
                d = driver(p.containsKey("user_id") ? "user_id" : "driver_id");
                if (q("password").isEmpty())
                    throw new Fail("Password required");
                if (!s.verified.remove(String.valueOf(d.get("phone"))))
                    throw new Fail("Mobile number not verified");
                d.put("_password", q("password"));
                return driverResult(d, "Password updated");
            case "updatephone":
                d = driver("user_id");
                unique(d, "phone", q("mobile"));
                if (q("mobile").isEmpty())
                    throw new Fail("Mobile number required");
                d.put("phone", q("mobile"));
                return driverResult(d, "Mobile number updated");
            case "truck_types":
                return ok("message", "Truck types", "data", pub(s.truck_types));
            case "truck_model":
                return ok("message", "Truck models", "data", pub(s.truck_models));
            case "driverregister":
                return register();
            case "info":
                return driverResult(driver("driver_id"), "Driver info");
            case "ARRide":
                return acceptReject();
            case "devicerequest":
                d = driver("driver_id");
                if (q("device_id").isEmpty())
                    throw new Fail("Device id required");
                d.put("device_id", q("device_id"));
                d.put("_device_info", q("device_info"));
                return ok("message", "Device registered");
            case "update_onlinestatus":
                d = driver("driver_id");
                if (!q("online_status").matches("[01]"))
                    throw new Fail("online_status must be 0 or 1");
                if (q("online_status").equals("1") && !"3".equals(d.get("driver_status")))
                    throw new Fail("Your account is not approved yet");
                d.put("online_status", q("online_status"));
                return ok("message", q("online_status").equals("1") ? "You are online" : "You are offline", "online_status", q("online_status"));
            case "update_location":
                d = driver("driver_id");
                if (BackendServer.latLng(q("latlng")) == null)
                    throw new Fail("Invalid location");
                d.put("_latlng", q("latlng"));
                d.put("_located_at", now());
                return ok("message", "Location updated");
            case "driverupdate":
                return update();
            case "riderequest":
                return rideRequest();
            case "notificationtoken":
                d = driver("driver_id");
                d.put("_token", q("token"));
                return ok("message", "Token updated");
            case "summary":
                return summary();
            case "currentride":
                d = driver("driver_id");
                List<Object> current = new ArrayList<>();
                for (Map<String, Object> o : sorted(s.rides, false))
                    if (id(d).equals(o.get("_driver_id")) && OPEN.contains(String.valueOf(o.get("status"))))
                        current.add(rideOut(o));
                return ok("message", current.isEmpty() ? "No current ride" : "Current ride", "rides", current);
            case "onway":
                move("13", "5");
                return ok("message", "Rider notified that you are on the way");
            case "driverarrived":
                move("6", "5", "13");
                return ok("message", "Rider notified that you have arrived");
            case "startride":
                r = move("7", "6");
                r.put("ride_start", q("ride_start").isEmpty() ? now() : q("ride_start"));
                r.put("ride_startlatlng", q("ride_startlatlng"));
                r.put("_started_ms", String.valueOf(System.currentTimeMillis()));
                return ok("message", "Ride started");
            case "stagereach":
                return stageReach();
            case "endride":
                return endRide(files.get("image_signature"));
            case "cancelrequest":
                r = move("10", "5", "13", "6");
                r.put("cancel_reason", q("reason"));
                r.put("is_ride_open", "0");
                return ok("message", "Ride cancelled");
            case "confirmpayment":
                r = ride(driver("driver_id"));
                if (!"9".equals(r.get("status")))
                    throw new Fail("The ride has not ended yet");
                Map<String, Object> pay = sub(r, "payment");
                pay.put("payment_mode", q("payment_mode"));
                pay.put("transaction_id", q("transaction_id"));
                pay.put("advance_payment", money(amount(q("advance_payment"))));
                r.put("payment", pay);
                return ok("message", "Payment confirmed");
            case "driverfeedback":
                r = ride(driver("driver_id"));
                r.put("driver_feedback", q("feedback"));
                r.put("driver_ratting", q("ratting"));
                return ok("message", "Thank you for your feedback");
            case "sos_request":
                r = find(s.rides, "id", q("ride_id"));
                if (r == null)
                    throw new Fail("Unknown ride");
                Map<String, Object> sos = new LinkedHashMap<>();
                sos.put("ride_id", q("ride_id"));
                sos.put("driver_id", String.valueOf(r.get("_driver_id")));
                sos.put("created_at", now());
                s.sos.add(sos);
                return ok("message", "SOS sent");
            case "driverwalletrecharge":
                d = driver("driver_id");
                if (amount(q("amount")) <= 0)
                    throw new Fail("Enter a valid amount");
                if (q("transaction_id").isEmpty())
                    throw new Fail("Payment reference required");
                String balance = money(amount(d.get("wallet_balance")) + amount(q("amount")));
                d.put("wallet_balance", balance);
                Map<String, Object> tx = new LinkedHashMap<>();
                tx.put("id", State.nextId(s.transactions, "id"));
                tx.put("_driver_id", id(d));
                tx.put("ride_id", "0");
                tx.put("status", "RECHARGE");
                tx.put("amount", money(amount(q("amount"))));
                tx.put("transaction_id", q("transaction_id"));
                tx.put("created_at", now());
                s.transactions.add(tx);
                return ok("message", "Wallet recharged", "wallet_balance", balance);
            case "walletinfo":
                return walletInfo();
            case "ridelist":
                return rideList();
            case "logout":
                driver("driver_id").put("online_status", "0");
                return ok("message", "Logged out");
            case "removeitemimage":
                return removeImage();
            case "add_card":
                return addCard();
            case "delete_card":
                d = driver("driver_id");
                for (Iterator<Object> it = items(d, "card_info").iterator(); it.hasNext(); )
                    if (q("card_id").equals(map(it.next()).get("card_id"))) {
                        it.remove();
                        return ok("message", "Card deleted");
                    }
                throw new Fail("Unknown card");
            case "driveruploadimage":
                BackendServer.Part f = files.get("img_file");
                if (f == null && !files.isEmpty())
                    f = files.values().iterator().next();
                if (f == null || f.data.length == 0)
                    return answer("false", "message", "No file received");
                return answer("true", "message", "File uploaded", "fileURL", BackendServer.store(s, f));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private String q(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The nested object under key, put there empty if missing. */
    private static Map<String, Object> sub(Map<String, Object> o, String key) {
        if (!(o.get(key) instanceof Map))
            o.put(key, new LinkedHashMap<String, Object>());
        return map(o.get(key));
    }

    /** The nested list under key, put there empty if missing. */
    private static List<Object> items(Map<String, Object> o, String key) {
        if (!(o.get(key) instanceof List))
            o.put(key, new ArrayList<Object>());
        return list(o.get(key));
    }

    private static String id(Map<String, Object> driver) {
        return String.valueOf(driver.get("driver_id"));
    }

    private Map<String, Object> byKey(String key, String value) {
        return find(s.drivers, key, value);
    }

    private Map<String, Object> driver(String param) {
        Map<String, Object> d = byKey("driver_id", q(param));
        if (d == null)
            throw new Fail("Unknown driver");
        return d;
    }

    /** The ride named by ride_id, which must be this driver's. */
    private Map<String, Object> ride(Map<String, Object> d) {
        Map<String, Object> r = find(s.rides, "id", q("ride_id"));
        if (r == null || !id(d).equals(r.get("_driver_id")))
            throw new Fail("Unknown ride");
        return r;
    }

    /** Moves the driver's ride to status {@code to} if it is in one of {@code from}. */
    private Map<String, Object> move(String to, String... from) {
        Map<String, Object> r = ride(driver("driver_id"));
        if (!Arrays.asList(from).contains(String.valueOf(r.get("status"))))
            throw new Fail("Not possible while the ride is in status " + r.get("status"));
        r.put("status", to);
        return r;
    }

    private void unique(Map<String, Object> self, String key, String value) {
        Map<String, Object> other = byKey(key, value);
        if (other != null && other != self)
            throw new Fail(("phone".equals(key) ? "Phone number" : "Email") + " already registered");
    }

    private String otp(String phone) {
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        s.otps.put(phone, code);
        Map<String, Object> d = byKey("phone", phone);
        if (d != null)
            d.put("otp", code);
        return code;
    }

    /** Whether code is the last one sent to mobile; if so the number counts as verified. */
    private boolean checkCode() {
        if (q("code").isEmpty() || !q("code").equals(s.otps.get(q("mobile"))))
            return false;
        s.verified.add(q("mobile"));
        return true;
    }

    private Map<String, Object> driverResult(Map<String, Object> d, String message) {
        return ok("message", message, "message_code", "1", "driver_info", driverOut(d), "truck_info", truckOut(d));
    }

    private Map<String, Object> driverOut(Map<String, Object> d) {
        Map<String, Object> m = map(pub(d));
        int total = 0, completed = 0, cancelled = 0;
        for (Map<String, Object> r : s.rides)
            if (id(d).equals(r.get("_driver_id"))) {
                total++;
                completed += "9".equals(r.get("status")) ? 1 : 0;
                cancelled += "10".equals(r.get("status")) ? 1 : 0;
            }
        m.put("total_rides", String.valueOf(total));
        m.put("completed_rides", String.valueOf(completed));
        m.put("cancel_rides", String.valueOf(cancelled));
        return m;
    }

    /** The driver's truck with its model and type names and the type's images. */
    private Map<String, Object> truckOut(Map<String, Object> d) {
        Map<String, Object> t = d.get("_truck") instanceof Map ? map(pub(d.get("_truck"))) : new LinkedHashMap<String, Object>();
        Map<String, Object> model = find(s.truck_models, "id", String.valueOf(t.get("model_id")));
        Map<String, Object> type = find(s.truck_types, "id", String.valueOf(t.get("truck_type_id")));
        t.put("model_name", model == null ? "" : model.get("name"));
        t.put("truck_type_name", type == null ? "" : type.get("name"));
        t.put("on_image", type == null ? "" : type.get("on_image"));
        t.put("off_image", type == null ? "" : type.get("off_image"));
        return t;
    }

    private Map<String, Object> rideOut(Map<String, Object> r) {
        Map<String, Object> m = map(pub(r));
        Map<String, Object> rider = find(s.riders, "id", String.valueOf(r.get("_rider_id")));
        Map<String, Object> d = byKey("driver_id", String.valueOf(r.get("_driver_id")));
        Map<String, Object> type = find(s.truck_types, "id", String.valueOf(r.get("_truck_type_id")));
        List<Object> riders = new ArrayList<>(), drivers = new ArrayList<>(), trucks = new ArrayList<>(), types = new ArrayList<>();
        if (rider != null) {
            riders.add(pub(rider));
            m.put("rider_name", rider.get("first_name") + " " + rider.get("last_name"));
        }
        if (d != null) {
            Map<String, Object> di = new LinkedHashMap<>();
            for (String k : new String[]{"driver_id", "first_name", "last_name", "ccp", "phone", "image", "ratting"})
                di.put(k, d.get(k));
            drivers.add(di);
            trucks.add(truckOut(d));
        }
        if (type != null)
            types.add(pub(type));
        m.put("rider_info", riders);
        m.put("driver_info", drivers);
        m.put("truck_info", trucks);
        m.put("truck_type_info", types);
        return m;
    }

    /** Rides ordered by id, newest (highest) first or oldest first. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rides, final boolean newestFirst) {
        List<Map<String, Object>> out = new ArrayList<>(rides);
        out.sort((a, b) -> Long.compare(num(a.get("id")), num(b.get("id"))) * (newestFirst ? -1 : 1));
        return out;
    }

    /** "dd-MM-yyyy" or "yyyy-MM-dd" as "yyyy-MM-dd" (comparable as text). */
    private static String isoDate(String date) {
        if (date.matches("\\d{4}-\\d{2}-\\d{2}"))
            return date;
        if (date.matches("\\d{2}-\\d{2}-\\d{4}"))
            return date.substring(6) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
        throw new Fail("Invalid date: " + date);
    }

    // ---------------------------------------------------------------- larger methods

    private Object register() {
        for (String k : new String[]{"first_name", "phone", "email", "password"})
            if (q(k).isEmpty())
                throw new Fail(k + " is required");
        unique(null, "phone", q("phone"));
        unique(null, "email", q("email"));
        if (!s.verified.remove(q("phone")))
            throw new Fail("Mobile number not verified");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("driver_id", State.nextId(s.drivers, "driver_id"));
        for (String k : new String[]{"first_name", "last_name", "email", "ccp", "phone"})
            d.put(k, q(k));
        for (String k : DRIVER_KEYS)
            d.put(k, "");
        d.put("driver_status", "1");
        d.put("online_status", "0");
        d.put("ratting", "0");
        d.put("wallet_balance", "0.00");
        d.put("min_wallet_balance", s.settings.containsKey("min_wallet_balance") ? s.settings.get("min_wallet_balance") : "0");
        d.put("card_info", new ArrayList<Object>());
        d.put("_password", q("password"));
        d.put("_email_verified", q("email_verified"));
        d.put("_mobile_verified", q("mobile_verified"));
        long truckId = 0;
        for (Map<String, Object> o : s.drivers)
            if (o.get("_truck") instanceof Map)
                truckId = Math.max(truckId, num(map(o.get("_truck")).get("truck_id")));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("truck_id", String.valueOf(truckId + 1));
        for (String k : TRUCK_KEYS)
            t.put(k, "");
        d.put("_truck", t);
        s.drivers.add(d);
        return driverResult(d, "Registered successfully");
    }

    private Object update() {
        Map<String, Object> d = driver("driver_id");
        Map<String, Object> t = sub(d, "_truck");
        if (!q("truck_id").isEmpty() && !q("truck_id").equals(t.get("truck_id")))
            throw new Fail("Unknown truck");
        if (p.containsKey("phone"))
            unique(d, "phone", q("phone"));
        if (p.containsKey("email"))
            unique(d, "email", q("email"));
        if (!q("truck_type").isEmpty() && find(s.truck_types, "id", q("truck_type")) == null)
            throw new Fail("Unknown truck type");
        for (String[] f : UPDATE)
            if (p.containsKey(f[0])) {
                if (f[1].startsWith("truck."))
                    t.put(f[1].substring(6), q(f[0]));
                else
                    d.put(f[1], q(f[0]));
            }
        d.put("driver_status", "2");
        return driverResult(d, "Profile updated, waiting for approval");
    }

    private Object acceptReject() {
        Map<String, Object> d = driver("driver_id");
        Map<String, Object> r = find(s.rides, "id", q("ride_id"));
        if (r == null)
            throw new Fail("Unknown ride");
        List<Object> refused = items(r, "_refused");
        if (q("action").equals("1")) {
            Object type = sub(d, "_truck").get("truck_type_id");
            if (!"4".equals(r.get("status")) || refused.contains(id(d)) || !String.valueOf(type).equals(r.get("_truck_type_id")))
                throw new Fail("This ride is no longer available");
            r.put("status", "5");
            r.put("_driver_id", id(d));
            r.put("is_ride_open", "1");
            return ok("message", "Ride accepted");
        }
        if (!refused.contains(id(d)))
            refused.add(id(d));
        return ok("message", "Ride rejected");
    }

    private Object rideRequest() {
        Map<String, Object> d = driver("driver_id");
        if (!"1".equals(d.get("online_status")))
            return fail("You are offline", "rides", new ArrayList<Object>());
        Object type = sub(d, "_truck").get("truck_type_id");
        for (Map<String, Object> r : sorted(s.rides, false)) {
            if (!"4".equals(r.get("status")) || !String.valueOf(type).equals(r.get("_truck_type_id"))
                    || (r.get("_refused") instanceof List && list(r.get("_refused")).contains(id(d))))
                continue;
            Map<String, Object> offered = sub(r, "_offered");
            long nowMs = System.currentTimeMillis();
            if (!offered.containsKey(id(d)))
                offered.put(id(d), String.valueOf(nowMs));
            String seconds = String.valueOf((nowMs - num(offered.get(id(d)))) / 1000);
            Map<String, Object> out = rideOut(r);
            out.put("request_interval", seconds);
            List<Object> rides = new ArrayList<>();
            rides.add(out);
            return ok("message", "New ride request", "request_interval", seconds, "rides", rides);
        }
        return ok("message", "No ride request", "rides", new ArrayList<Object>());
    }

    private Object stageReach() {
        Map<String, Object> r = ride(driver("driver_id"));
        if (!"7".equals(r.get("status")) && !"8".equals(r.get("status")))
            throw new Fail("The ride is not running");
        Map<String, Object> loc = null;
        boolean all = true;
        for (Object o : items(r, "location")) {
            if (q("loc_id").equals(map(o).get("location_id")))
                loc = map(o);
        }
        if (loc == null)
            throw new Fail("Unknown location");
        loc.put("status", "1");
        loc.put("reach_at", now());
        loc.put("reach_latlng", q("reach_latlng"));
        for (Object o : items(r, "location"))
            all &= "1".equals(map(o).get("status"));
        if (all)
            r.put("status", "8");
        return ok("message", "Stage reached");
    }

    private Object endRide(BackendServer.Part signature) {
        if (signature == null || signature.data.length == 0)
            throw new Fail("Signature required");
        Map<String, Object> r = move("9", "7", "8");
        long nowMs = System.currentTimeMillis();
        r.put("ride_end", q("ride_end").isEmpty() ? now() : q("ride_end"));
        r.put("ride_endlatlng", q("ride_endlatlng"));
        r.put("is_ride_open", "0");
        r.put("delivery_signature", BackendServer.store(s, signature));
        long started = num(r.get("_started_ms"));
        r.put("ride_duration", String.valueOf(started > 0 ? Math.max(1, Math.round((nowMs - started) / 60000.0))
                : Math.round(amount(r.get("estimated_duration")) / 60)));
        double metres = 0;
        double[] last = null;
        for (Object o : items(r, "location")) {
            double[] ll = BackendServer.latLng(String.valueOf(map(o).get("latlong")));
            if (ll != null && last != null)
                metres += BackendServer.metres(last, ll);
            last = ll == null ? last : ll;
        }
        r.put("ride_distance", String.format(Locale.US, "%.1f", metres / 1000));
        Map<String, Object> est = sub(r, "estimated_fare_info"), fin = new LinkedHashMap<>();
        for (String k : new String[]{"ride_fare", "insurance_fare", "helper_fare", "tax_fare", "cgst_fare", "sgst_fare", "cess_fare", "surge_fare", "night_fare"})
            fin.put(k, est.get(k) == null ? "0" : est.get(k));
        double exact = amount(est.get("estimated_fare"));
        fin.put("final_total_fare", money(Math.round(exact)));
        fin.put("round_off_fare", money(Math.round(exact) - exact));
        r.put("final_fare_info", fin);
        return ok("message", "Ride ended");
    }

    private Object summary() {
        Map<String, Object> d = driver("driver_id");
        String from = isoDate(q("from_date")), to = isoDate(q("to_date"));
        double cash = 0, card = 0, wallet = 0;
        for (Map<String, Object> r : s.rides) {
            String day = String.valueOf(r.get("ride_date"));
            if (!id(d).equals(r.get("_driver_id")) || !"9".equals(r.get("status")) || day.compareTo(from) < 0 || day.compareTo(to) > 0)
                continue;
            double fare = amount(sub(r, "final_fare_info").get("final_total_fare"));
            String mode = String.valueOf(sub(r, "payment").get("payment_mode")).toLowerCase(Locale.US);
            if (mode.equals("cod") || mode.equals("cash"))
                cash += fare;
            else if (mode.equals("wallet"))
                wallet += fare;
            else
                card += fare;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash", money(cash));
        data.put("card", money(card));
        data.put("wallet", money(wallet));
        data.put("total", money(cash + card + wallet));
        return ok("message", "Summary from " + from + " to " + to, "data", data);
    }

    private Object walletInfo() {
        Map<String, Object> d = driver("driver_id");
        String from = isoDate(q("from_date")), to = isoDate(q("to_date"));
        List<Map<String, Object>> txs = new ArrayList<>();
        for (Map<String, Object> t : s.transactions) {
            String at = String.valueOf(t.get("created_at")), day = at.length() >= 10 ? at.substring(0, 10) : at;
            if (id(d).equals(t.get("_driver_id")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0)
                txs.add(t);
        }
        txs.sort((a, b) -> String.valueOf(b.get("created_at")).compareTo(String.valueOf(a.get("created_at"))));
        return ok("message", txs.size() + " transactions", "data", pub(txs));
    }

    private Object rideList() {
        Map<String, Object> d = driver("driver_id");
        List<Object> out = new ArrayList<>();
        if (!q("ride_id").isEmpty()) {
            Map<String, Object> r = find(s.rides, "id", q("ride_id"));
            if (r == null || (r.get("_driver_id") != null && !id(d).equals(r.get("_driver_id"))))
                return fail("Unknown ride", "rides", out);
            out.add(rideOut(r));
            return ok("message", "Ride", "rides", out);
        }
        if (!q("type").equals("open") && !q("type").equals("closed"))
            throw new Fail("type must be open or closed");
        long last = num(q("last_id"));
        for (Map<String, Object> r : sorted(s.rides, true))
            if (out.size() < 10 && id(d).equals(r.get("_driver_id")) && (last <= 0 || num(r.get("id")) < last)
                    && CLOSED.contains(String.valueOf(r.get("status"))) == q("type").equals("closed"))
                out.add(rideOut(r));
        return ok("message", out.size() + " rides", "rides", out);
    }

    private Object removeImage() {
        Map<String, Object> r = ride(driver("driver_id"));
        String key = q("type").equals("ewaybill") ? "eway_document" : q("type") + "_document";
        if (!(r.get(key) instanceof List))
            throw new Fail("Unknown document type");
        for (Object doc : list(r.get(key)))
            for (Iterator<Object> it = items(map(doc), "document").iterator(); it.hasNext(); ) {
                Map<String, Object> img = map(it.next());
                if (q("image_id").equals(img.get("id")) || q("image_id").equals(img.get("image_url"))) {
                    it.remove();
                    return ok("message", "Image removed");
                }
            }
        throw new Fail("Unknown image");
    }

    private Object addCard() {
        Map<String, Object> d = driver("driver_id");
        String number = q("card_no").replaceAll("[\\s-]", ""), year = q("expiry_year");
        if (q("card_name").isEmpty())
            throw new Fail("Card holder name required");
        if (!number.matches("\\d{12,19}"))
            throw new Fail("Invalid card number");
        if (num(q("expiry_month")) < 1 || num(q("expiry_month")) > 12 || !year.matches("\\d{2}|\\d{4}"))
            throw new Fail("Invalid expiry date");
        long max = 0;
        for (Map<String, Object> o : s.drivers)
            for (Object c : items(o, "card_info"))
                max = Math.max(max, num(map(c).get("card_id")));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("card_id", String.valueOf(max + 1));
        c.put("card_name", q("card_name"));
        c.put("card_no", number);
        c.put("brand", q("brand"));
        c.put("expiry_month", String.format(Locale.US, "%02d", num(q("expiry_month"))));
        c.put("expiry_year", year.length() == 2 ? "20" + year : year);
        items(d, "card_info").add(c);
        return ok("message", "Card added");
    }
}
