package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Stand-in for android-gif-drawable's GifDrawable: it wraps the frame that Android decoded
 * and keeps the loop count and the running state that the app sets.
 */
public class GifDrawable extends DrawableWrapper {
    private int loopCount;
    private boolean running = true;

    public GifDrawable(Drawable frame) {
        super(frame);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
