/*
 * Collects card details from a Stripe multiline card widget and a holder-name field, then hands
 * them back to the calling screen as intent extras with RESULT_OK. The caller reads these extras
 * by key in its onActivityResult. Invalid card input or an empty holder name shows an alert,
 * vibrates and keeps the screen open.
 */
package landatra.quicktruck_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.stripe.android.model.Card;
import com.stripe.android.view.CardMultilineWidget;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.utils.Support;

public class AddCardActivity extends BaseActivity {
    EditText edtCardHolderName;
    CardMultilineWidget cardForm;
    Button btnSubmit;
    ImageView imgAppBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart);
        edtCardHolderName = findViewById(R.id.edtCardHolderName);
        cardForm = findViewById(R.id.cardForm);
        btnSubmit = findViewById(R.id.btnSubmit);
        imgAppBack = findViewById(R.id.imgAppBack);
        btnSubmit.setOnClickListener(view -> {
            // getCard returns null when the widget's input does not form a valid card, which sends
            // control to the invalid-details alert below.
            Card card = cardForm.getCard();
            if (card != null) {
                if (edtCardHolderName.getText().toString().isEmpty()) {
                    Support.showAlertWithOutTitle(this, getString(R.string.please_enter_card_holder_name));
                    Support.vibrate(activity, 500L);
                } else {
                    // Left-pads the month to two digits: month 3 gives "03" and stays "03"; month
                    // 12 gives "012", and the substring keeps the last two characters, "12".
                    String expiry_month = "0" + card.getExpMonth().toString();
                    expiry_month = expiry_month.substring(expiry_month.length() - 2);
                    Intent returnIntent = new Intent();
                    // These extra keys are the ones CardListActivity reads in its
                    // onActivityResult, so renaming any of them breaks the hand-off.
                    returnIntent.putExtra("card_holder", edtCardHolderName.getText().toString());
                    returnIntent.putExtra("card_number", card.getNumber());
                    returnIntent.putExtra("expiry_month", expiry_month);
                    returnIntent.putExtra("expiry_year", card.getExpYear().toString());
                    returnIntent.putExtra("card_cvv", card.getCVC());
                    // The brand is upper-cased before it is returned.
                    returnIntent.putExtra("card_brand", card.getBrand().toUpperCase());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            } else {
                Support.showAlertWithOutTitle(this, getString(R.string.please_enter_valid_card_details));
                Support.vibrate(activity, 500L);
            }
        });
        imgAppBack.setOnClickListener(view -> {
            // No result is set on this path, so the caller receives RESULT_CANCELED and ignores
            // it.
            onBackPressed();
        });
    }
}
