/*
 * Holds one product record with its name, category, timestamp, pricing text, up to four image
 * strings, vendor, description, condition and three flags. Values are set only through the full
 * constructor, since the class has no setters, and are read back through getters. Nothing is
 * computed or validated here, so the prices and the discount stay exactly as the strings given.
 */
package com.valbetix.app.dealbazar;

import java.util.Date;

public class ModelBestSeller {

    /**
     * Every field starts as null, or false for the three boolean flags, when the no-argument
     * constructor is used, and no method in this class changes it afterwards.
     */
    private String PRODUCT_NAME;
    private String PRODUCT_CATEGORY;
    private Date PRODUCT_DATE_TIME;
    private String PRODUCT_DISCOUNT;
    private String PRODUCT_INITIAL_PRICE;
    private String PRODUCT_FINAL_PRICE;
    private String PRODUCT_IMAGE;
    private String PRODUCT_IMAGE2;
    private String PRODUCT_IMAGE3;
    private String PRODUCT_IMAGE4;
    private String PRODUCT_VENDOR;
    private String PRODUCT_DESCRIPTION;
    private String PRODUCT_CONDITION;
    private boolean IS_BESTSELLER;
    private boolean IS_DISABLED;
    private boolean IS_JUST_FOR_YOU;

    public ModelBestSeller() {
    }

    /**
     * Arguments are stored one to one in the order they are declared; swapping two String
     * arguments compiles without error but silently mislabels the record.
     */
    public ModelBestSeller(String PRODUCT_NAME, String PRODUCT_CATEGORY, Date PRODUCT_DATE_TIME, String PRODUCT_DISCOUNT, String PRODUCT_INITIAL_PRICE, String PRODUCT_FINAL_PRICE, String PRODUCT_IMAGE, String PRODUCT_IMAGE2, String PRODUCT_IMAGE3, String PRODUCT_IMAGE4, String PRODUCT_VENDOR, String PRODUCT_DESCRIPTION, String PRODUCT_CONDITION, boolean IS_BESTSELLER, boolean IS_DISABLED, boolean IS_JUST_FOR_YOU) {
        this.PRODUCT_NAME = PRODUCT_NAME;
        this.PRODUCT_CATEGORY = PRODUCT_CATEGORY;
        this.PRODUCT_DATE_TIME = PRODUCT_DATE_TIME;
        this.PRODUCT_DISCOUNT = PRODUCT_DISCOUNT;
        this.PRODUCT_INITIAL_PRICE = PRODUCT_INITIAL_PRICE;
        this.PRODUCT_FINAL_PRICE = PRODUCT_FINAL_PRICE;
        this.PRODUCT_IMAGE = PRODUCT_IMAGE;
        this.PRODUCT_IMAGE2 = PRODUCT_IMAGE2;
        this.PRODUCT_IMAGE3 = PRODUCT_IMAGE3;
        this.PRODUCT_IMAGE4 = PRODUCT_IMAGE4;
        this.PRODUCT_VENDOR = PRODUCT_VENDOR;
        this.PRODUCT_DESCRIPTION = PRODUCT_DESCRIPTION;
        this.PRODUCT_CONDITION = PRODUCT_CONDITION;
        this.IS_BESTSELLER = IS_BESTSELLER;
        this.IS_DISABLED = IS_DISABLED;
        this.IS_JUST_FOR_YOU = IS_JUST_FOR_YOU;
    }

    /**
     * The boolean getters put the is prefix in front of the field's own name, which gives the
     * doubled isIS_ form.
     */
    public boolean isIS_BESTSELLER() {
        return IS_BESTSELLER;
    }

    public boolean isIS_DISABLED() {
        return IS_DISABLED;
    }

    public boolean isIS_JUST_FOR_YOU() {
        return IS_JUST_FOR_YOU;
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

    public String getPRODUCT_INITIAL_PRICE() {
        return PRODUCT_INITIAL_PRICE;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public String getPRODUCT_CATEGORY() {
        return PRODUCT_CATEGORY;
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

    public String getPRODUCT_VENDOR() {
        return PRODUCT_VENDOR;
    }

    public String getPRODUCT_DESCRIPTION() {
        return PRODUCT_DESCRIPTION;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this
     * record's timestamp.
     */
    public Date getPRODUCT_DATE_TIME() {
        return PRODUCT_DATE_TIME;
    }
}
