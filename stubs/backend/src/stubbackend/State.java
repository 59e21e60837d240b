// Stand-in for the app's backend: its in-memory state, loaded from the seed JSON file.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records are plain maps holding the JSON keys the app reads (all values strings). Keys starting
 * with "_" are the backend's own (password, truck, ride owner ...) and never leave the server.
 */
public class State {
    public Map<String, String> settings = new HashMap<>();
    public List<Map<String, Object>> truck_types = new ArrayList<>();
    public List<Map<String, Object>> truck_models = new ArrayList<>();
    public List<Map<String, Object>> drivers = new ArrayList<>();
    public List<Map<String, Object>> riders = new ArrayList<>();
    public List<Map<String, Object>> rides = new ArrayList<>();
    public List<Map<String, Object>> transactions = new ArrayList<>();
    public List<Map<String, Object>> sos = new ArrayList<>();
    /** Last code sent to each phone number (sendotp), for numbers not yet registered too. */
    public Map<String, String> otps = new HashMap<>();
    /** Phone numbers whose code the server has checked, until the step it unlocks (register, password) uses it. */
    public Set<String> verified = new HashSet<>();
    /** Uploaded files by name, served under BackendServer.UPLOAD_URL. */
    public transient Map<String, byte[]> files = new HashMap<>();

    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)?\\}");

    /** Reads the seed; "{day}", "{day-3}" in any value become that date (yyyy-MM-dd) so dated records stay recent. */
    static State load(Path seed) throws IOException {
        JsonObject root;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonElement files = root.remove("files");
        Matcher m = DAY.matcher(root.toString());
        StringBuffer json = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(json, format("yyyy-MM-dd", System.currentTimeMillis() + days * 86400000L));
        }
        m.appendTail(json);
        State s = new Gson().fromJson(json.toString(), State.class);
        if (files != null)
            for (Map.Entry<String, JsonElement> e : files.getAsJsonObject().entrySet())
                s.files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        return s;
    }

    static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Now in UTC as the app's date parsers read it. */
    static String now() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        if (value == null || value.isEmpty())
            return null;
        for (Map<String, Object> o : list)
            if (value.equalsIgnoreCase(String.valueOf(o.get(key))))
                return o;
        return null;
    }

    static String nextId(List<Map<String, Object>> list, String key) {
        long max = 0;
        for (Map<String, Object> o : list)
            max = Math.max(max, num(o.get(key)));
        return String.valueOf(max + 1);
    }

    static long num(Object o) {
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double amount(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /** Deep copy without the backend's own "_" keys: what a record looks like on the wire. */
    static Object pub(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map(o).entrySet())
                if (!e.getKey().startsWith("_"))
                    out.put(e.getKey(), pub(e.getValue()));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : list(o))
                out.add(pub(x));
            return out;
        }
        return o;
    }
}
