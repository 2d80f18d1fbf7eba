/*
 * Holds one process-wide list of live activities so they can all be finished in one call.
 * BaseActivity adds itself on create and removes itself on destroy.
 */
package sy.doorplay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, so that the app can finish them all before it exits.
 */
public class AtyContainer {
    private static final AtyContainer instance = new AtyContainer();
    private final List<Activity> activityList = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so any removeActivity call made during the loop does not change the
        // list being iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // After clearing, later removeActivity calls find nothing and leave the list unchanged.
        activityList.clear();
    }
}
