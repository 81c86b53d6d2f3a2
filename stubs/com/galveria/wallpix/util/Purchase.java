// Stand-in for a purchase made through Google Play's in-app billing (see IabHelper).
package com.galveria.wallpix.util;

public class Purchase {

    private final String mSku;

    /**
     * Built from the SKU alone; the real Purchase parses purchase JSON and a signature.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    // purchased: the stand-in cancels or refunds none
    public int getPurchaseState() {
        return 0;
    }
}
