/*
 * Lists the driver's saved cards from the shared Vars.sta_My_Driver_Info and, unless opened with
 * from "view", lets the driver pick one and proceed to pay an amount passed in by the caller.
 * Adding a card goes through AddCardActivity for a result and then the add-card API. Deleting a
 * card asks for confirmation and then calls the delete API. Each successful add or delete, and
 * every onResume, fetches driver info again and reloads the adapter from the refreshed list.
 * Proceed requires a selected card and asks for its CVV, then skipPayment returns RESULT_OK with
 * the amount and a fixed transaction id. proceedPayment builds a Cloudipsp order and card and
 * charges it; the PayCallback methods either return the receipt's payment id or show an error
 * toast.
 */
package landatra.quicktruck_driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudipsp.android.Card;
import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.CloudipspWebView;
import com.cloudipsp.android.Order;
import com.cloudipsp.android.Receipt;

import retrofit2.Response;

import landatra.quicktruck_core.adapter.CardListAdapter;
import landatra.quicktruck_core.apiresponse.Res_Saved_Card;
import landatra.quicktruck_core.apiresponse.Result_Common;
import landatra.quicktruck_core.utils.BaseSupport;
import landatra.quicktruck_driver.PaymentBaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class CardListActivity extends PaymentBaseActivity implements View.OnClickListener, Cloudipsp.PayCallback {


    RecyclerView recyclerCardList;
    CardView cardCardList;
    TextView txtAppHeader;
    ImageView imgAppBack;
    ImageView imgAddCard;
    TextView txtNoResult;
    RelativeLayout relativePaymentProgress;

    CardListAdapter mAdapter;
    /**
     * Request code for AddCardActivity, matched in onActivityResult.
     */
    private final static int CREATE_NEW_CARD = 1000;
    String cardHolderName = "";
    String cardNumber = "";
    String cvv = "";
    String brand = "";
    String expiryMonth = "";
    String expiryYear = "";
    /**
     * Stays "view" only when the intent has no extras at all; with extras but no "from" key,
     * PreparePaymentInfo sets "list".
     */
    String from = "view";
    String amount = "0";
    /**
     * -1 means no card is chosen yet; the Proceed handler checks for it before asking for the CVV.
     */
    int selectedCardPosition = -1;
    Button btnProceed;
    /**
     * Receives the CVV from the popup and supplies the number and expiry used by proceedPayment.
     */
    Res_Saved_Card selectedCard = new Res_Saved_Card();
    private Cloudipsp cloudipsp;
    private CloudipspWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        PreparePaymentInfo();
        init();
        txtAppHeader.setText(R.string.header_saved_cards);
    }

    /**
     * Example: AddMoneyActivity sends from "payment" and amount "250"; a caller with extras but
     * neither key gets "list" and "0".
     */
    private void PreparePaymentInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from")) {
                from = bundle.getString("from");
            } else {
                from = "list";
            }
            if (bundle.containsKey("amount")) {
                amount = bundle.getString("amount");
            } else {
                amount = "0";
            }
        }
    }

    public void init() {
        cardCardList = findViewById(R.id.cardCardList);
        txtAppHeader = findViewById(R.id.txtAppHeader);
        imgAppBack = findViewById(R.id.imgAppBack);
        imgAddCard = findViewById(R.id.imgAddCard);
        recyclerCardList = findViewById(R.id.recyclerCardList);
        txtNoResult = findViewById(R.id.txtNoResult);
        btnProceed = findViewById(R.id.btnProceed);
        relativePaymentProgress = findViewById(R.id.relativePaymentProgress);
        boolean isViewOnly = false;
        // Only "view" hides Proceed and puts the adapter in view-only mode; "payment" and "list"
        // both allow selection and payment.
        if (from.equals("view")) {
            isViewOnly = true;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerCardList.setLayoutManager(mLayoutManager);
        recyclerCardList.setItemAnimator(new DefaultItemAnimator());
        recyclerCardList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is built on the shared card list in Vars.sta_My_Driver_Info;
        // profileCardSuccess later hands it the refreshed list.
        mAdapter = new CardListAdapter(activity, Vars.sta_My_Driver_Info.getCard_info(), isViewOnly, new CardListAdapter.OnCardClick() {
            @Override
            public void onClickDeleteCard(int position) {
                onDeleteCard(position);
            }

            @Override
            public void onClickCard(int position) {
                // Clears every card's selection flag before setting the tapped one, so at most one
                // card is marked, and then redraws the whole list.
                for (int i = 0; i < Vars.sta_My_Driver_Info.getCard_info().size(); i++) {
                    Vars.sta_My_Driver_Info.getCard_info().get(i).setSelection(false);
                }
                Vars.sta_My_Driver_Info.getCard_info().get(position).setSelection(true);
                selectedCard = Vars.sta_My_Driver_Info.getCard_info().get(position);
                selectedCardPosition = position;
                mAdapter.notifyDataSetChanged();

            }
        });
        recyclerCardList.setAdapter(mAdapter);
        if (isViewOnly) {
            btnProceed.setVisibility(View.GONE);
        } else {
            btnProceed.setVisibility(View.VISIBLE);
        }

        imgAppBack.setOnClickListener(this);
        imgAddCard.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnProceed:
                // Without a selected card, an alert is shown instead of the CVV popup.
                if (selectedCardPosition == -1) {
                    Support.showAlertWithOutTitle(activity, getString(R.string.please_select_the_card_to_proceed_payment));
                } else {
                    showAskCVVPopup();
                }
                break;
            case R.id.imgAddCard:
                Intent addCard = new Intent(this, AddCardActivity.class);
                startActivityForResult(addCard, CREATE_NEW_CARD);
                break;
            case R.id.imgAppBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity field is reset here because getRetro_AccessDriverInfo passes it to the API
        // call. The driver id comes from preferences and defaults to "".
        activity = this;
        getRetro_AccessDriverInfo(Support.GetPrefDefault(
                CardListActivity.this, Vars.Pref_Driver_Id, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_NEW_CARD && resultCode == RESULT_OK) {
            showProgress(CardListActivity.this);
            cardHolderName = data.getStringExtra("card_holder");
            cardNumber = data.getStringExtra("card_number");
            expiryMonth = data.getStringExtra("expiry_month");
            expiryYear = data.getStringExtra("expiry_year");
            cvv = data.getStringExtra("card_cvv");
            brand = data.getStringExtra("card_brand");
            hideProgress(CardListActivity.this);
            // brand is not null-checked. The CVV must be present, but it is not passed to
            // getRetroAddCard.
            if (cardHolderName != null && cardNumber != null && expiryMonth != null && expiryYear != null && cvv != null) {
                /**
                 * @Retrofit call for add card information and set the list
                 */
                getRetroAddCard(Support.GetPrefDefault(
                        CardListActivity.this, Vars.Pref_Driver_Id, ""), cardHolderName, cardNumber,
                        brand, expiryMonth, expiryYear);
            } else {
                Support.showAlertWithOutTitle(activity, getString(R.string.please_fill_the_valid_card_details));
            }
        }
    }

    /**
     * @Retrofit call for add card information and set the list
     */
    private void getRetroAddCard(String iUserId, String cardHolderName, String cardNumber, String brand, String expiryMonth, String expiryYear) {
        APICalls.getRetro_Call(this, APICalls.service_development.getAddCardDetails(iUserId, cardHolderName, cardNumber, brand, expiryMonth, expiryYear), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Common result = APICalls.onPojoBuilder(response, Result_Common.class);
                if (result != null) {
                    if (result.getStatus().equals(APICode.Success)) {
                        // On success, driver info is fetched again so the list shows the newly
                        // saved card.
                        getRetro_AccessDriverInfo(iUserId);
                    } else {
                        BaseSupport.ShowErrorAlertWithTitle(CardListActivity.this, "Error", result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * @Retrofit call to access driver detail and update the stored driver information
     */
    public void getRetro_AccessDriverInfo(String iUserId) {
        // Uses the activity field, which onResume sets to this screen, as the context for the
        // call.
        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessDriverInfo(iUserId), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo resultDriverTruckInfo = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (resultDriverTruckInfo != null) {
                    Vars.sta_Driver = resultDriverTruckInfo.getDriver_info();
                    Vars.sta_Truck = resultDriverTruckInfo.getTruck_info();
                    Support.SetDriverInfo(activity, Vars.sta_Driver, Vars.sta_Truck);
                    Support.AccessDriverInfo(activity);
                    // The adapter is reloaded only after the shared driver info has been refreshed
                    // by the two Support calls above.
                    profileCardSuccess();
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Hands the adapter the current shared list and shows the empty-state text when that list has
     * no cards.
     */
    public void profileCardSuccess() {
        mAdapter.reloadAdapter(Vars.sta_My_Driver_Info.getCard_info());
        if (Vars.sta_My_Driver_Info.getCard_info().size() > 0) {
            txtNoResult.setVisibility(View.GONE);
        } else {
            txtNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Retrofit call for delete card from list
     */
    private void getRetroDeleteCard(String iUserId, String iCardId) {
        APICalls.getRetro_Call(this, APICalls.service_development.getDeleteCard(iUserId, iCardId), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Common result = APICalls.onPojoBuilder(response, Result_Common.class);
                if (result != null) {
                    if (result.getStatus().equals(APICode.Success)) {
                        getRetro_AccessDriverInfo(iUserId);
                    } else {
                        BaseSupport.ShowErrorAlertWithTitle(CardListActivity.this, "Error", result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Asks for confirmation before deleting the card at the given position
     */
    public void onDeleteCard(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CardListActivity.this);
        builder.setMessage(R.string.confirm_delete_card)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    /**
                     * @Retrofit call for delete card
                     */
                    getRetroDeleteCard(Support.GetPrefDefault(
                            CardListActivity.this, Vars.Pref_Driver_Id, ""), Vars.sta_My_Driver_Info.getCard_info().get(position).getCard_id());
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {


                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Asks for the selected card's CVV in a cancelable popup without a title bar. An empty entry
     * shows a field error and keeps the popup open. A non-empty entry is stored on selectedCard
     * and then completes through skipPayment.
     */
    private void showAskCVVPopup() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_ask_cvv);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText edtCVV = dialog.findViewById(R.id.edtCVV);
        Button btn_PopOk = dialog.findViewById(R.id.btn_PopOk);
        btn_PopOk.setOnClickListener((View view) -> {
            String strCVV = edtCVV.getText().toString();
            if (strCVV.equals("")) {
                edtCVV.setError(getString(R.string.please_enter_the_cvv));
            } else {
                dialog.dismiss();
                selectedCard.setCvv(strCVV);
                skipPayment();
            }
        });
        dialog.show();
    }

    /**
     * Finishes with RESULT_OK, the amount string received in the extras and the fixed transaction
     * id "123"; AddMoneyActivity reads only transaction_id and posts its own saved amount.
     */
    public void skipPayment() {
        Toast.makeText(CardListActivity.this, "Payment Completed", Toast.LENGTH_LONG).show();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("amount", amount);
        returnIntent.putExtra("transaction_id", "123");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The progress overlay is shown before the charge and is hidden again in onPaidProcessed or
     * onPaidFailure.
     */
    public void proceedPayment() {
        relativePaymentProgress.setVisibility(View.VISIBLE);
        Order order = createOrder();
        if (order != null) {
            Card card = new Card(selectedCard.getCard_no(),
                    selectedCard.getExpiry_month(),
                    selectedCard.getExpiry_year().substring(2),
                    selectedCard.getCvv());
            // Passes this activity as the callback, so the result arrives in onPaidProcessed or
            // onPaidFailure.
            cloudipsp.pay(card, order, this);
        }
    }

    private Order createOrder() {
        // The amount string is converted with Support.ConvertToInteger. The order uses currency
        // UAH and an id built from "fura_" and the current time in milliseconds, so two orders
        // made in the same millisecond would share an id.
        int orderAmount = Support.ConvertToInteger(amount);
        Order order = new Order(orderAmount, "UAH", "fura_" + System.currentTimeMillis(), "Fura", Vars.sta_My_Driver_Info.getEmail());
        order.setLang(Order.Lang.en);
        return order;
    }


    @Override
    public void onPaidProcessed(Receipt receipt) {
        relativePaymentProgress.setVisibility(View.GONE);
        Toast.makeText(this, "Paid " + receipt.status.name() + "\nPaymentId:" + receipt.paymentId, Toast.LENGTH_LONG).show();
        Intent returnIntent = new Intent();
        // receipt.amount is stored under the same "amount" key that skipPayment fills with a
        // string, but with the receipt field's own type; AddMoneyActivity does not read this key.
        returnIntent.putExtra("amount", receipt.amount);
        returnIntent.putExtra("transaction_id", receipt.paymentId + "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onPermissionsGranted(int i) {

    }

    @Override
    public void onPaidFailure(Cloudipsp.Exception e) {
        relativePaymentProgress.setVisibility(View.GONE);
        // The specific Cloudipsp exception subtypes are checked first; any other type falls
        // through to the generic "Payment Failed" toast.
        if (e instanceof Cloudipsp.Exception.Failure) {
            Cloudipsp.Exception.Failure f = (Cloudipsp.Exception.Failure) e;
            Toast.makeText(this, "Failure\nErrorCode: " + f.errorCode +
                    "\nMessage: " + f.getMessage() +
                    "\nRequestId: " + f.requestId, Toast.LENGTH_LONG).show();

        } else if (e instanceof Cloudipsp.Exception.NetworkSecurity) {
            Toast.makeText(this, "Network security error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e instanceof Cloudipsp.Exception.ServerInternalError) {
            Toast.makeText(this, "Internal server error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e instanceof Cloudipsp.Exception.NetworkAccess) {
            Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Payment Failed", Toast.LENGTH_LONG).show();
        }
        e.printStackTrace();
    }
}
