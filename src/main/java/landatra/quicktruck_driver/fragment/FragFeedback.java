/*
 * Shows a feedback form with a title field, a description field, a submit button and the app-menu
 * button.
 */
package landatra.quicktruck_driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;

public class FragFeedback extends BaseFragment {


    EditText edt_Title, edt_Description;
    TextView txt_Submit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View v = inflater.inflate(R.layout.frag_feedback, container, false);
        txt_Submit = v.findViewById(R.id.txt_Submit);

        edt_Title = v.findViewById(R.id.edt_Title);
        edt_Description = v.findViewById(R.id.edt_Description);

        ImageView imgAppMenu = v.findViewById(R.id.imgAppMenu);
        // The cast assumes the fragment is hosted by HomeActivity; inside any other activity a tap
        // throws ClassCastException.
        imgAppMenu.setOnClickListener(view -> ((HomeActivity) activity).onClickMenu());

        // The handler never reads either field. It empties both inputs and then shows the
        // feedback_success string as a short toast, so every tap reports success, whatever was
        // typed.
        txt_Submit.setOnClickListener(view -> {

            edt_Title.setText("");
            edt_Description.setText("");

            Toast.makeText(activity, activity.getResources().getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();


        });


        return v;
    }
}
