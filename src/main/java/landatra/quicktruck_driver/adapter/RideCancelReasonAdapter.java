/*
 * Lists ride cancellation reasons and shows a tick on entries whose isSelection flag is true. A
 * tap writes no flags; it only calls RideDetails.onChooseCancelReason with the row's position. The
 * tick therefore moves only after the isSelection flags in the list change and the adapter is
 * notified to rebind.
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

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.pojo.PojoRideCancelReasons;

public class RideCancelReasonAdapter extends RecyclerView.Adapter<RideCancelReasonAdapter.MyViewHolder> {

    Context mContext;

    Activity act;

    private ArrayList<PojoRideCancelReasons> listReason;


    /**
     * act has to be a RideDetails because the click handler casts it; any other Activity throws
     * ClassCastException on the first tap.
     */
    public RideCancelReasonAdapter(Activity act, ArrayList<PojoRideCancelReasons> listReason) {
        this.act = act;
        this.listReason = listReason;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSelection;
        TextView txtReason;
        RelativeLayout relativeReason;

        public MyViewHolder(View view) {
            super(view);
            imgSelection = view.findViewById(R.id.imgSelection);
            txtReason = view.findViewById(R.id.txtReason);
            relativeReason = view.findViewById(R.id.relativeReason);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_cancel_reason, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PojoRideCancelReasons ride_cancel_reasons = listReason.get(position);

        holder.txtReason.setText(ride_cancel_reasons.getReasons());

        // The visibility is set in both branches, so a recycled row never keeps the tick from an
        // earlier entry.
        if (ride_cancel_reasons.isSelection()) {
            holder.imgSelection.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the reason text stays in the same place whether
            // or not the row is selected.
            holder.imgSelection.setVisibility(View.INVISIBLE);
        }

        // The position from this bind is passed unchanged and indexes the same list the activity
        // handed in.
        holder.relativeReason.setOnClickListener(v -> ((RideDetails) act).onChooseCancelReason(position));
    }

    @Override
    public int getItemCount() {
        return listReason.size();
    }

}
