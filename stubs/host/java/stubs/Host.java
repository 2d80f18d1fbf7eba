package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Stand-in for Android itself, which can't be had here: under Robolectric it starts the
 * activities and services that the app asks for, hands back activity results, binds real
 * services (robolectric.bindRealServices) and runs the main looper. System.exit ends the app
 * but not the JVM: it is recorded in {@link #exited}.
 */
public class Host {
    /** One started activity, with who started it and for which request code. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Screen parent;
        public final int requestCode;
        boolean resumed;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }

        public Activity activity() {
            return controller.get();
        }
    }

    public final List<Screen> stack = new ArrayList<>();
    /** Intents for other apps, such as the package installer. */
    public final List<Intent> outside = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public volatile boolean exited;
    /** Told of each activity as soon as it shows. */
    public Runnable onShow;
    private Activity anyActivity;

    public Host() {
        System.setProperty("robolectric.bindRealServices", "true");
        ExitTrap.called = false;
        ExitTrap.install();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and settles. */
    public Activity launch(Class<? extends Activity> launcher) {
        start(new Intent(app(), launcher), -1, null);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (cls.isInstance(stack.get(i).activity())) return (T) stack.get(i).activity();
        }
        return null;
    }

    private void start(Intent intent, int requestCode, Screen parent) {
        ComponentName cn = intent.getComponent();
        Class<? extends Activity> cls = null;
        if (cn != null && cn.getPackageName().equals(app().getPackageName())) {
            try {
                cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (cls == null) {
            outside.add(intent);
            System.out.println(">>> to another app: " + intent);
            return;
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && top.resumed) {
            top.controller.pause();
            top.resumed = false;
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent), parent, requestCode);
        stack.add(screen);
        screen.controller.setup();
        screen.resumed = true;
        anyActivity = screen.activity();
        if (onShow != null) onShow.run();
    }

    private boolean handleStarts() {
        if (anyActivity == null) return false;
        boolean changed = false;
        ShadowActivity shadow = shadowOf(anyActivity);
        ShadowActivity.IntentForResult next;
        Screen parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            shadowOf(app()).getNextStartedActivity();
            start(next.intent, next.requestCode, parent);
            changed = true;
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(cls, service).create().startCommand(0, services.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        return changed;
    }

    private boolean handleFinishes() {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            Activity activity = screen.activity();
            if (!activity.isFinishing() && !exited) continue;
            changed = true;
            stack.remove(screen);
            if (screen.resumed) screen.controller.pause();
            if (screen.requestCode >= 0 && screen.parent != null && stack.contains(screen.parent) && !exited) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(screen.parent.activity()).callOnActivityResult(screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!stack.isEmpty() && !exited) {
                Screen top = stack.get(stack.size() - 1);
                if (!top.resumed) {
                    top.controller.resume();
                    top.resumed = true;
                }
            }
            screen.controller.stop().destroy();
        }
        return changed;
    }

    /** Runs what is due on the main looper and plays Android's part until nothing more happens. */
    public void settle() {
        for (int i = 0; i < 200; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                if (!ExitTrap.isExit(e)) throw e;
            }
            exited |= ExitTrap.called;
            boolean changed = handleStarts();
            changed |= handleFinishes();
            if (!changed) return;
        }
    }

    /** Moves the looper's clock on by ms, in steps of at most a second, settling at each. */
    public void advance(long ms) {
        for (long left = ms; left > 0 && !exited; left -= 1000) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
            } catch (RuntimeException e) {
                if (!ExitTrap.isExit(e)) throw e;
            }
            settle();
        }
    }

    /** Runs in real time for ms: the clock moves with the wall clock. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !exited) step(50);
    }

    private void step(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        advance(ms);
    }

    /** Runs in real time until cond holds or timeoutMs passes; says whether it held. */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        settle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end || exited) return cond.getAsBoolean();
            step(20);
        }
        return true;
    }

    /** Waits until the top activity is of the given class. */
    public boolean waitForScreen(Class<? extends Activity> cls, long timeoutMs) {
        return waitFor(() -> cls.isInstance(top()), timeoutMs);
    }

    /** Ends every screen and service that is still alive. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.resumed) screen.controller.pause();
            screen.controller.stop().destroy();
        }
        stack.clear();
        for (Service service : services) service.onDestroy();
        services.clear();
    }

    // ---- what a person does and sees ----

    public View view(String idName) {
        return view(idName, 1);
    }

    /** The nth (from 1) visible view with that id, in screen order. */
    public View view(String idName, int n) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) findVisible(activity.getWindow().getDecorView(), id, found);
        return found.size() < n ? null : found.get(n - 1);
    }

    private static void findVisible(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findVisible(g.getChildAt(i), id, found);
        }
    }

    /** Taps a view by id name or, while an alert dialog shows, its button with that text. */
    public void tap(String idName) {
        for (Button b : dialogButtons(dialog())) {
            if (b.getText().toString().equals(idName)) {
                b.performClick();
                settle();
                return;
            }
        }
        tap(idName, 1);
    }

    /** Taps the nth (from 1) visible view with that id. */
    public void tap(String idName, int n) {
        View v = view(idName, n);
        if (v == null) throw new IllegalArgumentException("no visible view " + idName + (n > 1 ? " " + n : "") + " on\n" + screen());
        v.performClick();
        settle();
    }

    /**
     * Taps a button that ignores a tap within half a second of another such tap (the app's
     * Utils.isFastClick, which reads the wall clock): first lets that half second pass.
     */
    public void press(String idName) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
        tap(idName);
    }

    /** Taps row n of a list, grid or spinner. */
    public void item(String idName, int n) {
        View v = view(idName);
        if (!(v instanceof AdapterView)) throw new IllegalArgumentException("no visible list " + idName);
        AdapterView<?> list = (AdapterView<?>) v;
        if (list instanceof android.widget.Spinner) {
            list.setSelection(n);
        } else {
            list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    public void type(String idName, String text) {
        View v = view(idName);
        if (!(v instanceof TextView)) throw new IllegalArgumentException("no visible text view " + idName);
        ((TextView) v).setText(text);
        settle();
    }

    /** Brings row n of a list or grid into view, scrolling the screen around it too. */
    public void scroll(String idName, int n) {
        View v = view(idName);
        if (!(v instanceof AdapterView)) throw new IllegalArgumentException("no visible list " + idName);
        AdapterView<?> list = (AdapterView<?>) v;
        list.setSelection(n);
        settle();
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row != null) row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
        settle();
    }

    /** The card reader at the door: types the card number as key events, then Enter. */
    public void card(String number) {
        KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(number.toCharArray());
        for (KeyEvent key : keys) top().dispatchKeyEvent(key);
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /**
     * Android's part when the tablet restarts: what the app left running ends, and
     * BOOT_COMPLETED goes to the app's receivers.
     */
    public void boot() {
        close();
        exited = false;
        ExitTrap.called = false;
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The top screen as text: the activity, then its visible views with id names and texts. */
    public String screen() {
        Activity activity = top();
        if (activity == null) return exited ? "(the app has ended)\n" : "(no screen)\n";
        AlertDialog dialog = dialog();
        if (dialog != null) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            StringBuilder sb = new StringBuilder("== AlertDialog on " + activity.getClass().getSimpleName() + "\n");
            if (shadow.getTitle() != null) sb.append("  title \"").append(shadow.getTitle()).append("\"\n");
            if (shadow.getMessage() != null && shadow.getMessage().length() > 0) sb.append("  message \"").append(shadow.getMessage()).append("\"\n");
            for (Button b : dialogButtons(dialog)) sb.append("  button \"").append(b.getText()).append("\"\n");
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    /** The alert dialog that shows over the top activity, if any. */
    public AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && c != top()) c = ((ContextWrapper) c).getBaseContext();
        return c == top() ? dialog : null;
    }

    /** The buttons that a dialog (or none) shows. */
    private static List<Button> dialogButtons(AlertDialog dialog) {
        List<Button> buttons = new ArrayList<>();
        if (dialog == null) return buttons;
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button b = dialog.getButton(which);
            if (b != null && b.getVisibility() == View.VISIBLE) buttons.add(b);
        }
        return buttons;
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = null;
        if (v.getId() > 0) {
            try {
                if (!"android".equals(v.getResources().getResourcePackageName(v.getId()))) {
                    name = v.getResources().getResourceEntryName(v.getId());
                }
            } catch (RuntimeException ignored) {
                // a generated id
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        boolean shown = name != null || (text != null && !text.isEmpty());
        if (shown) {
            sb.append("  ".repeat(depth)).append(name == null ? "-" : name);
            if (text != null && !text.isEmpty()) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), shown ? depth + 1 : depth, sb);
        }
    }
}
