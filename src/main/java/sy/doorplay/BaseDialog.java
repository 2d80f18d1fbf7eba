package sy.doorplay;

/**
 * Activity shown as a dialog: its translucent theme (DialogScreen) lets it fill the window
 * and draw PubVariable.bitmapScreenshot under its card.
 */
public class BaseDialog extends BaseActivity {
}
