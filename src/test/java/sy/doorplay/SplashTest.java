/*
 * Launches MainActivity on its own, without AppCase or the backend, and checks that the splash
 * shows its log view and a GIF set to loop 100 times.
 */
package sy.doorplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherShowsTheSplash() {
        Host host = new Host();
        host.launch(MainActivity.class);
        assertTrue(host.top() instanceof MainActivity);
        assertNotNull(host.top().findViewById(R.id.txtLog));
        GifImageView gif = (GifImageView) host.view("gif");
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        assertTrue(((GifDrawable) gif.getDrawable()).getLoopCount() == 100);
    }
}
