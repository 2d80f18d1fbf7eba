/*
 * Holds one JiaLi record as public string fields, including four Count fields kept as text and
 * start and end times, which CommAdapter binds to JiaLiInfoRow.
 */
package sy.doorplay.entity;

/**
 * 家丽项目
 * 
 */
public class JiaLiInfoItem {

	public String State;
	public String YiMing;
	public String LingDui;
	public String DaiFang;
	public String DangAnID;
	public String JinZuanCount;
	public String HongZuanCount;
	public String LanZuanCount;
	public String HeiZuanCount;
	public String KaiShiShiJian;
	public String JieShuShiJian;

}
