/*
 * Lists the stop locations of a ride. Each row gets a circle drawable chosen from
 * Vars.locationCircles by its position, plus a done icon when the location's status is "1". One
 * constructor takes a bare location list. The other takes a whole Res_Ride_List, uses its
 * getLocation() list, and keeps the ride so that a tap can pass it to OnClickList. The holder
 * implements ItemTouchHelperViewHolder, turning the row grey while a touch helper has it selected
 * and clearing the colour afterwards.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.helper.ItemTouchHelperViewHolder;
import landatra.quicktruck_driver.utils.Vars;

public class RideHistoryLocationsAdapter extends RecyclerView.Adapter<RideHistoryLocationsAdapter.MyViewHolder> {

    Context mContext;
    Activity act;
    HomeActivity home;

    /**
     * Set only by the constructor that takes a Res_Ride_List; the click handler hands it to
     * onClick.
     */
    Res_Ride_List rideList;

    private ArrayList<Res_Ride_Location_List> listLocation;
    OnClickList onClickList;

    /**
     * With this constructor rideList stays null, so each tap passes null to onClick.
     */
    public RideHistoryLocationsAdapter(Activity act, ArrayList<Res_Ride_Location_List> listLocation, OnClickList onClickList) {
        this.act = act;
        this.listLocation = listLocation;
        this.onClickList = onClickList;
    }

    public RideHistoryLocationsAdapter(Activity act, Res_Ride_List rideList, OnClickList onClickList) {
        this.act = act;

        this.rideList = rideList;

        // rideList must be non-null here. The adapter then shares the ride's own location list, so
        // changes to that list change the rows.
        this.listLocation = rideList.getLocation();

        this.onClickList = onClickList;
    }

    public interface OnClickList {
        void onClick(Res_Ride_List ride_list);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        RelativeLayout relative_Location;
        ImageView img_Location_Image;
        ImageView imgDone;
        TextView txt_Location_Name;

        public MyViewHolder(View view) {
            super(view);
            img_Location_Image = view.findViewById(R.id.img_Location_Image);
            imgDone = view.findViewById(R.id.img_done);
            relative_Location = view.findViewById(R.id.relative_Location);
            txt_Location_Name = view.findViewById(R.id.txt_Location_Name);
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the row while a touch helper is dragging or swiping it.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent colour, so this removes the highlight instead of restoring
            // any earlier background.
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_history_location, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Res_Ride_Location_List location_list = listLocation.get(position);
        holder.txt_Location_Name.setText(location_list.getLocation_name());

        // The position indexes Vars.locationCircles directly, so the array needs at least as many
        // entries as there are locations; row 0 gets the first drawable.
        holder.img_Location_Image.setImageDrawable(ContextCompat.getDrawable(act, Vars.locationCircles[position]));

        // The status is compared as the string "1". Any other value hides the icon with GONE,
        // which also gives up its space in the layout.
        if (location_list.getStatus().equals("1")) {
            holder.imgDone.setVisibility(View.VISIBLE);
        } else {
            holder.imgDone.setVisibility(View.GONE);
        }

        // Every row reports the same ride object, not the location that was tapped.
        holder.relative_Location.setOnClickListener(v -> onClickList.onClick(rideList));
    }


    @Override
    public int getItemCount() {
        return listLocation.size();
    }
}
