/*
 * Shows a static help text; the back icon routes through onBackPressed, so any back handling the
 * activity has also applies to the icon.
 */
package landatra.quicktruck_driver.activity;

import android.os.Bundle;
import android.widget.ImageView;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;

public class HelpDescription extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_help_description);
        ImageView imgAppBack = findViewById(R.id.imgAppBack);
        imgAppBack.setOnClickListener(v -> onBackPressed());
    }
}
