/*
 * Shows the help screen: a search bar that opens HelpSearchActivity, and a one-column list of help
 * categories. The three categories (Payment, Account, Safety and Security) are built in code on
 * every onCreateView and handed to HelpCategoryAdapter. Nothing is loaded from storage or the
 * network here.
 */
package landatra.quicktruck_driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HelpSearchActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.adapter.HelpCategoryAdapter;
import landatra.quicktruck_driver.pojo.PojoHelpCategory;
import landatra.quicktruck_driver.utils.Vars;

public class FragHelp extends BaseFragment {

    RecyclerView recyclerView;
    HelpCategoryAdapter adapter;
    List<PojoHelpCategory> dataList = new ArrayList<>();
    RelativeLayout lySearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_help, container, false);

        recyclerView = v.findViewById(R.id.recycler_Help);
        lySearch = v.findViewById(R.id.lySearch);

        lySearch.setOnClickListener(view -> {
            Intent i = new Intent(activity, HelpSearchActivity.class);
            // The boolean extra keyed by Vars.search is always true from this screen; its effect
            // is decided in HelpSearchActivity.
            i.putExtra(Vars.search, true);
            startActivity(i);
        });

        ImageView imgAppMenu = v.findViewById(R.id.imgAppMenu);
        // Same HomeActivity cast as the other screens, so this fragment must be hosted there.
        imgAppMenu.setOnClickListener(view -> ((HomeActivity) activity).onClickMenu());


        // dataList is a field, so it is emptied first for a view recreated on the same instance.
        dataList.clear();
        PojoHelpCategory pojo1 = new PojoHelpCategory();
        // Ids are text strings numbered from 1 in list order, so Payment is "1" and Safety and
        // Security is "3".
        pojo1.setId("1");
        pojo1.setCategoryName("Payment");
        dataList.add(pojo1);

        PojoHelpCategory pojo2 = new PojoHelpCategory();
        pojo2.setId("2");
        pojo2.setCategoryName("Account");
        dataList.add(pojo2);

        PojoHelpCategory pojo3 = new PojoHelpCategory();
        pojo3.setId("3");
        pojo3.setCategoryName("Safety and Security");
        dataList.add(pojo3);

        // A GridLayoutManager with span count 1 lays the items out as a single vertical column,
        // like a vertical linear list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        adapter = new HelpCategoryAdapter(activity, dataList);
        recyclerView.setAdapter(adapter);

        return v;
    }


    /**
     * Only forwards to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
