/*
 * Takes ride 105 through the driver's ride-details screen: status steps, OTP checks, stage
 * closing, SOS, signed delivery, cancelling, the detail dialogs and rating. openRide first puts
 * the ride in the wanted state in the backend. It then fetches the ride through the app's own API
 * call and opens the screen with the result; RideRulesTest reuses openRide and ride(). Dialogs are
 * shown from callbacks, so dialog() idles the main looper before reading the latest one, and
 * status() waits until no shown dialog is still showing before it reads the label.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.simplify.ink.InkView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import landatra.quicktruck_driver.activity.CashPaymentActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.activity.RideDetailsMap;
import landatra.quicktruck_driver.api_request.ReqDriverWithRide;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.utils.APICalls;
import me.philio.pinentry.PinEntryView;

public class RideDetailsTest extends AppTest {

    /**
     * Finds ride 105 among the backend rides; get() throws if it is missing. Tests put values on
     * the returned map and later calls see them, so it is the backend's own record.
     */
    static Map<String, Object> ride() {
        return backend().rides.stream().filter(r -> "105".equals(r.get("id"))).findFirst().get();
    }

    /** Ride 105 given to driver 1 in the given status, opened as Home's ride list opens it. */
    static RideDetails openRide(AppTest test, String status) throws Exception {
        test.signIn("1");
        ride().put("_driver_id", "1");
        ride().put("status", status);
        // The ride is fetched with a synchronous execute() and parsed into ResultRideList, so the
        // screen receives the same object type a server reply produces.
        ReqDriverWithRide q = new ReqDriverWithRide();
        q.setDriver_id("1");
        q.setRide_id("105");
        ResultRideList list = APICalls.onPojoBuilder(
                APICalls.service_development.GetIndividualRideList(q).execute(), ResultRideList.class);
        return test.open(RideDetails.class, new Intent(test.app, RideDetails.class)
                .putExtra("ride_info", list.getRides().get(0)).putExtra("from", "list"));
    }

    static Dialog dialog() {
        // Runs pending main-thread work first; without it, getLatestDialog can still return the
        // dialog from an earlier step.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Row n counts only laid-out children of the dialog's RecyclerView, so it works only for rows
     * on screen; getChildAt returns null past the last one.
     */
    static View row(Dialog dialog, int list, int n) {
        return ((RecyclerView) dialog.findViewById(list)).getChildAt(n);
    }

    /**
     * Types a code into the latest dialog's PIN view and submits it; used for both the start-ride
     * OTP and the stage-close OTP.
     */
    private static void pin(String code) {
        Dialog d = dialog();
        ((PinEntryView) d.findViewById(R.id.pinEntryView)).setText(code);
        d.findViewById(R.id.btn_Submit).performClick();
    }

    /** Waits until the screen's calls are answered (their progress dialog is gone), then reads its status. */
    static String status(Activity screen) {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return text(screen, R.id.txt_Ride_Status);
    }

    /**
     * Runs the whole trip from status 5 to completion, checking the OTP, the stops, SOS and the
     * signature on the way.
     */
    @Test
    public void rideRunsFromOnTheWayToItsEndWithTheCustomersSignature() throws Exception {
        RideDetails rd = openRide(this, "5");
        click(rd, R.id.txtOnTheWay);
        assertEquals("On the way", status(rd));
        click(rd, R.id.txtArrived);
        assertEquals("Driver arrived", status(rd));
        click(rd, R.id.txtStartRide);
        // A wrong OTP only shows a toast, and the ride stays at status "6", which the rules table
        // names Driver arrived.
        pin("1234");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals("6", ride().get("status"));
        // With "4721" the ride moves to Running.
        pin("4721");
        assertEquals("Running", status(rd));
        List<?> stops = (List<?>) ride().get("location");
        // Closes stages 1 and 2. Each close asks for the OTP again and then opens the stage list,
        // where row n is picked; status() waits for that update before the next round. The check
        // after the loop expects every stop of the ride to have status "1".
        for (int n = 1; n < 3; n++) {
            assertEquals(View.VISIBLE, rd.findViewById(R.id.txtStageClose).getVisibility());
            click(rd, R.id.txtStageClose);
            pin("4721");
            row(dialog(), R.id.recycler_Stages, n).findViewById(R.id.relative_Location).performClick();
            status(rd);
        }
        for (Object stop : stops)
            assertEquals("1", ((Map<?, ?>) stop).get("status"));
        assertEquals(View.VISIBLE, rd.findViewById(R.id.txtEndRide).getVisibility());
        // SOS from a running ride adds a backend SOS record that carries this ride's id.
        click(rd, R.id.imgSOS);
        status(rd);
        assertEquals("105", backend().sos.get(0).get("ride_id"));
        click(rd, R.id.txtEndRide);
        Dialog sign = dialog();
        InkView ink = sign.findViewById(R.id.imgSignature);
        // Draws one stroke with down, move and up events at (5,5), (60,60) and (120,120), each
        // with an event time equal to its coordinate, so the signature view has a drawn line
        // before submit.
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 120}})
            ink.dispatchTouchEvent(MotionEvent.obtain(0, p[1], p[0], p[1], p[1], 0));
        sign.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Completed", status(rd));
        assertEquals("9", ride().get("status"));
        // The last path segment of delivery_signature is the key under which the backend stored
        // the upload, and its first two bytes are compared with the expected leading bytes.
        String file = String.valueOf(ride().get("delivery_signature"));
        byte[] jpeg = backend().files.get(file.substring(file.lastIndexOf('/') + 1));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        // Once completed, the screen shows the final fare 1255.00 instead of the 1255.28 estimate,
        // matching GetRideFare's choice for status 9 in RideRulesTest.
        assertEquals("₹ 1255.00", text(rd, R.id.txt_Final_Fare));
        // Completion hands off to the cash payment screen.
        assertEquals(CashPaymentActivity.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTakesAReasonAndLeavesTheRideCancelled() throws Exception {
        RideDetails rd = openRide(this, "5");
        click(rd, R.id.txtCancel);
        Dialog reasons = dialog();
        // Submitting with no reason picked only shows a toast, and the dialog stays.
        reasons.findViewById(R.id.relative_RideNow).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        // Picking row 1 and confirming in the alert stores cancel_reason "2" and status "10", and
        // the cancel action is then hidden.
        row(reasons, R.id.recyclerCancelReasons, 1).findViewById(R.id.relativeReason).performClick();
        reasons.findViewById(R.id.relative_RideNow).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Cancelled by driver", status(rd));
        assertEquals("10", ride().get("status"));
        assertEquals("2", ride().get("cancel_reason"));
        assertEquals(View.GONE, rd.findViewById(R.id.txtCancel).getVisibility());
    }

    @Test
    public void rideShowsItsItemsDocumentsEstimateTruckAndMap() throws Exception {
        RideDetails rd = openRide(this, "5");
        assertEquals("Karthik Raja", text(rd, R.id.txt_Rider_Name));
        assertEquals("TN 09 BX 4521", text(rd, R.id.txt_Vehicle_Number));
        RecyclerView items = rd.findViewById(R.id.recycler_Items);
        assertEquals("Glass jars (20)", ((TextView) items.getChildAt(0).findViewById(R.id.txt_Item_Name)).getText().toString());
        // Each detail opens its own view: the item row shows a dialog with the weight and two
        // images, invoice info shows a documents dialog, the estimate link shows a fare dialog
        // with 1255.28, truck info starts the next screen and the static map starts the map
        // screen.
        items.getChildAt(0).performClick();
        Dialog item = dialog();
        assertEquals("120 kg", ((TextView) item.findViewById(R.id.edt_Weight)).getText().toString());
        assertEquals(2, ((RecyclerView) item.findViewById(R.id.recycler_Item_Images)).getAdapter().getItemCount());
        click(rd, R.id.relativeInvoiceDetailsInfo);
        Dialog docs = dialog();
        assertEquals("INV-2024-0577", ((TextView) docs.findViewById(R.id.txtDocumentNoValue)).getText().toString());
        assertEquals(2, ((RecyclerView) docs.findViewById(R.id.recyclerDocumentImage)).getAdapter().getItemCount());
        click(rd, R.id.txtEstimationDetails);
        assertEquals("₹ 1255.28", ((TextView) dialog().findViewById(R.id.txt_Final_Fare)).getText().toString());
        click(rd, R.id.linear_Truck_Info);
        assertEquals("RC-TN09-551203", text(next(rd), R.id.txt_Registration_Number));
        click(rd, R.id.img_StaticMap);
        assertEquals(RideDetailsMap.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void driverRatesTheCustomerOnceThePaidRideHasEnded() throws Exception {
        // Payment is set before openRide because openRide reads the ride through the API. A
        // completed ride with a cash payment of 1255.00 shows the feedback panel; rating 4 is
        // saved as "4.0" with feedback "Good", and the panel then hides.
        ride().put("payment", Map.of("payment_mode", "cod", "advance_payment", "1255.00", "transaction_id", ""));
        RideDetails rd = openRide(this, "9");
        assertEquals(View.VISIBLE, rd.findViewById(R.id.relative_FeedBack).getVisibility());
        ((RatingBar) rd.findViewById(R.id.ratting_Rate)).setRating(4);
        click(rd, R.id.relative_POP_Submit);
        status(rd);
        assertEquals(View.GONE, rd.findViewById(R.id.relative_FeedBack).getVisibility());
        assertEquals("4.0", ride().get("driver_ratting"));
        assertEquals("Good", ride().get("driver_feedback"));
        assertEquals("4.0", text(rd, R.id.txt_Ride_Ratting));
    }
}
