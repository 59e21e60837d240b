/*
 * Shows the driver's wallet balance and the wallet transactions within a start–end date range.
 * onResume, pull-to-refresh and each date pick all go through loadPage. loadPage reads the range
 * from the two date fields, fetches driver info, stores it in Vars and shows the balance. Only
 * after that does it request the history for the same range. Both responses end in
 * refreshWalletList, which stops the spinner and reloads the adapter, and validateList, which
 * switches between the list and the empty view. The walletList field is replaced, never edited in
 * place, on every response.
 */
package landatra.quicktruck_driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.AddMoneyActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.adapter.WalletTransactionsAdapter;
import landatra.quicktruck_driver.api_response.ResWalletHistory;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.api_response.ResultWalletHistory;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class FragWalletHistory extends BaseFragment implements View.OnClickListener {

    EditText edtStartDate, edtEndDate;
    WalletTransactionsAdapter mAdapter;
    RecyclerView recyclerWalletHistory;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relativeList, relativeNoList;
    /**
     * Swapped for a new list object on each response. The adapter receives each new object through
     * reloadAdapter.
     */
    ArrayList<ResWalletHistory> walletList = new ArrayList<>();
    String strStartDate = "", strEndDate = "", strCurrentDate = "";
    TextView txtRecharge;
    private TextView txtBalance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the shared activity field that every dialog, toast, intent and API call here uses.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_wallet_history, container, false);
        // Each new view starts with an empty list, so the adapter shows nothing until the first
        // response arrives.
        walletList = new ArrayList<>();
        init(view);
        mAdapter = new WalletTransactionsAdapter(activity, walletList, data -> {
            // Only transactions tied to a ride open the ride details
            if (!data.getRide_id().equals("0")) {
                Intent i = new Intent(activity, RideDetails.class);
                // RideDetails receives the transaction's ride id under the key "id".
                i.putExtra("id", data.getRide_id());
                startActivity(i);
            }
        });
        final LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerWalletHistory.setLayoutManager(llm);
        recyclerWalletHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerWalletHistory.setAdapter(mAdapter);

        // Pull-to-refresh runs the same two-step request as onResume, using whatever dates the
        // fields currently hold.
        swipeRefreshLayout.setOnRefreshListener(() -> loadPage());

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the balance and list refresh after returning from
        // AddMoneyActivity or RideDetails.
        loadPage();
    }

    public void init(View view) {

        view.findViewById(R.id.imgAppMenu).setOnClickListener((View v) -> {
            ((HomeActivity) activity).onClickMenu();
        });

        edtStartDate = view.findViewById(R.id.edtStartDate);
        edtEndDate = view.findViewById(R.id.edtEndDate);
        recyclerWalletHistory = view.findViewById(R.id.recyclerWalletHistory);
        relativeList = view.findViewById(R.id.relativeList);
        relativeNoList = view.findViewById(R.id.relativeNoList);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Default range: first to last day of the current month
        Calendar current = Calendar.getInstance();
        strCurrentDate = formatDateFromDate(current.getTime(), "dd-MM-yyyy");
        // getActualMinimum and getActualMaximum follow the current month's real length. A 30-day
        // month gives day 30 as the end, and a leap-year February gives day 29.
        current.set(Calendar.DATE, current.getActualMinimum(Calendar.DATE));
        strStartDate = formatDateFromDate(current.getTime(), "dd-MM-yyyy");
        current.set(Calendar.DATE, current.getActualMaximum(Calendar.DATE));
        strEndDate = formatDateFromDate(current.getTime(), "dd-MM-yyyy");

        // These texts are what loadPage reads back, so they decide the range of the first request.
        edtStartDate.setText(strStartDate);
        edtEndDate.setText(strEndDate);

        txtRecharge = view.findViewById(R.id.txtRecharge);
        txtBalance = view.findViewById(R.id.txtBalance);

        txtRecharge.setOnClickListener(this);
        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);

    }

    private void getRetro_AccessDriverInfo(String driver_id) {
        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessDriverInfo(driver_id), false,
                new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        ResultDriverTruckInfo mRes = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                        // A null result leaves the balance and list as they were. A failure shows
                        // its message and an empty list, and stops the refresh spinner.
                        if (mRes != null) {
                            // The new driver and truck info is stored and passed to the two
                            // Support calls. The balance and the driver id for the history request
                            // are read from Vars.sta_My_Driver_Info only after both calls have
                            // run.
                            Vars.sta_Driver = mRes.getDriver_info();
                            Vars.sta_Truck = mRes.getTruck_info();
                            Support.SetDriverInfo(activity, Vars.sta_Driver, Vars.sta_Truck);
                            Support.AccessDriverInfo(activity);
                            txtBalance.setText(Support.FormatAmount(activity, Vars.sta_My_Driver_Info.getWallet_balance()));
                            // The history is requested only from here, so it never loads without a
                            // non-null driver-info response first.
                            getRetro_AccessWalletHistory(Vars.sta_My_Driver_Info.getDriver_id());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        // A failure gives an empty list, which clears the adapter and shows
                        // relativeNoList.
                        walletList = new ArrayList<>();
                        refreshWalletList();
                        validateList();
                    }
                });
    }

    private void getRetro_AccessWalletHistory(String driver_id) {
        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessWalletHistory(
                driver_id, strStartDate, strEndDate), false,
                new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        ResultWalletHistory mRes = APICalls.onPojoBuilder(response, ResultWalletHistory.class);
                        // A null parsed result changes nothing here, including the refresh
                        // spinner. Otherwise the server's list replaces walletList.
                        if (mRes != null) {
                            walletList = mRes.getData();
                            refreshWalletList();
                            validateList();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        walletList = new ArrayList<>();
                        refreshWalletList();
                        validateList();
                    }
                });
    }

    private void loadPage() {
        // The range always comes from the field texts, not from the picker values. The picker
        // callbacks therefore write the field first and then call loadPage.
        strStartDate = edtStartDate.getText().toString();
        strEndDate = edtEndDate.getText().toString();
        getRetro_AccessDriverInfo(Vars.sta_My_Driver_Info.getDriver_id());
    }

    private void validateList() {
        // An empty list hides relativeList and shows relativeNoList. Any entries show the list
        // instead.
        if (walletList.size() > 0) {
            relativeList.setVisibility(View.VISIBLE);
            relativeNoList.setVisibility(View.GONE);
        } else {
            relativeList.setVisibility(View.GONE);
            relativeNoList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The recharge view opens AddMoneyActivity. The two date fields open their pickers, and
        // other ids are ignored.
        switch (view.getId()) {
            case R.id.txtRecharge:
                startActivity(new Intent(activity, AddMoneyActivity.class));
                break;
            case R.id.edtStartDate:
                showFromDateCalendar();
                break;
            case R.id.edtEndDate:
                showEndDateCalendar();
                break;
            default:
                break;
        }
    }

    public void showFromDateCalendar() {
        // The picker opens on strStartDate, the start date of the last load, parsed with the
        // dd-MM-yyyy pattern that init writes.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(activity)
                .callback((view, year, monthOfYear, dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    // Calendar.getInstance starts at the current moment. set replaces only the
                    // year, month and day, and keeps the time of day.
                    cal.set(year, monthOfYear, dayOfMonth);
                    edtStartDate.setText(formatSelectedDate(cal));
                    loadPage();
                })
                .showTitle(true)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showDaySpinner(true)
                .defaultDate(getYearFromDate(strStartDate, "dd-MM-yyyy"), getMonthFromDate(strStartDate, "dd-MM-yyyy"), getDateFromDate(strStartDate, "dd-MM-yyyy"));
        builder.build().show();
    }

    public void showEndDateCalendar() {
        // Works like showFromDateCalendar, but opens on strEndDate and writes the end field. The
        // new end is not compared with the start.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(activity)
                .callback((view, year, monthOfYear, dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);
                    edtEndDate.setText(formatSelectedDate(cal));
                    loadPage();
                })
                .showTitle(true)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showDaySpinner(true)
                .defaultDate(getYearFromDate(strEndDate, "dd-MM-yyyy"), getMonthFromDate(strEndDate, "dd-MM-yyyy"), getDateFromDate(strEndDate, "dd-MM-yyyy"));
        builder.build().show();
    }

    private void refreshWalletList() {
        // The spinner is stopped here, and only here, so every path that calls this also ends a
        // pull-to-refresh.
        swipeRefreshLayout.setRefreshing(false);
        mAdapter.reloadAdapter(walletList);
    }


}
