/*
 * Fixes which action views the ride-details screen shows for each ride status, and how
 * Support.GetRideFare and Support.getRideStatusName map a status to a fare and a label. The action
 * check opens ride 105 afresh for every status through RideDetailsTest.openRide. Backend changes
 * made between calls therefore shape the next result, and they stay in place for the rest of the
 * test.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Estimated_Fare_Info;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Final_Fare_Info;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.utils.Support;

public class RideRulesTest extends AppTest {

    /**
     * actions() reports visible views in this order, so each expected string lists names in the
     * same order.
     */
    private static final int[] ACTIONS = {R.id.txtOnTheWay, R.id.txtArrived, R.id.txtStartRide, R.id.txtStageClose,
            R.id.txtEndRide, R.id.imgSOS, R.id.txtCancel};

    /**
     * Opens the ride in the given status and returns the resource entry names of the visible
     * actions joined by single spaces, or "" when none is visible.
     */
    private String actions(String status) throws Exception {
        RideDetails rd = RideDetailsTest.openRide(this, status);
        List<String> shown = new ArrayList<>();
        for (int id : ACTIONS)
            if (rd.findViewById(id).getVisibility() == View.VISIBLE)
                shown.add(rd.getResources().getResourceEntryName(id));
        return String.join(" ", shown);
    }

    @Test
    public void rideDetailsOffersTheActionsOfEachStatus() throws Exception {
        assertEquals("txtOnTheWay txtCancel", actions("5"));
        assertEquals("txtArrived txtCancel", actions("13"));
        assertEquals("txtStartRide", actions("6"));
        assertEquals("txtStageClose imgSOS", actions("7"));
        // While stops are still open, a running ride ("7") offers stage closing. Once every stop
        // is marked "1" it offers ending instead, just as status "8" does.
        for (Object stop : (List<?>) RideDetailsTest.ride().get("location"))
            ((Map<String, Object>) stop).put("status", "1");
        assertEquals("txtEndRide imgSOS", actions("7"));
        assertEquals("txtEndRide imgSOS", actions("8"));
        // With a payment recorded, a completed ride ("9") and a driver-cancelled ride ("10") offer
        // no action.
        RideDetailsTest.ride().put("payment", Map.of("payment_mode", "cod", "advance_payment", "1255.00"));
        assertEquals("", actions("9"));
        assertEquals("", actions("10"));
        // Moving ride_date ahead leaves statuses "5" and "13" with only the cancel action.
        RideDetailsTest.ride().put("ride_date", "2099-01-01");
        assertEquals("txtCancel", actions("5"));
        assertEquals("txtCancel", actions("13"));
    }

    @Test
    public void fareAndStatusNameFollowTheRideStatus() {
        Res_Ride_List ride = new Res_Ride_List();
        ride.setEstimated_fare_info(new Res_Estimated_Fare_Info());
        ride.getEstimated_fare_info().setEstimated_total_fare("1255.28");
        ride.setFinal_fare_info(new Res_Final_Fare_Info());
        ride.getFinal_fare_info().setFinal_total_fare("1255.00");
        // Each case is a status, the expected fare and the expected name. The estimate 1255.28 is
        // shown for every status except "3", "9" and "12", which show the final 1255.00; the
        // status is the assertion message, so a failure names its case.
        String[][] cases = {{"1", "1255.28", "Being created"}, {"2", "1255.28", "Waiting for payment"},
                {"3", "1255.00", "Waiting for your confirmation"}, {"5", "1255.28", "Accepted by driver"},
                {"13", "1255.28", "On the way"}, {"6", "1255.28", "Driver arrived"}, {"7", "1255.28", "Running"},
                {"8", "1255.28", "Running"}, {"9", "1255.00", "Completed"}, {"10", "1255.28", "Cancelled by driver"},
                {"11", "1255.28", "Cancelled by customer"}, {"12", "1255.00", "Cancelled, no drivers available"}};
        for (String[] c : cases) {
            ride.setStatus(c[0]);
            assertEquals(c[0], c[1], Support.GetRideFare(ride));
            assertEquals(c[0], c[2], Support.getRideStatusName(app, c[0]));
        }
        // An unknown status gets an empty name, not an error.
        assertEquals("", Support.getRideStatusName(app, "99"));
    }
}
