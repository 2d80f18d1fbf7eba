/*
 * Print requirement group with an ID, a name and a child PrintRequire list that starts empty.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class SystemPrintRequireItem {
    public String CPYQ_ID;
    public String CPYQ_Name;
    public List<PrintRequire> child=new ArrayList<>();
}
