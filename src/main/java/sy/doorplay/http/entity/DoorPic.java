/*
 * Wraps a single picture ID string that defaults to empty.
 */
package sy.doorplay.http.entity;

public class DoorPic {
    public String MKP_PicUID="";
}
