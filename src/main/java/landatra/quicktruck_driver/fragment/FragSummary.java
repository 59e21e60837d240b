/*
 * Shows the driver's earnings split into cash, card and wallet plus a total, for a from–to date
 * range, defaulting to today only. onCreateView fills both dates with today and makes the first
 * request. Tapping either date opens setUpDatePicker, whose callback updates that one date and
 * requests again. getRetro_AccessDriverSummary then writes the four amounts, or zeros when there
 * is no usable answer. Each date is kept twice: strFromDate and strToDate hold the yyyy-MM-dd form
 * sent to the server, and the text views show dd-MM-yyyy.
 */
package landatra.quicktruck_driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.api_request.ReqSummary;
import landatra.quicktruck_driver.api_response.ResDriverSummary;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class FragSummary extends BaseFragment implements View.OnClickListener{

    /**
     * Request-format (yyyy-MM-dd) dates. They are read together on every request, so changing one
     * date re-queries with the other date unchanged.
     */
    String strFromDate="",strToDate="";
    TextView txtFromDate,txtToDate;
    TextView txt_Card,txt_Wallet,txt_Total_Fare,txt_Cash;

    private SimpleDateFormat dateFormatter,dateFormatterWebservice;
    private DatePickerDialog dpd;
    private Calendar cal;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_summary, container, false);

        // Runs before the first request, which reads the driver id from Vars.sta_My_Driver_Info.
        Support.AccessDriverInfo(activity);

        view.findViewById(R.id.imgAppMenu).setOnClickListener((View v) -> {
            ((HomeActivity) activity).onClickMenu();
        });

        txtFromDate = view.findViewById(R.id.txtFromDate);
        txtToDate = view.findViewById(R.id.txtToDate);

        txt_Card = view.findViewById(R.id.txt_Card);
        txt_Wallet = view.findViewById(R.id.txt_Wallet);
        txt_Total_Fare = view.findViewById(R.id.txt_Total_Fare);
        txt_Cash = view.findViewById(R.id.txt_Cash);

        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);

        // The two patterns only reorder the same fields. For day 5 of month 3, the screen shows
        // 05-03-yyyy and the server gets yyyy-03-05.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterWebservice = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        final Calendar current = Calendar.getInstance();
        current.setTime(new Date());
        current.getTime();

        // From and to are both today, so the first request covers a single day.
        strFromDate = strToDate = dateFormatterWebservice.format(current.getTime());
        txtFromDate.setText(dateFormatter.format(current.getTime()));
        txtToDate.setText(dateFormatter.format(current.getTime()));

        getRetro_AccessDriverSummary(strFromDate,strToDate);

        return view;
    }

    /**
     * The dialog always opens on today, not on the date picked before. The type string "From"
     * selects the from date, compared case-insensitively. Any other value updates the to date.
     */
    private void setUpDatePicker(String type){

        final Calendar current = Calendar.getInstance();

        // The cal field serves as the dialog's max date and is also overwritten with the picked
        // date in the callback.
        cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.getTime();

        dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {

            // monthOfYear goes straight into Calendar.set, which matches the dialog being opened
            // with Calendar.MONTH: both count months from zero.
            cal.set(year, monthOfYear, dayOfMonth);

            if (type.equalsIgnoreCase("From")) {

                strFromDate = dateFormatterWebservice.format(cal.getTime());
                txtFromDate.setText(dateFormatter.format(cal.getTime()));

            } else {

                strToDate = dateFormatterWebservice.format(cal.getTime());
                txtToDate.setText(dateFormatter.format(cal.getTime()));

            }
            getRetro_AccessDriverSummary(strFromDate,strToDate);

        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE));
        // No dates after today can be picked
        dpd.setMaxDate(cal);
        // Both pickers use the from_date string as the fragment tag.
        dpd.show(getChildFragmentManager(), getResources().getString(R.string.from_date));

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Only the two date views are registered with this listener. Any other id does nothing.
        switch (view.getId()){
            case R.id.txtFromDate:
                setUpDatePicker("From");
                break;

            case R.id.txtToDate:
                setUpDatePicker("To");
                break;
        }

    }

    private void getRetro_AccessDriverSummary(String from_date, String to_date) {

        ReqSummary mPost = new ReqSummary();
        mPost.setDriver_id(Vars.sta_My_Driver_Info.getDriver_id());
        mPost.setFrom_date(from_date);
        mPost.setTo_date(to_date);

        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessDriverSummary(mPost), true,
                new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        ResDriverSummary mRes = APICalls.onPojoBuilder(response, ResDriverSummary.class);
                        // Only a parsed response whose status equals APICode.Success fills the
                        // fields. A null parse or any other status shows zero in all four.
                        if (mRes != null && mRes.getStatus().equals(APICode.Success)) {

                            txt_Cash.setText(Support.FormatAmount(activity, mRes.getData().getCash()));
                            txt_Card.setText(Support.FormatAmount(activity, mRes.getData().getCard()));
                            txt_Wallet.setText(Support.FormatAmount(activity, mRes.getData().getWallet()));
                            txt_Total_Fare.setText(Support.FormatAmount(activity, mRes.getData().getTotal()));

                        } else {
                            txt_Cash.setText(Support.FormatAmount(activity, "0.0"));
                            txt_Card.setText(Support.FormatAmount(activity, "0.0"));
                            txt_Wallet.setText(Support.FormatAmount(activity, "0.0"));
                            txt_Total_Fare.setText(Support.FormatAmount(activity, "0.0"));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed call shows its message as a toast and also resets all four
                        // amounts to zero.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        txt_Cash.setText(Support.FormatAmount(activity, "0.0"));
                        txt_Card.setText(Support.FormatAmount(activity, "0.0"));
                        txt_Wallet.setText(Support.FormatAmount(activity, "0.0"));
                        txt_Total_Fare.setText(Support.FormatAmount(activity, "0.0"));
                    }
                });
    }

}
