/*
 * Shows one kind of ride, "open" or "closed" as given to newInstance, in a list that refreshes by
 * swipe and loads further pages by scrolling. loadPage("-1") starts from the first page; reaching
 * the end of the list sends the id of the last shown ride as the cursor for the next page.
 * AccessRideList requests a page with the driver id from preferences, the type and that cursor,
 * and updateList merges the reply into rideList by id and reloads the adapter. The scroll
 * listener, the API callbacks and updateList share rideList and canLoadMore.
 */
package landatra.quicktruck_driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.adapter.RideListAdapter;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class FragRideList extends BaseFragment {

    View view;
    RecyclerView recyclerRideList;
    RideListAdapter adapter;
    RelativeLayout relative_List, relative_No_List, progress_LoadMore;
    SwipeRefreshLayout swipeRefreshLayout;

    ArrayList<Res_Ride_List> rideList = new ArrayList<>();

    int visibleItemCount, totalItemCount, pastVisibleItems;

    /**
     * True only when the last page came back full (10 or more rides), or the page after it
     * failed. It then acts as a gate, so only one next-page request is sent at a time.
     */
    private boolean canLoadMore = false;
    /**
     * Set from the last ride just before each next-page call; its starting value is never sent.
     */
    private String last_ride_id = "1";
    /**
     * Read from the arguments in onCreateView and sent with every page request.
     */
    String type = "";

    /**
     * The type goes in the arguments, so a list the system creates again keeps it.
     */
    public static FragRideList newInstance(String type) {
        FragRideList frag = new FragRideList();
        Bundle args = new Bundle();
        args.putString("type", type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_ride_list, container, false);
        // Throws if the fragment was made without arguments, so instances should come from
        // newInstance.
        type = requireArguments().getString("type");

        rideList = new ArrayList<>();
        recyclerRideList = view.findViewById(R.id.recyclerRideList);
        relative_List = view.findViewById(R.id.relative_List);
        progress_LoadMore = view.findViewById(R.id.progress_LoadMore);
        relative_No_List = view.findViewById(R.id.relative_No_List);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager mLinearLayout = new LinearLayoutManager(activity);
        recyclerRideList.setLayoutManager(mLinearLayout);

        recyclerRideList.setNestedScrollingEnabled(false);

        // A tap opens RideDetails with the ride under "ride_info" and "from" set to "List"; the
        // ride object must be a type putExtra accepts.
        adapter = new RideListAdapter(activity, rideList, ride -> {
            Intent intent = new Intent(activity, RideDetails.class);
            intent.putExtra("ride_info", ride);
            intent.putExtra("from", "List");
            startActivity(intent);
        });

        recyclerRideList.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Setting last ride id to default and load list.
            loadPage("-1");
        });

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerRideList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = mLinearLayout.getChildCount();
                    totalItemCount = mLinearLayout.getItemCount();
                    pastVisibleItems = mLinearLayout.findFirstVisibleItemPosition();

                    // Example: 5 rows laid out, first visible position 15, 20 items in all: 5 + 15
                    // = 20 >= 20, so the last row is on screen and the next page is asked for.
                    if (canLoadMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // rideList is never empty here, since both places that set canLoadMore to
                        // true require rides.
                        last_ride_id = rideList.get(rideList.size() - 1).getId();

                        // Cleared before the request so further scroll events cannot send the same
                        // page again until a reply sets it.
                        canLoadMore = false;

                        progress_LoadMore.setVisibility(View.VISIBLE);

                        loadPage(last_ride_id);
                    }
                }
            }
        });

        loadPage("-1");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after the view is first created, so a second first-page request
        // goes out; the id merge in updateList keeps rides from appearing twice.
        loadPage("-1");
    }

    public void loadPage(String ride_id) {
        if (ride_id.equals("-1")) {
            // This replaces the reference, but the adapter still holds the old list until
            // updateList hands it the new one; no next page is asked for until then.
            rideList = new ArrayList<>();
            canLoadMore = false;
        }

        AccessRideList(ride_id);
    }

    public void AccessRideList(String last_ride_id) {
        // The driver id comes from preferences, not from the cached driver info; the parameter
        // shadows the field of the same name.
        APICalls.getRetro_Call(activity, APICalls.service_development.GetRideList(Support.GetPref(activity, Vars.Pref_Driver_Id), type, last_ride_id), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultRideList result = APICalls.onPojoBuilder(response, ResultRideList.class);
                // Only status "1" updates the list. Any other status leaves the load-more spinner
                // and the refresh indicator showing.
                if (result != null && result.getStatus().equals(APICode.Success)) {
                    updateList(result.getRides());
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                progress_LoadMore.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Scrolling to the end asks for a failed next page again.
                canLoadMore = rideList.size() > 0;
            }
        });
    }

    public void updateList(ArrayList<Res_Ride_List> posts) {
        progress_LoadMore.setVisibility(View.GONE);

        // A full page is taken as 10 rides: a reply of 10 keeps loading on, a reply of 7 stops it
        // until the next refresh.
        canLoadMore = posts.size() >= 10;

        // lst starts as a copy of the current rides in order; each reply ride replaces any ride
        // with the same id in place or is appended. Example: [A, B] with reply [B', C] gives [A,
        // B', C]. After a "-1" reset rideList is empty, so the result is just the reply.
        ArrayList<Res_Ride_List> lst = new ArrayList<>();
        lst.addAll(rideList);

        // Cleared so the addAll below leaves rideList holding exactly the merged rides.
        rideList.clear();

        for (int i = 0; i < posts.size(); i++) {
            boolean found = false;

            for (int j = 0; j < lst.size(); j++) {
                if (posts.get(i).getId().equals(lst.get(j).getId())) {
                    lst.set(j, posts.get(i));
                    found = true;
                }
            }

            if (!found) {
                lst.add(posts.get(i));
            }
        }

        rideList.addAll(lst);

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        adapter.reloadList(rideList);

        // The no-rides panel is shown only when the merge leaves nothing.
        if (rideList.size() > 0) {
            relative_No_List.setVisibility(View.GONE);
        } else {
            relative_No_List.setVisibility(View.VISIBLE);
        }
    }

}
