package sy.doorplay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity shown as a dialog: its translucent theme (DialogScreen) lets it fill the window
 * and draw PubVariable.bitmapScreenshot under its card. It registers itself with AtyContainer
 * while it lives.
 */
public class BaseDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
