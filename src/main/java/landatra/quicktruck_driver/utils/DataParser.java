/*
 * Turns a directions-style JSON object into drawable routes. For each entry in "routes", it walks
 * every leg and step, decodes each step's encoded "polyline.points" string and appends the points
 * to one flat list for that route. Points are kept as lat/lng string maps, and any parse failure
 * makes parse return null instead of a partial result.
 */
package landatra.quicktruck_driver.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

    /**
     * Each inner list holds one route's points in step order across all its legs, as maps with
     * keys "lat" and "lng" holding Double.toString values. A missing key or wrong type anywhere
     * gives null, not an empty or partial list.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        try {

            jRoutes = jObject.getJSONArray("routes");
/** Traversing all routes */

            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                // Created once per route, so points from every leg of that route are concatenated
                // into the same list.
                List<HashMap<String, String>> path = new ArrayList<>();
/** Traversing all legs */

                for (int j = 0; j < jLegs.length(); j++) {
                    jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
/** Traversing all steps */

                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = "";
                        // The casts throw ClassCastException if "polyline" or "points" has another
                        // type; the generic catch below turns that into a null result.
                        polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

/** Traversing all points */

                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(list.get(l).latitude));
                            hm.put("lng", Double.toString(list.get(l).longitude));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return routes;
    }

    /**
     * Method to decode polyline points
     */
    private List<LatLng> decodePoly(String encoded) {

        // Each character minus 63 is a 6-bit chunk: the low 5 bits are data, least significant
        // first, and 0x20 means another chunk follows. An odd result is negative via ~(result >>
        // 1), and values are deltas added to lat and lng, then divided by 1E5. For example, "A@"
        // gives 2 then 1, so dLat 1 and dLng -1, the point (0.00001, -0.00001). A string ending
        // after a latitude makes charAt throw, which parse turns into null.
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int shift = 0, result = 0;
            int b;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dLat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dLng;

            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

}
