/*
 * Lets the user buy or restore a single in-app pro item, and turns pro mode on through
 * Preferences.setPRO when it is found. onCreate inflates the layout, binds the views through
 * ButterKnife and starts IabHelper setup, whose outcome is only logged. getPro launches the
 * purchase screen, whose result comes back through onActivityResult to the helper and then to
 * mPurchaseFinishedListener. restoreClick queries the owned items and shows a timed progress
 * dialog, followed by either a thank-you dialog or a toast. onDestroy disposes the shared helper.
 */
package com.galveria.wallpix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galveria.wallpix.R;
import com.galveria.wallpix.util.IabHelper;
import com.galveria.wallpix.util.IabResult;
import com.galveria.wallpix.util.Inventory;
import com.galveria.wallpix.util.Purchase;
import com.galveria.wallpix.utils.Preferences;

public class ProActivity extends AppCompatActivity {

    //set up button
    @Bind(R.id.getPro)
    Button proButton;
    @Bind(R.id.resTore)
    Button restoreButton;

    //set up toolbar for active activity
    @Bind(R.id.proToolbar)
    Toolbar toolbar;

    //set up IAB
    private IabHelper mHelper;

    //set up sku for google play console product key
    static final String ITEM_SKU = "com.galveria.wallpix.pro";

    //PRO key Logs
    private static final String TAG = "com.galveria.wallpix";

    // Base64-encoded public license key of the app
    private static final String BASE64 = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        // This must follow setContentView and precede any field use, because it fills proButton,
        // restoreButton and toolbar. Without it, the next line would throw on a null
        // restoreButton.
        ButterKnife.bind(this);

        restoreButton.setEnabled(true);

        //set up the active toolbar for the activity
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(null);

            // The helper is built with the BASE64 key constant, and startSetup reports back
            // through the listener below.
            mHelper = new IabHelper(this, BASE64);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {
                    // Both branches only log, and the buttons stay enabled whatever the result.
                    if (!result.isSuccess()) {
                        Log.d(TAG, "IAP SETUP FAILED" + result);
                    } else {
                        Log.d(TAG, "IAP SETUP IS SUCCESS");
                    }
                }
            });

    }

    /**
     * The helper calls this listener when a purchase started in getPro finishes, after
     * onActivityResult has forwarded the screen's result.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            // On failure the user only sees a toast, and the pro flag keeps whatever value it had.
            if (result.isFailure()) {

                Toast.makeText(getApplicationContext(), "Purchase Failed", Toast.LENGTH_SHORT).show();

            }


            // Check purchase request to make sure this is the matching item
            else if (info.getSku().equals(ITEM_SKU)) {

                // Only a successful result whose SKU equals ITEM_SKU turns pro on. Any other SKU
                // falls through silently.
                Preferences.setPRO(ProActivity.this, true);


                }


            }

    };

    public void getPro(View view) {

        // 10001 is the request code of the purchase screen, whose result returns through
        // onActivityResult. The last argument is a fixed extra-data string passed along with the
        // request.
        mHelper.launchPurchaseFlow(ProActivity.this, ITEM_SKU, 10001,
                mPurchaseFinishedListener, "wallpixPro");
    }

    public void restoreClick(View view) {

        // The listener receives the owned items, and both the pro flag and the dialog shown next
        // depend on whether ITEM_SKU is among them.
        mHelper.queryInventoryAsync(true, new IabHelper.QueryInventoryFinishedListener() {

            // Receive list of available products
            @Override
            public void onQueryInventoryFinished(
                    IabResult result,
                    Inventory inv) {


                // hasPurchase returns true if the user owns the pro key
                boolean mProkey = inv.hasPurchase(ITEM_SKU);

                // Check the response code for testing purposes
                Purchase p = inv.getPurchase(ITEM_SKU);

                if (p != null) {

                    // The helper turns the numeric purchase state into readable text for the log
                    // only, so it has no effect on the flow.
                    Log.d(TAG, mHelper.getResponseDesc(p.getPurchaseState()));



                } else {

                    // log if the purchase is null
                    Log.d(TAG, "Purchase is null");

                }


                // if the premium feature key is present after query check boolean == true
                if (mProkey) {
                    // The flag is set before any dialog appears, so pro is on even if the user
                    // never taps Great.
                    Preferences.setPRO(ProActivity.this, true);
                    // This dialog is not cancelable, so it stays for the full 2000 ms until the
                    // runnable replaces it with the thank-you dialog.
                    final MaterialDialog dialog = new MaterialDialog.Builder(ProActivity.this)
                            .title("Restore")
                            .content("Searching for purchases")
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                            .progress(true, 0)
                            .cancelable(false)
                            .show();
                    // new Handler() binds to the looper of the thread running this callback. The
                    // delay only paces the dialogs, because the query has already finished.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();
                            new MaterialDialog.Builder(ProActivity.this)
                                    .title("Pro")
                                    .content("The pro features in the app are now enabled, Thank you for supporting!")
                                    .positiveText("Great")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            // This finishes the screen and opens MainActivity
                                            // without flags, unlike onBackPressed, which also sets
                                            // FLAG_ACTIVITY_CLEAR_TOP.
                                            finish();

                                            startActivity(new Intent(ProActivity.this, MainActivity.class));

                                        }
                                    })
                                    .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                                    .show();

                        }
                    }, 2000);

                } else {
                    // Unlike the success path, this dialog can be cancelled. After 1500 ms it is
                    // dismissed and a toast reports that no key was found, and the pro flag is not
                    // touched.
                    final MaterialDialog dialog = new MaterialDialog.Builder(ProActivity.this)
                            .title("Restore")
                            .content("Searching for purchases")
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                            .progress(true, 0)
                            .show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();

                            Toast.makeText(ProActivity.this, "No pro key found", Toast.LENGTH_SHORT).show();

                        }
                    }, 1500);

                }

            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same exit as the back key, and the call still falls
                // through to super afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //result handling
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The null check skips dispose when no helper exists. Clearing the field afterwards keeps
        // the released helper from being reused.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    public void onBackPressed() {
        // The activity finishes first. FLAG_ACTIVITY_CLEAR_TOP then closes every activity above an
        // existing MainActivity in the task instead of stacking a new copy on top.
        finish();
        Intent intent = new Intent(ProActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This must come right after startActivity to take effect: stay animates the incoming
        // screen and slide_down the outgoing one.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);

    }

}
