/*
 * Pairs a clerk's ID and name with an Amount string; CartFoodItem.flower holds a list of these.
 */
package sy.doorplay.http.entity;

public class CartFlowerClerk {
    public String ClerkID;
    public String ClerkName;
    public String Amount;//小费金额
}
