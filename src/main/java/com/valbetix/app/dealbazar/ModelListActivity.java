/*
 * Holds a product record like the best-seller model but without the timestamp and the three flags:
 * name, pricing text, four image strings, vendor, category, description and condition. Fields are
 * filled only by the constructor and read back by getters, with no checks or conversion.
 */
package com.valbetix.app.dealbazar;

public class ModelListActivity {

    /**
     * All twelve fields stay null when the no-argument constructor is used.
     */
    private String PRODUCT_NAME;
    private String PRODUCT_DISCOUNT;
    private String PRODUCT_INITIAL_PRICE;
    private String PRODUCT_FINAL_PRICE;
    private String PRODUCT_IMAGE;
    private String PRODUCT_IMAGE2;
    private String PRODUCT_IMAGE3;
    private String PRODUCT_IMAGE4;
    private String PRODUCT_VENDOR;
    private String PRODUCT_CATEGORY;
    private String PRODUCT_DESCRIPTION;
    private String PRODUCT_CONDITION;

    public ModelListActivity() {
    }

    /**
     * The parameter order differs from the best-seller model's constructor: category comes after
     * vendor here rather than second, so code that builds both types from one source must map the
     * arguments separately.
     */
    public ModelListActivity(String PRODUCT_NAME, String PRODUCT_DISCOUNT, String PRODUCT_INITIAL_PRICE, String PRODUCT_FINAL_PRICE, String PRODUCT_IMAGE, String PRODUCT_IMAGE2, String PRODUCT_IMAGE3, String PRODUCT_IMAGE4, String PRODUCT_VENDOR,String PRODUCT_CATEGORY,String PRODUCT_DESCRIPTION,String PRODUCT_CONDITION) {
        this.PRODUCT_NAME = PRODUCT_NAME;
        this.PRODUCT_DISCOUNT = PRODUCT_DISCOUNT;
        this.PRODUCT_INITIAL_PRICE = PRODUCT_INITIAL_PRICE;
        this.PRODUCT_FINAL_PRICE = PRODUCT_FINAL_PRICE;
        this.PRODUCT_IMAGE = PRODUCT_IMAGE;
        this.PRODUCT_IMAGE2 = PRODUCT_IMAGE2;
        this.PRODUCT_IMAGE3 = PRODUCT_IMAGE3;
        this.PRODUCT_IMAGE4 = PRODUCT_IMAGE4;
        this.PRODUCT_VENDOR = PRODUCT_VENDOR;
        this.PRODUCT_CATEGORY =PRODUCT_CATEGORY;
        this.PRODUCT_DESCRIPTION=PRODUCT_DESCRIPTION;
        this.PRODUCT_CONDITION=PRODUCT_CONDITION;
    }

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

    public String getPRODUCT_CATEGORY()
    {
        return PRODUCT_CATEGORY;
    }

    public String getPRODUCT_VENDOR() {
        return PRODUCT_VENDOR;
    }

    public String getPRODUCT_DESCRIPTION() {
        return PRODUCT_DESCRIPTION;
    }

    /**
     * Prices and the discount are kept as text, so any arithmetic or comparison needs the caller
     * to parse them first.
     */
    public String getPRODUCT_INITIAL_PRICE() {
        return PRODUCT_INITIAL_PRICE;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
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
