/*
 * Robolectric tests that drive LoginActivity against a DistributorServer stub loaded from a JSON
 * file. Before each test the server starts and its address is written as server_url into the
 * default shared preferences; after each test it stops. RetrofitClient delivers replies on the
 * main looper, so tests that wait for a reply go through waitFor, which sleeps and idles that
 * looper in turn. submit builds a fully started activity, fills the form and presses login with
 * the remember tick set.
 */
package com.fendeno.emilocker.distributor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.fendeno.emilocker.distributor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.DistributorServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private DistributorServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the port actually used is read back through port(). commit() writes
        // synchronously, so the URL is in place before any activity is built.
        server = new DistributorServer(Path.of("stubs/server/distributors.json"), 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("server_url", "http://localhost:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart, about five seconds in all. Each round idles the main
     * looper because Retrofit callbacks are posted there, and without idling no reply would be
     * handled. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start and resume, so its listeners are live
     * before the fields are filled. The tick is set because an unticked box blocks the login, as
     * rememberTickGatesLogin shows.
     */
    private static LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.rememberCheckBox.setChecked(true);
        activity.loginButton.performClick();
        return activity;
    }

    /**
     * Assumes the button background is a GradientDrawable; any other drawable makes the cast throw
     * instead of the colour assert failing.
     */
    private static int backgroundColor(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void opensWithVersionTitleAndStoredTheme() {
        // With no theme_label stored, the action bar title falls back to the app_register_login
        // string.
        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("v 2.6.49", ((TextView) plain.findViewById(R.id.versionTextView)).getText().toString());
        assertEquals(plain.getString(R.string.app_register_login), plain.getActionBar().getTitle().toString());

        // An opaque green and a label are stored. A second activity is built after the commit so
        // that it reads them.
        prefs.edit().putString("theme_label", "Acme Phones").putInt("theme_color", 0xFF2E7D32).commit();
        LoginActivity themed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Acme Phones", themed.getActionBar().getTitle().toString());
        assertEquals(0xFF2E7D32, themed.getWindow().getStatusBarColor());
        // The action bar container is a framework view found by its android id, and its colour is
        // read from the private mBackground field by reflection.
        int barId = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        View bar = themed.getWindow().getDecorView().findViewById(barId);
        assertEquals(0xFF2E7D32, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
    }

    @Test
    public void connectivityChangesSwapFormAndNoInternetLayout() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        View form = activity.findViewById(R.id.auth_content);
        View noInternet = activity.findViewById(R.id.no_internet_layout);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, noInternet.getVisibility());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, StatusMonitor.isAvailable reports false. The broadcast reaches
        // ConnectivityReceiver only once the looper is idled, and its listeners then swap the form
        // for the no-internet layout.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        // Restoring the network sends no broadcast, so the form comes back only because pause and
        // resume make the activity check again.
        shadowOf(manager).setActiveNetworkInfo(network);
        controller.pause().resume();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void rememberTickGatesLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticked, the button is blue 0xFF1565C0; unticked, it is grey 0xFF616161.
        activity.rememberCheckBox.setChecked(true);
        assertEquals(0xFF1565C0, backgroundColor(activity.loginButton));
        activity.rememberCheckBox.setChecked(false);
        assertEquals(0xFF616161, backgroundColor(activity.loginButton));

        // An unticked click shows a message dialog with the remember_me text and never shows the
        // loading dialog.
        activity.loginButton.performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remember_me),
                ((TextView) message.findViewById(R.id.tv_descrription)).getText().toString());
        assertFalse(activity.progressDialog.isShowing());
        message.findViewById(R.id.close_icon).performClick();
        assertFalse(message.isShowing());
    }

    @Test
    public void tickStillShownAfterResumeLetsLoginThrough() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.rememberCheckBox.setChecked(true);
        // The tick survives a full stop and restart. The click then passes the tick gate and stops
        // at the empty email check, which shows the login went on. String.valueOf turns a missing
        // error into the text null, so a missing error fails the assert instead of throwing.
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.rememberCheckBox.isChecked());
        activity.loginButton.performClick();
        assertEquals(activity.getString(R.string.user_email_empty_hint), String.valueOf(activity.emailInput.getError()));
    }

    @Test
    public void emptyFieldsSetTheErrorOnOneFieldAndSendNothing() {
        // With both fields empty, only the email gets an error, since it is checked first, and no
        // request is sent.
        LoginActivity activity = submit("", "");
        assertEquals(activity.getString(R.string.user_email_empty_hint), activity.emailInput.getError().toString());
        assertNull(activity.passwordInput.getError());
        assertFalse(activity.progressDialog.isShowing());

        // A password of only spaces counts as empty, and the email error is cleared on this fresh
        // activity.
        activity = submit("asha@example.com", "  ");
        assertNull(activity.emailInput.getError());
        assertEquals(activity.getString(R.string.admin_password_2_empty_hint), activity.passwordInput.getError().toString());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void successfulLoginStoresTheDistributorAndOpensMainScreen() throws Exception {
        // The account is bound to this device id, so the login passes only if the id is sent.
        prefs.edit().putString("device_id", "ravi-phone").commit();
        // The email has spaces around it, yet dis_email is stored without them. The loading dialog
        // is already showing right after the click, because the reply is handled only once waitFor
        // idles the looper.
        LoginActivity activity = submit(" ravi@example.com ", "secret2");
        assertTrue(activity.progressDialog.isShowing());
        waitFor(activity::isFinishing);

        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.progressDialog.isShowing());
        // The remaining asserts cover each stored field. login_token is only checked for presence,
        // because its value comes from the server.
        assertEquals("register", prefs.getString("register", null));
        assertEquals("Ravi Kumar", prefs.getString("dis_name", null));
        assertEquals("+91 91234 56780", prefs.getString("dis_mobile", null));
        assertEquals("ravi@example.com", prefs.getString("dis_email", null));
        assertEquals("4 Station Street, Chennai", prefs.getString("dis_address", null));
        assertEquals("2", prefs.getString("dis_id", null));
        assertEquals("LK-1002", prefs.getString("dis_license", null));
        assertEquals("profiles/2.png", prefs.getString("profile_image", null));
        assertNotNull(prefs.getString("login_token", null));
    }

    @Test
    public void refusedLoginShowsServerMessageAndResetsTheForm() throws Exception {
        // Each row holds an email, a password and the expected server message. The second row has
        // the right password but no stored device_id, so DeviceId makes a fresh id that differs
        // from the one the account is bound to.
        String[][] refusals = {
                {"asha@example.com", "wrong", "Wrong email or password"},
                {"ravi@example.com", "secret2", "This account is already in use on another device"}};
        for (String[] refusal : refusals) {
            LoginActivity activity = submit(refusal[0], refusal[1]);
            waitFor(() -> !activity.progressDialog.isShowing());
            Dialog message = ShadowDialog.getLatestDialog();
            assertEquals(refusal[2], ((TextView) message.findViewById(R.id.tv_descrription)).getText().toString());
            // A refusal clears both fields and the tick, which turns the button grey, and leaves
            // the activity open.
            assertEquals("", activity.emailInput.getText().toString());
            assertEquals("", activity.passwordInput.getText().toString());
            assertFalse(activity.rememberCheckBox.isChecked());
            assertEquals(0xFF616161, backgroundColor(activity.loginButton));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void networkFailureHidesTheLoadingDialog() throws Exception {
        // Stopping the server first makes the request fail at connection. The failure path still
        // hides the loading dialog and keeps the activity open.
        server.stop();
        LoginActivity activity = submit("asha@example.com", "secret1");
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerLinkOpensRegistrationOnceUntilRestart() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.registerLink.performClick();
        assertEquals(RegisterDistributor.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.registerLink.performClick();
        // getNextStartedActivity consumes each intent it returns, so this null shows that the
        // second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A stop and restart cycle makes the link work again.
        controller.pause().stop().restart().start().resume();
        activity.registerLink.performClick();
        assertEquals(RegisterDistributor.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordLinkOpensHelpDialogThatCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The help dialog is the latest one shown, and its close button dismisses it.
        activity.forgotPasswordLink.performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.close_help_dialog).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void upButtonActsAsBack() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ActivitySetup turns on DISPLAY_HOME_AS_UP. Selecting the home item is reported as
        // handled and finishes the activity, as back would.
        assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
