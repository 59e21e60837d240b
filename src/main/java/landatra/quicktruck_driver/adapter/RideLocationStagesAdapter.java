/*
 * Lists a ride's stop locations for display only: each row shows the location name, a circle icon,
 * and, once the stop is reached, a done icon and a "reached at" time. The first row uses a
 * different circle drawable from all later rows. No click handling is attached, and the list given
 * to the constructor is used as is for the adapter's lifetime.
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
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.utils.Support;

public class RideLocationStagesAdapter extends RecyclerView.Adapter<RideLocationStagesAdapter.MyViewHolder> {
    private ArrayList<Res_Ride_Location_List> listLocation;
    Activity act;
    Context mContext;

    public RideLocationStagesAdapter(Activity act, ArrayList<Res_Ride_Location_List> listLocation) {
        this.act = act;
        this.listLocation = listLocation;
    }

    @NonNull
    @Override
    public RideLocationStagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_stage_locations_info, viewGroup, false);
        // Captured here so onBindViewHolder can read string resources; it is null until the first
        // holder is created.
        mContext = viewGroup.getContext();
        return new RideLocationStagesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RideLocationStagesAdapter.MyViewHolder holder, final int position) {
        final Res_Ride_Location_List ride = listLocation.get(position);
        holder.txt_Location_Name.setText(ride.getLocation_name());
        // Row 0 gets circular_location_3 and every later row gets circular_location_10, so only
        // the first stop stands out.
        if (position == 0) {
            holder.img_Location_Image.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.circular_location_3));
        } else {
            holder.img_Location_Image.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.circular_location_10));
        }
        // A status of "0" hides the done icon and the time; any other status shows both, with the
        // reach_at value rendered through the GMT formatter in "dd-MM-yyyy hh:mm a" and prefixed
        // by the reached_at string and " :".
        if (ride.getStatus().equals("0")) {
            holder.img_Done.setVisibility(View.GONE);
            holder.txt_started_date.setVisibility(View.GONE);
        } else {
            holder.img_Done.setVisibility(View.VISIBLE);
            holder.txt_started_date.setVisibility(View.VISIBLE);
            holder.txt_started_date.setText(mContext.getResources().getString(R.string.reached_at) + " :" + Support.FormatDateToGMTTimeForShow(ride.getReach_at(), "dd-MM-yyyy hh:mm a"));
        }
    }

    @Override
    public int getItemCount() {
        return listLocation.size();
    }

    /**
     * Holds the row's views; relative_Location is looked up but not used by this adapter's
     * binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Location_Image;
        ImageView img_Done;
        TextView txt_Location_Name;
        RelativeLayout relative_Location;
        TextView txt_started_date;

        public MyViewHolder(View view) {
            super(view);
            img_Location_Image = itemView.findViewById(R.id.img_Location_Image);
            img_Done = itemView.findViewById(R.id.img_Done);
            txt_Location_Name = itemView.findViewById(R.id.txt_Location_Name);
            relative_Location = itemView.findViewById(R.id.relative_Location);
            txt_started_date = itemView.findViewById(R.id.txt_started_date);
        }
    }
}
