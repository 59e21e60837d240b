/*
 * Drives the stage list of a ride in progress: each stop shows its name and a circle drawable
 * chosen by row index. Tapping a stop whose status is "0" asks the hosting RideDetails activity to
 * complete that stage by location id, while tapping an already reached stop shows a toast. Reached
 * and unreached stops also differ in background and in the done icon.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class RideLocationsAdapter extends RecyclerView.Adapter<RideLocationsAdapter.MyViewHolder> {
    private ArrayList<Res_Ride_Location_List> listLocation;
    Activity act;
    Context mContext;

    public RideLocationsAdapter(Activity act, ArrayList<Res_Ride_Location_List> listLocation) {
        this.act = act;
        this.listLocation = listLocation;
    }

    @NonNull
    @Override
    public RideLocationsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_stage_locations, viewGroup, false);
        // Stored for reading resources in the click handler; null until the first holder is
        // created.
        mContext = viewGroup.getContext();
        return new RideLocationsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RideLocationsAdapter.MyViewHolder holder, final int position) {
        final Res_Ride_Location_List ride = listLocation.get(position);
        holder.txt_Location_Name.setText(ride.getLocation_name());
        // The drawable is picked by position from Vars.locationCircles, so the list must not be
        // longer than that array or binding throws ArrayIndexOutOfBoundsException.
        holder.img_Location_Image.setImageDrawable(ContextCompat.getDrawable(act, Vars.locationCircles[position]));
        // The activity passed to the constructor must be a RideDetails, since the click casts to
        // it; any other activity gives a ClassCastException on tapping an unreached stop.
        holder.relative_Location.setOnClickListener(view -> {
            if (ride.getStatus().equals("0")) {
                ((RideDetails) act).stageComplete(ride.getLocation_id());
            } else {
                Support.showToast(act, mContext.getResources().getString(R.string.already_Reached));
            }
        });

        // Both branches reset the background and icon because rows are recycled between reached
        // and unreached stops.
        if (ride.getStatus().equals("0")) {
            holder.img_Done.setVisibility(View.GONE);
            holder.relative_Location.setBackgroundResource(R.drawable.selectable_white);
        } else {
            holder.img_Done.setVisibility(View.VISIBLE);
            holder.relative_Location.setBackgroundColor(act.getResources().getColor(R.color.loc_done));
        }

    }

    @Override
    public int getItemCount() {
        return listLocation.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Location_Image;
        ImageView img_Done;
        TextView txt_Location_Name;
        RelativeLayout relative_Location;

        public MyViewHolder(View view) {
            super(view);
            img_Location_Image = itemView.findViewById(R.id.img_Location_Image);
            img_Done = itemView.findViewById(R.id.img_Done);
            txt_Location_Name = itemView.findViewById(R.id.txt_Location_Name);
            relative_Location = itemView.findViewById(R.id.relative_Location);
        }
    }
}
