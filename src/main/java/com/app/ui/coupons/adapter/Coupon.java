/*
 * An immutable record of one coupon's nine string parts, set once by the constructor and read
 * through getters. CouponsAdapter shows most of them and passes on name, code, type, value and
 * maxVal when a coupon is applied.
 */
package com.app.ui.coupons.adapter;

/** One coupon from coupons.php, as CouponsActivity lists it. */
public class Coupon {
    /**
     * CouponsAdapter compares status with the exact text "Active". value and maxVal stay strings,
     * so any arithmetic on them happens in the receiver.
     */
    private final String code, name, type, value, status, expDate, shortDesc, longDesc, maxVal;

    public Coupon(String code, String name, String type, String value, String status, String expDate,
                  String shortDesc, String longDesc, String maxVal) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.value = value;
        this.status = status;
        this.expDate = expDate;
        this.shortDesc = shortDesc;
        this.longDesc = longDesc;
        this.maxVal = maxVal;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public String getMaxVal() {
        return maxVal;
    }
}
