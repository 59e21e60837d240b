/*
 * Shows a list of notifications that the user can dismiss by swiping an item to the right, with an
 * undo action offered on a snackbar. onCreateView sets up the RecyclerView with a vertical layout,
 * default animations and divider lines, attaches the swipe handler, then fills dataList with three
 * sample entries and creates NotificationsAdapter over it. The swipe callback reads entries from
 * dataList but removes and restores them through the adapter, so it relies on both holding the
 * same items at the same positions. setSwipe can run before the adapter is set because the
 * callback reads adapter and dataList only when a swipe happens.
 */
package landatra.quicktruck_driver.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.adapter.NotificationsAdapter;
import landatra.quicktruck_driver.adapter.RecyclerItemTouchHelper;
import landatra.quicktruck_driver.pojo.PojoNotification;

public class FragNotifications extends BaseFragment{

    RecyclerView recyclerView;
    NotificationsAdapter adapter;
    List<PojoNotification> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_notifications, container, false);

        ImageView imgAppMenu = v.findViewById(R.id.imgAppMenu);
        // The cast requires HomeActivity as host; any other activity makes the tap throw
        // ClassCastException.
        imgAppMenu.setOnClickListener(view -> ((HomeActivity) activity).onClickMenu());

        recyclerView = v.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A divider is added on every onCreateView call. recyclerView is the newly inflated view
        // each time, so decorations do not pile up on one list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL));

        // calling the swipe event for deleting the notifications
        setSwipe();

        // The list is a field, so it is emptied first for a second onCreateView on the same
        // instance.
        dataList.clear();
        PojoNotification pojoNotification = new PojoNotification();
        pojoNotification.setNotification_ID("1");
        pojoNotification.setTitle("Payment");
        pojoNotification.setDescription("Some Description goes here..");
        // The header value is an image address passed to the adapter as plain text.
        pojoNotification.setHeader("https://cdn.vox-cdn.com/thumbor/IeirI3isFrwG2HBwU615bMawfsM=/0x0:800x600/1200x800/filters:focal(336x236:464x364)/cdn.vox-cdn.com/uploads/chorus_image/image/52596335/Pkg203.0.jpeg");
        dataList.add(pojoNotification);

        PojoNotification pojoNotification1 = new PojoNotification();
        pojoNotification1.setNotification_ID("2");
        pojoNotification1.setTitle("Account");
        pojoNotification1.setDescription("Some Description goes here..");
        pojoNotification1.setHeader("https://blog.olacabs.com/wp-content/uploads/2017/04/full-city-flat-fare-mailer-jatin-1.jpg");
        dataList.add(pojoNotification1);

        PojoNotification pojoNotification2 = new PojoNotification();
        pojoNotification2.setNotification_ID("3");
        pojoNotification2.setTitle("Safety and Security");
        pojoNotification2.setDescription("Some Description goes here..");
        pojoNotification2.setHeader("https://i.gadgets360cdn.com/large/uberpool_india_1486036147660.jpg?output-quality=80");
        dataList.add(pojoNotification2);


        adapter = new NotificationsAdapter(activity, dataList);
        recyclerView.setAdapter(adapter);


        return v;
    }

    private void setSwipe() {
        // Drag directions are 0, so items cannot be moved. Only a right swipe reaches onSwiped;
        // its position argument is not used, and the adapter position is read instead.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                // For any other holder type nothing is removed and no snackbar is shown.
                if (viewHolder instanceof NotificationsAdapter.MyViewHolder) {
                    // get the removed item name to display it in snack bar
                    String name = dataList.get(viewHolder.getAdapterPosition()).getTitle();

                    // backup of removed item for undo purpose
                    final PojoNotification deletedItem = dataList.get(viewHolder.getAdapterPosition());
                    // Title, item and index are all read before removeItem so they describe the
                    // swiped entry; after removal, that position holds the next item. For example,
                    // swiping the second of three entries saves index 1 and the Account entry, and
                    // undo puts it back at index 1.
                    final int deletedIndex = viewHolder.getAdapterPosition();

                    // remove the item from recycler view
                    adapter.removeItem(viewHolder.getAdapterPosition());

                    // showing snack bar with Undo option
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The message is the title joined directly to the removed_from_Notifications
                    // string with no space added, so any separator must come from the string
                    // resource.
                    Snackbar snackbar = Snackbar
                            .make(recyclerView, name + getResources().getString(R.string.removed_from_Notifications), Snackbar.LENGTH_LONG);
                    snackbar.setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // undo is selected, restore the deleted item
                            adapter.restoreItem(deletedItem, deletedIndex);
                            // Undo puts the saved item back at its old index, then drops every
                            // callback and message queued on mainHandler, which cancels the
                            // delayed task posted below if it has not run yet.
                            mainHandler.removeCallbacksAndMessages(null);
                        }
                    });
                    snackbar.setActionTextColor(Color.YELLOW);
                    // setDuration(3000) replaces the LENGTH_LONG passed to make, so the snackbar
                    // shows for 3000 ms, the same delay used for the posted task.
                    snackbar.setDuration(3000);
                    snackbar.show();

                    // Swipe callbacks already run on the UI thread, so runOnUiThread runs this
                    // posting at once; the task itself goes onto the main-looper Handler that undo
                    // clears.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getActivity();
                                }
                            }, 3000);
                        }
                    });
                }
            }
        });
        // Each call attaches a new ItemTouchHelper. Because recyclerView is freshly inflated in
        // every onCreateView, each list view gets exactly one helper.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Only forwards to the superclass; setup, data and swipe handling all happen in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
