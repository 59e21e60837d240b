// Stand-in for the unserved Cloudipsp payment SDK client: it takes no payments, so every pay() is declined.
package com.cloudipsp.android;

public class Cloudipsp {

    public static final int ERROR_PAYMENTS_UNAVAILABLE = 1001;

    public interface PayCallback {
        void onPaidProcessed(Receipt receipt);

        void onPaidFailure(Exception e);
    }

    /**
     * The failure reaches the callback at once, inside this call, whereas the real SDK reports
     * back only after contacting its payment server.
     */
    public void pay(Card card, Order order, PayCallback callback) {
        callback.onPaidFailure(new Exception.Failure("Card payments are not available",
                ERROR_PAYMENTS_UNAVAILABLE, order.id));
    }

    public static class Exception extends java.lang.Exception {

        Exception(String message) {
            super(message);
        }

        public static class Failure extends Exception {
            public final int errorCode;
            public final String requestId;

            Failure(String message, int errorCode, String requestId) {
                super(message);
                this.errorCode = errorCode;
                this.requestId = requestId;
            }
        }

        public static class NetworkSecurity extends Exception {
            NetworkSecurity(String message) {
                super(message);
            }
        }

        public static class ServerInternalError extends Exception {
            ServerInternalError(String message) {
                super(message);
            }
        }

        public static class NetworkAccess extends Exception {
            NetworkAccess(String message) {
                super(message);
            }
        }
    }
}
