/*
 * Robolectric tests that reach ProActivity the way a user does: MainActivity is set up, its Pro
 * button is clicked, and ProActivity is built from the intent that click started. Purchase
 * outcomes are switched through the billing helper's static paid flag, which is set by reflection
 * and reset after every test. Results are read from toasts, the latest dialog, the PRO key in
 * default preferences and the activity started on finishing.
 */
package com.galveria.wallpix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galveria.wallpix.R;
import com.galveria.wallpix.util.IabHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    // the billing stand-in answers unpaid unless a test sets it to paid
    @After
    public void setUnpaid() throws Exception {
        setPaid(false);
    }

    /**
     * Reflection is needed because paid is package-private in another package. It is static, so
     * the target object is null, and its value outlives one test, which is why it is reset after
     * each one.
     */
    private static void setPaid(boolean paid) throws Exception {
        java.lang.reflect.Field field = IabHelper.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    /**
     * getChildAt(0) finds the Pro button because MainActivity makes it the whole content view.
     * Passing the started intent to buildActivity gives ProActivity what a real click would.
     */
    private static ProActivity openFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return Robolectric.buildActivity(ProActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * getAll().get yields null for a key never written, so a missing flag can be told apart from
     * false.
     */
    private static Object proFlag(ProActivity pro) {
        return PreferenceManager.getDefaultSharedPreferences(pro).getAll().get("PRO");
    }

    private static MaterialDialog restore(ProActivity pro) {
        pro.findViewById(R.id.resTore).performClick();
        // Runs the work posted to the main looper so the searching dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog searching = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Searching for purchases", searching.getContentView().getText().toString());
        return searching;
    }

    private static void assertReturnedToMain(ProActivity pro, int flags) {
        assertTrue(pro.isFinishing());
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Flags are compared exactly: back and up expect only FLAG_ACTIVITY_CLEAR_TOP and the
        // final dialog expects none, so any added flag fails.
        assertEquals(flags, next.getFlags());
    }

    @Test
    public void launcherOpensProScreenWithUpAndNoTitle() {
        ProActivity pro = openFromLauncher();
        // Masking keeps just the up bit, so other display options don't affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, pro.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(TextUtils.isEmpty(pro.toolbar.getTitle()));
    }

    @Test
    public void backAndUpReturnToMain() {
        ProActivity pro = openFromLauncher();
        pro.onBackPressed();
        assertReturnedToMain(pro, Intent.FLAG_ACTIVITY_CLEAR_TOP);

        pro = openFromLauncher();
        shadowOf(pro).clickMenuItem(android.R.id.home);
        assertReturnedToMain(pro, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void getProUnpaidFails() {
        ProActivity pro = openFromLauncher();
        pro.findViewById(R.id.getPro).performClick();
        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        assertNull(proFlag(pro));
    }

    @Test
    public void restoreUnpaidFindsNoKey() {
        ProActivity pro = openFromLauncher();
        MaterialDialog searching = restore(pro);
        // After 1500 ms of clock, the searching dialog must be closed and the toast shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(searching.isShowing());
        assertEquals("No pro key found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidGetProAndRestoreSetFlagAndGreatReturnsToMain() throws Exception {
        setPaid(true);
        ProActivity pro = openFromLauncher();
        pro.findViewById(R.id.getPro).performClick();
        assertEquals(true, proFlag(pro));
        // Only default preferences are cleared, and the helper keeps purchases in its own
        // billing_account file. So the restore below must find the earlier purchase and write PRO
        // again; commit finishes the clear first.
        PreferenceManager.getDefaultSharedPreferences(pro).edit().clear().commit();

        MaterialDialog searching = restore(pro);
        // Already true after the idle inside restore, before the 2000 ms pass.
        assertEquals(true, proFlag(pro));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(searching.isShowing());
        MaterialDialog great = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pro", great.getTitleView().getText().toString());
        great.getActionButton(DialogAction.POSITIVE).performClick();
        assertReturnedToMain(pro, 0);
    }
}
