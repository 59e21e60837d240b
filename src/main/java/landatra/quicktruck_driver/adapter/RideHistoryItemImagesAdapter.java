/*
 * Shows one image per URL string in the given list. Each image is loaded through
 * Support.showImage, with the activity as the context and the placeholder drawable passed along.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.utils.Support;

public class RideHistoryItemImagesAdapter extends RecyclerView.Adapter<RideHistoryItemImagesAdapter.MyViewHolder> {

    Activity act;

    /**
     * List of image address strings; its size is the row count, and each row's position indexes it
     * directly.
     */
    private ArrayList<String> urls;


    public RideHistoryItemImagesAdapter(Activity act, ArrayList<String> urls) {
        this.act = act;
        this.urls = urls;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ImgRideItems;

        public MyViewHolder(View view) {
            super(view);

            ImgRideItems = view.findViewById(R.id.ImgRideItems);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_history_image_items, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Loads the string at this row's position, using the activity rather than the parent as
        // the context.
        Support.showImage(act, holder.ImgRideItems,  urls.get(position), R.drawable.placeholder);

    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
