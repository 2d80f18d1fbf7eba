/*
 * Holds four fixed FT_Flag codes as strings, "0" through "3", shared as public constants.
 */
package sy.doorplay.http;

public class Const {
    public static final String FT_Flag_SingleHeXiao="0";
    public static final String FT_Flag_SingleNoHeXiao="1";
    public static final String FT_Flag_Pack="2";
    public static final String FT_Flag_Flower="3";
}
