/*
 * Lists a fixed set of five help topics and filters them as the user types. setData fills dataList
 * once at start. Each text change builds a new list of questions that contain the typed text,
 * ignoring case, and setAdapter shows it. The title is hidden when the intent's Vars.search flag
 * is true; otherwise it is taken from the Vars.title extra. The close icon empties the search box,
 * and the watcher then shows the full list again.
 */
package landatra.quicktruck_driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.adapter.HelpSearchAdapter;
import landatra.quicktruck_driver.pojo.HelpQuestion;
import landatra.quicktruck_driver.utils.Vars;

public class HelpSearchActivity extends BaseActivity implements View.OnClickListener {
    AppCompatEditText txtSearch;
    RecyclerView recyclerView;
    ImageView icBack,icClose;
    TextView txtTitle;
    HelpSearchAdapter adapter;
    List<HelpQuestion> dataList=new ArrayList<>();
    /**
     * Set when the activity object is constructed; it serves as the context for the layout manager
     * and the adapter.
     */
    Context mCon=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_help_search);
        initCode();
    }
    private void initCode() {
        try {
            initUI();
            // setData must fill dataList before setAdapter shows it, otherwise the first list is
            // empty.
            setData();
            setAdapter(dataList);
            if (getIntent().getBooleanExtra(Vars.search,false)){
                txtTitle.setVisibility(View.GONE);
            }else {
                txtTitle.setText(getIntent().getStringExtra(Vars.title));
            }

        }catch (Exception e){ }
    }
    private void setAdapter(List<HelpQuestion> dataList) {
        // Every call creates a new layout manager and a new adapter, so each filter step replaces
        // the adapter instead of updating the old one.
        recyclerView=findViewById(R.id.recycler_Help);
        GridLayoutManager layoutManager=new GridLayoutManager(mCon,1);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new HelpSearchAdapter(mCon,dataList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initUI() {
        txtSearch=findViewById(R.id.txtSearch);
        icBack=findViewById(R.id.icBack);
        icClose=findViewById(R.id.icClose);
        txtTitle=findViewById(R.id.txtTitle);

        icBack.setOnClickListener(this);
        icClose.setOnClickListener(this);

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Both sides are lowercased before the match; typing "PAY" becomes "pay" and
                    // matches only "Payment Options".
                    String userInput = s.toString().toLowerCase();
                    ArrayList<HelpQuestion> helpList = new ArrayList<>();
                    for (int i=0; i<dataList.size(); i++) {
                        if (dataList.get(i).getQuestion().toLowerCase().contains(userInput)) {
                            helpList.add(dataList.get(i));
                        }
                    }
                    setAdapter(helpList);
                 } else if (s.length()==0 ) {
                    setAdapter(dataList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setData() {
        // Ids are the strings "1" to "5", and the order of adding is the order shown.
        HelpQuestion helpData=new HelpQuestion();
        helpData.setId("1");
        helpData.setQuestion("Frequently asked Questions");
        dataList.add(helpData);
        HelpQuestion helpData1=new HelpQuestion();
        helpData1.setId("2");
        helpData1.setQuestion("How to get Ride?");
        dataList.add(helpData1);
        HelpQuestion helpData2=new HelpQuestion();
        helpData2.setId("3");
        helpData2.setQuestion("Sharing app with friends");
        dataList.add(helpData2);
        HelpQuestion helpData3=new HelpQuestion();
        helpData3.setId("4");
        helpData3.setQuestion("Payment Options");
        dataList.add(helpData3);
        HelpQuestion helpData4=new HelpQuestion();
        helpData4.setId("5");
        helpData4.setQuestion("Safety features");
        dataList.add(helpData4);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icBack:
                finish();
                break;
            case R.id.icClose:
                // Clearing the text fires onTextChanged with length 0, which resets the list.
                txtSearch.setText("");
                break;
        }
    }
}
