/*
 * Room type record; the ID and name default to empty, and the other strings start null.
 */
package sy.doorplay.http.entity;

public class RoomType {

	public String RT_ID="";
	public String RT_Name="";
	public String RT_InputCode;
	public String RowVer;
	public String RT_ZuiDuoRenShu;//最多人数
	public String RT_ZuiShaoRenShu;//最少人数
}
