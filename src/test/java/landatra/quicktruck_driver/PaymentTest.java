/*
 * Drives the driver app's payment screens under Robolectric and checks what each screen shows and
 * what ends up in the backend's driver, ride and transaction records. Each test signs in as driver
 * 1 and opens a screen with open(). It follows navigation by taking the next started intent with
 * startedIntent(), and passes a finished screen's result back to its caller with receiveResult,
 * because Robolectric does not deliver activity results on its own. The test reads a ride's
 * payment map after clicking Paid and finds the values the screen wrote, so these are the maps the
 * backend itself updates.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.view.CardMultilineWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import landatra.quicktruck_driver.activity.AddCardActivity;
import landatra.quicktruck_driver.activity.AddMoneyActivity;
import landatra.quicktruck_driver.activity.CardListActivity;
import landatra.quicktruck_driver.activity.CashPaymentActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import stubbackend.BackendServer;

public class PaymentTest extends AppTest {

    /**
     * Reads the message text of the most recently created dialog, so it suits plain alert dialogs;
     * it throws if no dialog exists or the dialog has no android.R.id.message view.
     */
    private static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The backend record for driver 1, the account every test here signs in as.
     */
    private static Map<String, Object> driver() {
        return record(backend().drivers, "driver_id", "1");
    }

    /**
     * Driver 1's saved cards as the backend holds them. The cast is unchecked, and each call reads
     * the record afresh, so the card test sees cards added or deleted through the screens.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cards() {
        return (List<Map<String, Object>>) driver().get("card_info");
    }

    /**
     * Blocks until the card list's adapter reports exactly the given row count, then returns the
     * list so a test can click its row views.
     */
    private static RecyclerView cardList(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerCardList);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Pays an ended ride in cash. The parts add up as fare 1123.81 plus tax 56.19 = 1180.00, and
     * CGST 28.10 is half the tax rounded (56.19 / 2 = 28.095).
     */
    @Test
    public void endedCashRideShowsItsFareAndPaidIsStored() throws Exception {
        signIn("1");
        @SuppressWarnings("unchecked")
        Map<String, Object> payment = (Map<String, Object>) record(backend().rides, "id", "101").get("payment");
        // Clearing advance_payment means the later assertion can only pass if the Paid button
        // wrote the final total.
        payment.put("advance_payment", "0");
        open(RideDetails.class, new Intent(app, RideDetails.class).putExtra("id", "101"));
        Intent toCash = startedIntent(CashPaymentActivity.class);
        Activity cash;
        // The screen is opened and Paid is clicked while the BackendServer class lock is held, so
        // this click lands before the trip data appears; assertFalse(isFinishing) below checks
        // that it did not close the screen.
        synchronized (BackendServer.class) { // the stand-in answers nothing meanwhile
            cash = open(CashPaymentActivity.class, toCash);
            click(cash, R.id.btnPaid); // before the ride has arrived: nothing to confirm yet
        }
        // The trip label is ride 101 zero-padded to six digits after a QT prefix, and its
        // appearance marks that the ride has loaded.
        waitFor(() -> text(cash, R.id.txt_Trip_Id).equals("QT000101"));
        assertFalse(cash.isFinishing());
        assertEquals("₹ 1123.81", text(cash, R.id.txt_Ride_Fare));
        assertEquals("₹ 56.19", text(cash, R.id.txt_Taxes));
        assertEquals("₹ 28.10", text(cash, R.id.txt_CGST));
        assertEquals(View.GONE, cash.findViewById(R.id.rl_CESS).getVisibility());
        assertEquals("₹ 1180.00", text(cash, R.id.txt_Final_Fare));
        // The second click, with the fare loaded, finishes the screen and records the total and
        // the cod mode on the ride's payment.
        click(cash, R.id.btnPaid);
        waitFor(cash::isFinishing);
        assertEquals("1180.00", payment.get("advance_payment"));
        assertEquals("cod", payment.get("payment_mode"));
    }

    /**
     * Recharges the wallet with the 500 preset through the second saved card. The balance goes
     * from 1942.00 to 1942.00 + 500.00 = 2442.00, both on screen and in the backend.
     */
    @Test
    public void walletRechargeThroughAPickedCardWithItsCvv() throws Exception {
        signIn("1");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.txtMenuWallet);
        // waitFor hands back the view once it is non-null, so the recharge link is clicked only
        // after the wallet view exists.
        waitFor(() -> home.<View>findViewById(R.id.txtRecharge)).performClick();
        Activity add = open(AddMoneyActivity.class, startedIntent(AddMoneyActivity.class));
        waitFor(() -> text(add, R.id.txt_Balance_Amount).equals("₹ 1942.00"));
        click(add, R.id.btn_RS500);
        click(add, R.id.btn_Add_Money);
        Intent toCards = startedIntent(CardListActivity.class);
        Activity cards = open(CardListActivity.class, toCards);
        // Proceeding with no card selected only raises an alert and keeps the list open.
        click(cards, R.id.btnProceed);
        assertEquals("Please select a card to proceed with the payment", alert());
        cardList(cards, 2).getChildAt(1).performClick();
        click(cards, R.id.btnProceed);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText cvv = ask.findViewById(R.id.edtCVV);
        // An empty CVV sets an error on the field and leaves the card screen open; after "123" is
        // typed, the same button finishes it.
        ask.findViewById(R.id.btn_PopOk).performClick();
        assertEquals("Please enter the CVV", cvv.getError().toString());
        assertFalse(cards.isFinishing());
        cvv.setText("123");
        ask.findViewById(R.id.btn_PopOk).performClick();
        assertTrue(cards.isFinishing());
        // Passing the card screen's result code and intent to the add-money screen is what
        // triggers the recharge request.
        shadowOf(add).receiveResult(toCards, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        waitFor(() -> text(add, R.id.txt_Balance_Amount).equals("₹ 2442.00"));
        assertEquals("2442.00", driver().get("wallet_balance"));
        // The newest transaction is the last entry in the backend list; its transaction_id equals
        // the CVV text typed above.
        Map<String, Object> tx = backend().transactions.get(backend().transactions.size() - 1);
        assertEquals("RECHARGE", tx.get("status"));
        assertEquals("500.00", tx.get("amount"));
        assertEquals("123", tx.get("transaction_id"));
    }

    /**
     * A result that arrives after recreate() must still credit the wallet. The test picks 200,
     * recreate() replaces the activity instance, and onActivityResult is called directly on the
     * new instance with request code 1102. Since 1942.00 + 200 = 2142.00, the expected balance is
     * 2142.00.
     */
    @Test
    public void rechargeAfterTheScreenIsRecreatedCreditsTheChosenAmount() throws Exception {
        signIn("1");
        ActivityController<AddMoneyActivity> screen = Robolectric.buildActivity(AddMoneyActivity.class).setup();
        click(screen.get(), R.id.btn_RS200);
        click(screen.get(), R.id.btn_Add_Money);
        screen.recreate();
        screen.get().onActivityResult(1102, Activity.RESULT_OK, new Intent().putExtra("amount", "200").putExtra("transaction_id", "123"));
        waitFor(() -> text(screen.get(), R.id.txt_Balance_Amount).equals("₹ 2142.00"));
    }

    @Test
    public void addMoneyRefusesEmptyAndInvalidAmountsAndACancelledPaymentAddsNothing() throws Exception {
        signIn("1");
        Activity add = open(AddMoneyActivity.class);
        EditText amount = add.findViewById(R.id.ext_Amount);
        // The empty, zero and non-numeric entries must each set the field error and start no
        // screen. Clearing the error first stops an error left from the previous round from
        // passing the check.
        for (String entered : new String[]{"", "0", "abc"}) {
            amount.setError(null);
            type(add, R.id.ext_Amount, entered);
            click(add, R.id.btn_Add_Money);
            assertEquals("Enter a valid amount", String.valueOf(amount.getError()));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        type(add, R.id.ext_Amount, "100");
        click(add, R.id.btn_Add_Money);
        Intent toCards = startedIntent(CardListActivity.class);
        // The typed amount reaches the card list as a String extra, unchanged.
        assertEquals("100", toCards.getStringExtra("amount"));
        // A cancelled result with no data only shows a toast, so the stored balance stays at
        // 1942.00.
        shadowOf(add).receiveResult(toCards, Activity.RESULT_CANCELED, null);
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("1942.00", driver().get("wallet_balance"));
    }

    /**
     * Adds a third card through the card form and deletes the first one. The list grows from 2 to
     * 3 rows and shrinks back to 2; card_id "2" then comes first, which shows the first card was
     * the one removed.
     */
    @Test
    public void savedCardAddedThroughTheCardFormAndDeleted() throws Exception {
        signIn("1");
        Activity cards = open(CardListActivity.class, new Intent(app, CardListActivity.class).putExtra("from", "payment"));
        click(cards, R.id.imgAddCard);
        Intent toForm = startedIntent(AddCardActivity.class);
        Activity form = open(AddCardActivity.class, toForm);
        // Submitting the empty form is refused with an alert, before the form sets any result.
        click(form, R.id.btnSubmit);
        assertEquals("Please enter valid card details", alert());
        CardMultilineWidget widget = form.findViewById(R.id.cardForm);
        widget.setCardNumber("4000056655665556");
        widget.setExpiryDate(12, 2031);
        widget.setCvcCode("321");
        type(form, R.id.edtCardHolderName, "Ravi K");
        click(form, R.id.btnSubmit);
        // The form's result reaches the card list by hand, as with the recharge result, and this
        // makes the list reload to three rows.
        shadowOf(cards).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        RecyclerView list = cardList(cards, 3);
        Map<String, Object> added = cards().get(2);
        // Joining number, brand, month and year checks the stored card in one assertion; the new
        // card sits at index 2, after the two existing ones.
        assertEquals("4000056655665556 VISA 12 2031", added.get("card_no") + " " + added.get("brand") + " " + added.get("expiry_month") + " " + added.get("expiry_year"));
        // Deleting needs the confirmation dialog's positive button; after it the list is awaited
        // at 2 rows before the backend is checked.
        list.getChildAt(0).findViewById(R.id.core_img_delete_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cardList(cards, 2);
        assertEquals("2", cards().get(0).get("card_id"));
        assertEquals(2, cards().size());
    }
}
