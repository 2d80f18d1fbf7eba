/*
 * Drives the room-binding dialog that an unbound device shows at launch. The area and type
 * spinners filter the room grid through the backend, choosing a room highlights it, and confirming
 * binds this MAC to it and opens that room's door screen. The second test confirms with nothing
 * chosen and with a room the backend has deleted, backs out of the login, and closes the app. The
 * grid is read as a space-joined list of room names.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.BoundRoomActivity;
import sy.doorplay.http.entity.BoxRoom;

public class BoundRoomTest extends AppCase {
    /**
     * Launching as this MAC ends on the binding dialog, and its device record's R_ID stays empty
     * until a bind succeeds.
     */
    private static final String MAC = "AA:BB:CC:00:00:02";

    private AdapterView<?> list(String id) {
        return (AdapterView<?>) host.view(id);
    }

    private String rooms() {
        StringBuilder sb = new StringBuilder();
        AdapterView<?> grid = list("boxRoomGridView");
        for (int i = 0; i < grid.getCount(); i++) sb.append(((BoxRoom) grid.getItemAtPosition(i)).R_Name).append(' ');
        return sb.toString().trim();
    }

    /** Waits for the grid to show these rooms, and for late replies to earlier reloads to land. */
    private void waitForRooms(String names) {
        assertTrue(host.waitFor(() -> rooms().equals(names), 5000));
        // Running the looper 300 ms more lets a late reply to an earlier filter change land, and
        // the second check fails if such a reply overwrote the grid.
        host.run(300);
        assertEquals(names, rooms());
    }

    private void openDialog() {
        launchAs(MAC);
        assertTrue(host.waitForScreen(BoundRoomActivity.class, 15000));
        // Both spinners must have their three entries loaded before the full four-room list is
        // checked.
        assertTrue(host.waitFor(() -> list("areaSpinner").getCount() == 3 && list("typeSpinner").getCount() == 3, 5000));
        waitForRooms("A01 A02 V01 V02");
    }

    @Test
    public void bindingARoomEndsOnItsDoorScreen() {
        openDialog();
        assertEquals("二楼VIP区", list("areaSpinner").getItemAtPosition(2));
        // Area index 2 narrows the grid to V01 and V02, and type index 1 then leaves V02; the
        // backend must have received both filters in one request body.
        host.item("areaSpinner", 2);
        waitForRooms("V01 V02");
        host.item("typeSpinner", 1);
        waitForRooms("V02");
        assertTrue(backend.calls.stream().anyMatch(c -> c.contains("/system/box/room {\"Flag\":\"1\",\"RR_ID\":\"RR02\",\"RT_ID\":\"RT01\"}")));

        // Selecting a cell must turn its room-name background blue, and the cell is rebuilt from
        // the adapter so the selection state is read fresh.
        host.item("boxRoomGridView", 0);
        AdapterView<?> grid = list("boxRoomGridView");
        TextView cell = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtRoomName);
        assertEquals(host.top().getColor(R.color.blue), ((ColorDrawable) cell.getBackground()).getColor());

        host.tap("btnConfirmBound");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        assertEquals("V02", ((TextView) host.view("txtRoomName")).getText().toString());
        // A successful bind writes R04 into the device record and calls the update endpoint with
        // this MAC.
        assertEquals("R04", backend.device(MAC).getString("R_ID"));
        assertTrue(backend.calls.stream().anyMatch(c -> c.contains("/system/box/update {\"Flag\":\"1\",\"RDL_MacNo\":\"" + MAC + "\",\"R_ID\":\"R04\"}")));
    }

    @Test
    public void confirmWithNoRoomOrAGoneRoomThenBackThenClose() {
        openDialog();
        // Confirming with no room selected shows a self-closing alert and sends no update.
        host.tap("btnConfirmBound");
        assertTrue(host.top() instanceof AlertActivity);
        assertEquals("请先选择房台", ((TextView) host.view("txtMsg")).getText().toString());
        // After 6 s the alert has closed itself and the dialog is back on top.
        host.advance(6000);
        assertTrue(host.top() instanceof BoundRoomActivity);
        assertFalse(backend.calls.stream().anyMatch(c -> c.contains("/system/box/update")));

        // A room the backend no longer has: its message shows and the dialog stays
        synchronized (backend) {
            // R01 is removed while the test holds the backend's monitor. The grid still shows it,
            // so the bind request fails with the backend's not-found message.
            backend.list("rooms").remove(backend.room("R01"));
        }
        host.item("boxRoomGridView", 0);
        host.tap("btnConfirmBound");
        assertTrue(host.waitForScreen(AlertActivity.class, 5000));
        assertEquals("房台不存在: R01", ((TextView) host.view("txtMsg")).getText().toString());
        host.advance(6000);
        assertTrue(host.top() instanceof BoundRoomActivity);
        // The failed bind leaves the device unbound.
        assertEquals("", backend.device(MAC).getString("R_ID"));

        // The current dialog instance is kept so the wait can tell a fresh BoundRoomActivity from
        // the one just left.
        Object shown = host.top();
        host.back();  // no result: the login comes back to the dialog
        assertTrue(host.waitFor(() -> host.top() instanceof BoundRoomActivity && host.top() != shown, 10000));
        // Closing the dialog ends the app, which Host records in exited.
        host.tap("btnClose");
        assertTrue(host.exited);
    }
}
