package landatra.quicktruck_driver.api_response;

import java.util.ArrayList;

/** Answer of the wallet info call. */
public class ResultWalletHistory {
    /**
     * Starts empty, so an answer without data gives no rows, not null.
     */
    private ArrayList<ResWalletHistory> data = new ArrayList<>();

    public ArrayList<ResWalletHistory> getData() {
        return data;
    }
}
