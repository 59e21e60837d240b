/*
 * Callback for ItemTouchHelper that moves only the foreground layer of a NotificationsAdapter row,
 * so the background layer stays visible beneath it. Completed swipes are forwarded to the listener
 * together with the adapter position. Each drawing hook casts the holder to
 * NotificationsAdapter.MyViewHolder, so this callback only works on a RecyclerView backed by that
 * adapter; any other holder type throws ClassCastException.
 */
package landatra.quicktruck_driver.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags. For example, 0 and
     * ItemTouchHelper.LEFT allow a left swipe with no dragging.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, so the cast is done only
        // when a row is present.
        if (viewHolder != null) {
            final RelativeLayout viewForeground = ((NotificationsAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(viewForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {

        final RelativeLayout viewForeground = ((NotificationsAdapter.MyViewHolder) viewHolder).viewForeground;
        // Draws only the foreground, shifted by dX and dY, instead of the whole item view.
        getDefaultUIUtil().onDrawOver(c, recyclerView, viewForeground, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout viewForeground = ((NotificationsAdapter.MyViewHolder) viewHolder).viewForeground;
        // Resets the foreground's translation once the swipe ends or is cancelled, so a recycled
        // row does not appear shifted.
        getDefaultUIUtil().clearView(viewForeground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        final RelativeLayout viewForeground = ((NotificationsAdapter.MyViewHolder) viewHolder).viewForeground;
        // Same as the draw-over hook: only the foreground follows the finger.
        getDefaultUIUtil().onDraw(c, recyclerView, viewForeground, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder
            viewHolder, RecyclerView.ViewHolder target) {
        // Reports a move as accepted without changing any adapter data; it is only called when
        // drag directions are enabled.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be NO_POSITION (-1) if the data changed before the next layout,
        // and that value is passed on to the listener as is.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Uses the superclass's conversion of relative (start/end) flags into absolute left/right
        // for the layout direction.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
