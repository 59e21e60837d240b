package landatra.quicktruck_driver;

// Base of the screens that take a card payment.
public class PaymentBaseActivity extends BaseActivity {
}
