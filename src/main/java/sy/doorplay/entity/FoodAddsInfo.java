/*
 * Pairs a number with a name for one food add-on, both as strings, which CommAdapter binds to
 * FoodAddsInfoRowView.
 */
package sy.doorplay.entity;

public class FoodAddsInfo {
	private String FDA_No;
	private String FDA_Name;

	public String getFDA_No() {
		return FDA_No;
	}

	public void setFDA_No(String FDA_No) {
		this.FDA_No = FDA_No;
	}

	public String getFDA_Name() {
		return FDA_Name;
	}

	public void setFDA_Name(String FDA_Name) {
		this.FDA_Name = FDA_Name;
	}
}
