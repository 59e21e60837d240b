package landatra.quicktruck_driver.api_response;

/** Answer of the summary call: the driver's takings in the asked date range. */
public class ResDriverSummary {
    private String status = "";
    /**
     * Starts as an empty Data, so an answer without data still gives an object whose amounts are
     * "".
     */
    private Data data = new Data();

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /** Takings by payment way, and their total. */
    public static class Data {
        /**
         * Amounts are strings and may be ""; parse them before any sum.
         */
        private String cash = "";
        private String card = "";
        private String wallet = "";
        private String total = "";

        public String getCash() {
            return cash;
        }

        public String getCard() {
            return card;
        }

        public String getWallet() {
            return wallet;
        }

        public String getTotal() {
            return total;
        }
    }
}
