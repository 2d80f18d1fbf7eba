/*
 * Holds default door-screen style values: three image path strings, hex color strings including a
 * begin and end pair, an int angle of 180 and a border radius of 0.
 */
package sy.doorplay.http.entity;

public class DoorRootColor {

    public String door_backgroundImage="2023/05/12/1683878716102592982.png";
    public String button_foodPic="2023/05/12/1683877505091904621.png";
    public String button_billPic="2023/05/12/1683877530972347944.png";
    public String room_textColor="#FFCD7D";
    public String state_backgroundBegin="#FCE0A4";
    public String state_backgroundEnd="#845F24";
    public int state_backgroundDeg=180;
    public String state_textColor="#000000";
    public int state_borderRadius=0;
}
