/*
 * Plain record of a withdrawal request; the public fields and empty constructor let an object
 * mapper fill it field by field.
 */
package com.jalviria.getgoodrewards;

public class Redeem {
    public String userEmail;
    public String withdrawlName;
    public String uniqueUid;
    public String skrillEmail;
    public String withdrawlTime;

    public Redeem() {}

    public Redeem(String userEmail, String withdrawlName, String uniqueUid, String skrillEmail, String withdrawlTime) {
        this.userEmail = userEmail;
        this.withdrawlName = withdrawlName;
        this.uniqueUid = uniqueUid;
        this.skrillEmail = skrillEmail;
        this.withdrawlTime = withdrawlTime;
    }
}
