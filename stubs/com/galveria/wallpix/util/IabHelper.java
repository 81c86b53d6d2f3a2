// Stand-in for the client of Google Play's in-app billing, which can't be had here. It shows no
// store and answers unpaid; only tests set it to paid, when purchases stay in the account.
package com.galveria.wallpix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String[] RESPONSE_DESCS = {"OK", "User Canceled", "Unknown",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error",
            "Item Already Owned", "Item not owned"};

    static boolean paid; // set by tests alone

    private SharedPreferences mAccount;

    public IabHelper(Context ctx, String base64PublicKey) {
        mAccount = ctx.getSharedPreferences("billing_account", Context.MODE_PRIVATE);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Reports success at once, whereas the sample helper binds to Google Play's billing
        // service and answers only when it is connected or unavailable.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // No setup check here: the sample helper throws IllegalStateException if called before
        // setup completes.
        if (!paid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
            return;
        }
        mAccount.edit().putBoolean(sku, true).apply();
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
    }

    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        for (String sku : mAccount.getAll().keySet()) inv.addPurchase(new Purchase(sku));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
            }
        });
    }

    public static String getResponseDesc(int code) {
        if (code < 0 || code >= RESPONSE_DESCS.length) return code + ":Unknown response code";
        return code + ":" + RESPONSE_DESCS[code];
    }

    // It starts no store screen, so no activity result is its own.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mAccount = null;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
