/*
 * Simple label and value string pair, both defaulting to empty.
 */
package sy.doorplay.http.entity;

public class LabelValue {
    public String label="";
    public String value="";
}
