/*
 * Lists a ride's items, each labelled as its name followed by its count in parentheses. Taps are
 * reported to the host RideDetails by row position.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Item_List;

public class RideHistoryItemsAdapter extends RecyclerView.Adapter<RideHistoryItemsAdapter.MyViewHolder> {

    Context mContext;

    Activity act;

    private ArrayList<Res_Ride_Item_List> listItems;

    /**
     * act has to be a RideDetails, since the click handler casts it to call OnClickRideItems.
     */
    public RideHistoryItemsAdapter(Activity act, ArrayList<Res_Ride_Item_List> listItems) {
        this.act = act;
        this.listItems = listItems;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout relative_Items;
        TextView txt_Item_Name;

        public MyViewHolder(View view) {
            super(view);

            relative_Items = view.findViewById(R.id.relative_Items);

            txt_Item_Name = view.findViewById(R.id.txt_Item_Name);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_history_items, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Res_Ride_Item_List ride_item_list = listItems.get(position);

        // Builds the label from the name and the count. For example, the name "Sofa" with a count
        // of 2 shows as "Sofa (2)".
        holder.txt_Item_Name.setText(ride_item_list.getItem_name() + " (" + ride_item_list.getCount() + ")");

        // Only the position is sent, so the activity looks up the item in its own copy of the
        // list.
        holder.relative_Items.setOnClickListener(v -> ((RideDetails) act).OnClickRideItems(position));

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }
}
