/*
 * Shows notifications with a title, a description and a header image, and supports
 * swipe-to-delete. Each row has a foreground layer, which RecyclerItemTouchHelper slides, above a
 * background layer. removeItem and restoreItem edit the shared list in place and send per-item
 * notifications, so the RecyclerView animates each change. restoreItem takes an object and a
 * position, so passing it what removeItem dropped, at the same index, puts the row back where it
 * was.
 */
package landatra.quicktruck_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.pojo.PojoNotification;
import landatra.quicktruck_driver.utils.Support;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private Context mContext;

    private List<PojoNotification> list;

    public NotificationsAdapter(Context mContext, List<PojoNotification> list) {
        this.list = list;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public because RecyclerItemTouchHelper reads viewForeground straight from the holder;
         * only the foreground is moved, so the background shows through as the row is swiped.
         */
        public RelativeLayout viewBackground, viewForeground;
        View lyParent;
        TextView txtTitle, txtDescription, txtDateTime;
        ImageView ivHeader;

        MyViewHolder(View itemView) {
            super(itemView);

            lyParent = itemView.findViewById(R.id.lyParent);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_notification_item, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final PojoNotification pojoNotification = list.get(position);

        holder.txtTitle.setText(pojoNotification.getTitle());

        holder.txtTitle.setText(pojoNotification.getTitle());

        holder.txtDescription.setText(pojoNotification.getDescription());

        holder.lyParent.setOnClickListener(view -> {

        });

        // Loads the header through Support.showImage, using the context taken in
        // onCreateViewHolder and passing the placeholder drawable along with the header value.
        Support.showImage(mContext, holder.ivHeader, pojoNotification.getHeader(), R.drawable.placeholder);
    }

    /**
     * The position must be between 0 and size-1, or List.remove throws IndexOutOfBoundsException.
     * For example, with 5 items, removeItem(2) leaves 4, and the old items 3 and 4 shift to
     * positions 2 and 3.
     */
    public void removeItem(int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * The position may run from 0 to size, where size appends. For example, after removing index 2
     * from 5 items, restoreItem(obj, 2) gives 5 items again with obj back at index 2.
     */
    public void restoreItem(PojoNotification pojoNotification, int position) {
        list.add(position, pojoNotification);
        // notify item added by position
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
