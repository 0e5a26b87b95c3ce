package com.midenix.pelrorel.one.payment;

/**
 * One product of the coin shop; money is in hundredths.
 */
public class OnePayProduct {
    public int pId;
    public String pName;
    public int bei;
    public int money;
    public String moneyInfor;
    public String salesInfor;
}
