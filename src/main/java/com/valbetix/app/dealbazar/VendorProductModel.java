/*
 * Holds one product document from Firestore for the vendor's product list. The field names are the
 * upper-case document keys, and Firestore's object mapper pairs each key with the getter of the
 * same name, so getPRODUCT_NAME maps to PRODUCT_NAME. The full constructor fills every field
 * except dateFormat.
 */
package com.valbetix.app.dealbazar;

import java.util.Date;

public class VendorProductModel {
    private String PRODUCT_IMAGE;
    private String PRODUCT_IMAGE2;
    private String PRODUCT_IMAGE3;
    private String PRODUCT_IMAGE4;
    private String PRODUCT_VENDOR;
    private String PRODUCT_NAME;
    private String PRODUCT_DESCRIPTION;
    private String PRODUCT_CATEGORY;
    private  String PRODUCT_CONDITION;
    private Date PRODUCT_DATE_TIME;
    /**
     * Prices and the discount are kept as strings, exactly as stored, not as numbers.
     */
    private String PRODUCT_FINAL_PRICE;
    private String PRODUCT_INITIAL_PRICE;
    private String PRODUCT_DISCOUNT;
    private String dateFormat;

    /**
     * Firestore needs this public no-argument constructor to build the object when
     * FirestoreRecyclerOptions converts each snapshot.
     */
    public VendorProductModel() { }

    public String getPRODUCT_IMAGE2() {
        return PRODUCT_IMAGE2;
    }

    public String getPRODUCT_IMAGE3() {
        return PRODUCT_IMAGE3;
    }

    public String getPRODUCT_IMAGE4() {
        return PRODUCT_IMAGE4;
    }

    public String getPRODUCT_CONDITION() {
        return PRODUCT_CONDITION;
    }

    public String getPRODUCT_INITIAL_PRICE() {
        return PRODUCT_INITIAL_PRICE;
    }

    public String getPRODUCT_DESCRIPTION() {
        return PRODUCT_DESCRIPTION;
    }

    public String getPRODUCT_VENDOR() {
        return PRODUCT_VENDOR;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public String getPRODUCT_CATEGORY() {
        return PRODUCT_CATEGORY;
    }

    /**
     * The arguments come in a different order from the fields: name, category and date first, the
     * four image URLs in the middle. Callers must match this order.
     */
    public VendorProductModel(String PRODUCT_NAME, String PRODUCT_CATEGORY, Date PRODUCT_DATE_TIME, String PRODUCT_DISCOUNT, String PRODUCT_FINAL_PRICE, String PRODUCT_INITIAL_PRICE, String PRODUCT_IMAGE, String PRODUCT_IMAGE2, String PRODUCT_IMAGE3, String PRODUCT_IMAGE4, String PRODUCT_VENDOR, String PRODUCT_DESCRIPTION, String PRODUCT_CONDITION) {
        this.PRODUCT_NAME = PRODUCT_NAME;
        this.PRODUCT_CATEGORY = PRODUCT_CATEGORY;
        this.PRODUCT_DATE_TIME = PRODUCT_DATE_TIME;
        this.PRODUCT_DISCOUNT = PRODUCT_DISCOUNT;
        this.PRODUCT_FINAL_PRICE = PRODUCT_FINAL_PRICE;
        this.PRODUCT_INITIAL_PRICE = PRODUCT_INITIAL_PRICE;
        this.PRODUCT_IMAGE = PRODUCT_IMAGE;
        this.PRODUCT_IMAGE2 = PRODUCT_IMAGE2;
        this.PRODUCT_IMAGE3 = PRODUCT_IMAGE3;
        this.PRODUCT_IMAGE4 = PRODUCT_IMAGE4;
        this.PRODUCT_VENDOR = PRODUCT_VENDOR;
        this.PRODUCT_DESCRIPTION = PRODUCT_DESCRIPTION;
        this.PRODUCT_CONDITION = PRODUCT_CONDITION;
    }

    /**
     * Returns the timestamp as milliseconds since the epoch rather than the Date itself, so
     * PRODUCT_DATE_TIME must not be null. For example, a date one second after the epoch gives
     * 1000.
     */
    public long getPRODUCT_DATE_TIME() {
        return PRODUCT_DATE_TIME.getTime();
    }

    public String getPRODUCT_FINAL_PRICE() {
        return PRODUCT_FINAL_PRICE;
    }

    public String getPRODUCT_DISCOUNT() {
        return PRODUCT_DISCOUNT;
    }

    public String getPRODUCT_IMAGE() {
        return PRODUCT_IMAGE;
    }

}
