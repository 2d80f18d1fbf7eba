/*
 * Request input holding a single room-bill ID, MT_ID, which stays null until set.
 */
package sy.doorplay.http.param;

public class FrontRoomOpenPackParam {
    // 房账ID
    public String MT_ID;
}
