/*
 * Holds one vendor's name, image string, shop name, and active and featured flags, which are set
 * by the constructor and read by getters.
 */
package com.valbetix.app.dealbazar;

public class ModelVendors {

    private String VENDOR_NAME;
    private String VENDOR_IMAGE;
    private String VENDOR_SHOPNAME;
    /**
     * The flags are boxed Boolean, so they can be null, and they are null after the no-argument
     * constructor; unboxing a null getter result into a boolean throws NullPointerException.
     */
    private Boolean VENDOR_ACTIVE;
    private Boolean VENDOR_FEATURED;

    public ModelVendors() {

    }

    public ModelVendors(String VENDOR_NAME, String VENDOR_IMAGE, String VENDOR_SHOPNAME, Boolean VENDOR_ACTIVE, Boolean VENDOR_FEATURED) {
        this.VENDOR_NAME = VENDOR_NAME;
        this.VENDOR_IMAGE = VENDOR_IMAGE;
        this.VENDOR_SHOPNAME = VENDOR_SHOPNAME;
        this.VENDOR_ACTIVE = VENDOR_ACTIVE;
        this.VENDOR_FEATURED = VENDOR_FEATURED;
    }

    public Boolean getVENDOR_ACTIVE() {
        return VENDOR_ACTIVE;
    }

    public Boolean getVENDOR_FEATURED() {
        return VENDOR_FEATURED;
    }

    public String getVENDOR_SHOPNAME() {
        return VENDOR_SHOPNAME;
    }

    public String getVENDOR_IMAGE() {
        return VENDOR_IMAGE;
    }

    public String getVENDOR_NAME() {
        return VENDOR_NAME;
    }
}
