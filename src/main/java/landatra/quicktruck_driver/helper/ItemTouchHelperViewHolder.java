package landatra.quicktruck_driver.helper;

/** A view holder that shows when a drag or swipe picks it up and lets it go. */
public interface ItemTouchHelperViewHolder {

    /**
     * Pair this with onItemClear, which must undo what this changes.
     */
    void onItemSelected();

    void onItemClear();
}
