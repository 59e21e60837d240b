/*
 * Shows ride records as cards, each with a formatted date, fare, status label and colour, the
 * first truck type's name and image, and a nested RecyclerView of the ride's locations built by
 * RideHistoryLocationsAdapter. Taps on the card and taps forwarded from the nested location list
 * both go to the single OnClickList callback given to the constructor. mContext is captured in
 * onCreateViewHolder and read during binding, so binding relies on a holder having been created
 * first. reloadList replaces the list reference and redraws every row.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.fragment.FragRideList;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class RideListAdapter extends RecyclerView.Adapter<RideListAdapter.MyViewHolder> {
    FragRideList frag;
    /**
     * Holds the list reference passed in; reloadList swaps it for another one and notifies the
     * RecyclerView.
     */
    private List<Res_Ride_List> listRide;
    Activity act;
    /**
     * Set from the parent's context each time a holder is created and stays null until the first
     * one is.
     */
    Context mContext;
    OnClickList onClickList;

    public RideListAdapter(Activity act, ArrayList<Res_Ride_List> listRide, OnClickList onClickList) {
        this.act = act;
        this.listRide = listRide;
        this.onClickList = onClickList;
    }

    @NonNull
    @Override
    public RideListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_rides, viewGroup, false);
        mContext = viewGroup.getContext();
        return new RideListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RideListAdapter.MyViewHolder holder, final int position) {
        final Res_Ride_List ride_list = listRide.get(position);
        String rideCost = Support.GetRideFare(ride_list);
        // Date and time are joined with a space before formatting into weekday, month, day, year
        // and 12-hour time; if the result is empty, the date view is hidden further down.
        String date = Support.FormatDateTimeForShow(ride_list.getRide_date() + " " + ride_list.getRide_time(), "EEE, MMM dd yyyy hh:mm a");
        String status = ride_list.getStatus();
        String vehicle_name = "";
        String vehicleImage = "";
        // Only the first truck type entry is shown; with an empty list the info block is hidden
        // and name and image stay empty strings, so the truck image falls back to the placeholder
        // drawable.
        if (ride_list.getTruck_type_info().size() == 0) {
            holder.linear_Ride_Info.setVisibility(View.GONE);
        } else {
            holder.linear_Ride_Info.setVisibility(View.VISIBLE);
            vehicle_name = ride_list.getTruck_type_info().get(0).getName();
            vehicleImage = ride_list.getTruck_type_info().get(0).getOff_image();
        }
        // The helper image is always loaded from an empty source, so it shows ic_dummy_user, and
        // the ride type and helper texts are cleared on every bind so a recycled row never keeps
        // earlier values.
        Support.showImage(mContext, holder.img_Helper_Type, "", R.drawable.ic_dummy_user);
        Support.showImage(mContext, holder.img_Truck_Type, vehicleImage, R.drawable.placeholder);
        holder.txt_Ride_Type.setText("");
        holder.txt_DateTime.setText(date);
        holder.txt_Ride_Cost.setText(Support.FormatEstimatedFare(act, rideCost));
        holder.txt_Helper_Type.setText("");
        holder.txt_Truck_Type.setText(vehicle_name);
        holder.txt_Status.setText(Support.getRideStatusName(mContext, status));
        // The four in-progress statuses (on the way, driver arrived, running, stage completed) get
        // the location_seven background; any other status gets colorAccent.
        if (status.equals(Vars.Cons_Status_On_The_Way) || status.equals(Vars.Cons_Status_Driver_Arrived) || status.equals(Vars.Cons_Status_Running) || status.equals(Vars.Cons_Status_Stage_Completed)) {
            holder.txt_Status.setBackgroundColor(act.getResources().getColor(R.color.location_seven));
        } else {
            holder.txt_Status.setBackgroundColor(act.getResources().getColor(R.color.colorAccent));
        }

        // A fresh nested adapter and layout manager are created on every bind, and a location
        // click is forwarded to the same callback, so tapping the location list acts like tapping
        // the card.
        RideHistoryLocationsAdapter locationsAdapter = new RideHistoryLocationsAdapter(act, ride_list, new RideHistoryLocationsAdapter.OnClickList() {
            @Override
            public void onClick(Res_Ride_List resRideList) {
                onClickList.onClick(resRideList);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder.recycler_Locations.setLayoutManager(linearLayoutManager);
        holder.recycler_Locations.setItemAnimator(new DefaultItemAnimator());
        holder.recycler_Locations.setAdapter(locationsAdapter);
        holder.cardRide.setOnClickListener(view -> onClickList.onClick(ride_list));

        // Visibility is set in both branches because a recycled row may carry the state of a
        // previous ride.
        if (date.equals("")) {
            holder.txt_DateTime.setVisibility(View.GONE);
        } else {
            holder.txt_DateTime.setVisibility(View.VISIBLE);
        }

        // The cost is hidden when the fare string converts to zero, for example "0" or "0.00", and
        // shown for anything else ConvertToDouble returns.
        if (Support.ConvertToDouble(rideCost) == 0) {
            holder.txt_Ride_Cost.setVisibility(View.GONE);
        } else {
            holder.txt_Ride_Cost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listRide.size();
    }

    /**
     * Caches the item view's child lookups once per inflated row so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Helper_Type;
        TextView txt_Ride_Type;
        TextView txt_Ride_Cost;
        TextView txt_DateTime;
        TextView txt_Status;
        TextView txt_Truck_Type;

        ImageView img_Truck_Type;
        ImageView img_Helper_Type;
        RecyclerView recycler_Locations;
        LinearLayout linear_Ride_Info;
        CardView cardRide;

        public MyViewHolder(View view) {
            super(view);
            linear_Ride_Info = itemView.findViewById(R.id.linear_Ride_Info);
            txt_Helper_Type = itemView.findViewById(R.id.txt_Helper_Type);
            txt_Ride_Type = itemView.findViewById(R.id.txt_Ride_Type);
            txt_Ride_Cost = itemView.findViewById(R.id.txt_Ride_Cost);
            txt_DateTime = itemView.findViewById(R.id.txt_DateTime);
            txt_Status = itemView.findViewById(R.id.txt_Status);
            cardRide = itemView.findViewById(R.id.cardRide);
            txt_Truck_Type = itemView.findViewById(R.id.txt_Truck_Type);
            img_Truck_Type = itemView.findViewById(R.id.img_Truck_Type);
            img_Helper_Type = itemView.findViewById(R.id.img_Helper_Type);
            recycler_Locations = itemView.findViewById(R.id.recycler_Locations);
        }
    }

    public interface OnClickList {
        void onClick(Res_Ride_List resRideList);
    }

    /**
     * Takes the new list by reference and triggers a full rebind; no per-item change animation
     * runs.
     */
    public void reloadList(ArrayList<Res_Ride_List> listRide) {
        this.listRide = listRide;
        notifyDataSetChanged();
    }
}
