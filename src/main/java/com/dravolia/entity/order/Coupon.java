/*
 * Holds one coupon's id and name, as sent in an order request.
 */
package com.dravolia.entity.order;

public class Coupon {

    public String coupon_id;
    public String coupon_name;
}
