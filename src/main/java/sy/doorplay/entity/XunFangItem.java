/*
 * Holds one XunFang record as four public strings, which CommAdapter binds to XunFangRow.
 */
package sy.doorplay.entity;

/**
 * 巡房项目
 * 
 */
public class XunFangItem {

	public String xingMing;
	public String time;
	public String buMen;
	public String descript;

}
