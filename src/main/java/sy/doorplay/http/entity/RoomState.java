/*
 * Room status row of four strings, each defaulting to empty.
 */
package sy.doorplay.http.entity;

//房台列表：初始化
public class RoomState {

	public String R_ID="";
	public String RoomName="";//+描述名称
	public String MT_ID="";
	public String State="";//1-开台、2-还未就绪?前端判钟

}
