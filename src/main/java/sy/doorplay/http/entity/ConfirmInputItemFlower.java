/*
 * Same three string fields as CartFlowerClerk, all starting null.
 */
package sy.doorplay.http.entity;

public class ConfirmInputItemFlower {
    public String ClerkID;
    public String ClerkName;
    public String Amount;
}
