/*
 * Login screen. onCreate wires the views, theming, loading dialog and default shared preferences,
 * and shows either the form or a no-internet layout from StatusMonitor.isAvailable, which is
 * checked again on each monitor notification and on resume. Login proceeds only after the remember
 * checkbox sets the static rememberMe. attemptLogin then validates the fields and sends email,
 * password and DeviceId to login_distributor. Code 200 stores the first user's fields and opens
 * MainScreenActivity; 404 and 407 show the server message and reset the form. A connectivity
 * receiver is active between onStart and onStop.
 */
package com.fendeno.emilocker.distributor.activity;

import utils.ActivitySetup;
import utils.DeviceId;
import utils.StartupHelper;
import utils.StatusMonitor;
import utils.ThemePrefs;

import dialogs.LoadingDialog;

import receiver.ConnectivityReceiver;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.DistributorUserData;
import com.fendeno.emilocker.distributor.api.LoginDistributorModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Filled from a successful reply; only the first entry is read.
     */
    List<DistributorUserData> users;

    LoadingDialog progressDialog;

    /**
     * Set to 1 after starting registration so repeated clicks do nothing; onRestart clears it when
     * the user returns.
     */
    int navigating = 0;

    /**
     * Static, so shared across instances. It is 1 only while the checkbox is ticked; each resume
     * sets it from the box, and a 404 or 407 reply resets it to 0.
     */
    private static int rememberMe = 0;

    public SharedPreferences prefs;
    /**
     * Kept as a field and committed only after a 200 reply.
     */
    public SharedPreferences.Editor prefsEditor;
    String password, email;

    TextInputEditText passwordInput, emailInput;
    AppCompatButton loginButton;
    TextView registerLink, forgotPasswordLink;
    CheckBox rememberCheckBox;

    // Connectivity receiver
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();



    /**
     * The form is shown and the no-internet layout hidden when available, the reverse otherwise.
     * Missing views are skipped, and any Throwable is swallowed, leaving the layout unchanged.
     */
    private void updateLayoutVisibility() {
        try {
            final boolean isOnline = StatusMonitor.isAvailable(this);

            final View authContent = findViewById(R.id.auth_content);
            if (authContent != null) {
                authContent.setVisibility(isOnline ? View.VISIBLE : View.GONE);
            }

            final View noInternetLayout = findViewById(R.id.no_internet_layout);
            if (noInternetLayout != null) {
                noInternetLayout.setVisibility(isOnline ? View.GONE : View.VISIBLE);
            }

        } catch (Throwable e) {
            // ignore
        }
    }


    private static void dismissDialog(@NonNull Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Failures in the label and StartupHelper.init are ignored so the screen still loads.
        try {
            final TextView versionTextView = findViewById(R.id.versionTextView);
            if (versionTextView != null) versionTextView.setText("v 2.6.49");
        }
        catch (Throwable e) {
            // ignore
        }

        try {
            StartupHelper.init(this);
        }
        catch (Throwable e) {
            // ignore
        }

        ActivitySetup.apply(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        // Setup action bar
        {
            ActionBar actionBar = getSupportActionBar();
            // Throws if the theme supplies no action bar, so this activity needs one.
            Objects.requireNonNull(actionBar);

            actionBar.setTitle(R.string.app_register_login);

            // Theming
            final int themeColor = ThemePrefs.getColor(this, 0);

            if (ThemePrefs.hasLabel(this)) {
                actionBar.setTitle(
                        ThemePrefs.getLabel(this, ""));
            }

            // Colour 0 means no custom colour, so the background and applyColors are used only for
            // a nonzero value; the label is set only when present.
            if (themeColor != 0)   {
                actionBar.setBackgroundDrawable(new ColorDrawable(themeColor));
                ThemePrefs.applyColors(this);
            }
        }

        this.progressDialog = new LoadingDialog(this, this.getResources().getString(R.string.loading));

        //**** Shared Preferences Strats  ******//
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();


        loginButton = findViewById(R.id.loginButton);
        passwordInput = findViewById(R.id.passwordInput);
        emailInput = findViewById(R.id.emailInput);
        forgotPasswordLink = findViewById(R.id.forgotPasswordLink);
        rememberCheckBox = findViewById(R.id.rememberCheckBox);
        registerLink = findViewById(R.id.registerLink);

        // Re-runs updateLayoutVisibility on each StatusMonitor notification; the direct call below
        // sets the initial state.
        StatusMonitor.addListener(getApplicationContext(), () -> {
            updateLayoutVisibility();
        });

        updateLayoutVisibility();

        registerLink.setOnClickListener(v -> {
            openRegister(v);
        });


        rememberCheckBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> {
            onRememberToggle(buttonView, isChecked);
        });

        loginButton.setOnClickListener(v -> {
            onLoginClick(v);
        });

        forgotPasswordLink.setOnClickListener(v -> {
            showHelpDialog(v);
        });
    }


    private void openRegister(View v) {

        // Shows the loading dialog, starts RegisterDistributor with a slide animation, hides the
        // dialog, then blocks further attempts until onRestart.
        if (navigating == 0) {
            progressDialog.showLoading();

            final Intent register_intent = new Intent(LoginActivity.this, RegisterDistributor.class);
            register_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LoginActivity.this.startActivity(register_intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            progressDialog.hideLoading();

            navigating = 1;
        }
    }

    private void onRememberToggle(
            CompoundButton buttonView,
            boolean isChecked) {

        // The button background mirrors the tick, so the button looks active only while login is
        // allowed.
        if(isChecked) {
            rememberMe = 1;
            loginButton.setBackground(getResources().getDrawable(R.drawable.button_background));
        }else{
            rememberMe = 0;
            loginButton.setBackground(getResources().getDrawable(R.drawable.button_unselected_background));
        }
    }

    private void onLoginClick(View v) {
        // Without the tick, the remember_me message is shown. With it, the loading dialog opens
        // before the request, and every later path has to hide it.
        if(rememberMe == 1){
            progressDialog.showLoading();
            attemptLogin();
        }else{
            showMessageDialog(getResources().getString(R.string.remember_me));
        }
    }

    // Help dialog
    private static void dismissHelpDialog(@NonNull Dialog dialog, View v) {
        dialog.dismiss();
    }


    private void showHelpDialog(View v) {
        final Dialog helpDialog = new Dialog(this);
        helpDialog.setContentView(R.layout.custom_help_dialog);
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        final Button btn = helpDialog.findViewById(R.id.close_help_dialog);
        btn.setOnClickListener(v1 -> {
            dismissHelpDialog(helpDialog, v1);
        });
        helpDialog.show();
    }


    // Attempt login
    private void attemptLogin() {
        // Both inputs are trimmed, and requireNonNull throws if getText returns null.
        this.email = Objects.requireNonNull(this.emailInput.getText()).toString().trim();
        this.password = Objects.requireNonNull(this.passwordInput.getText()).toString().trim();

        // Email is checked first, so with both fields empty only the email error appears; the
        // loading dialog is hidden because no request is sent.
        if (this.email.isEmpty()) {
            this.progressDialog.hideLoading();
            this.emailInput.requestFocus();
            String email_hint = this.getResources().getString(R.string.user_email_empty_hint);
            this.emailInput.setError(email_hint);
        }

        else if (this.password.isEmpty()) {
            this.progressDialog.hideLoading();
            this.passwordInput.requestFocus();
            String password_hint = this.getResources().getString(R.string.admin_password_2_empty_hint);
            this.passwordInput.setError(password_hint);
        }

        else {
            String userDeviceID = DeviceId.get(this);

            // enqueue runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, so the UI can be changed directly.
            Call<LoginDistributorModel> call = RetrofitClient.getInstance().getApi().login_distributor(email, password, userDeviceID);
            call.enqueue(new Callback<LoginDistributorModel>() {

                @Override
                public void onResponse(Call<LoginDistributorModel> call, Response<LoginDistributorModel> response) {

                    // A reply without a body skips straight to hiding the loading dialog below.
                    if (response.body() != null) {

                        if (response.body() == null || response.body().getCode() == null) {
                            progressDialog.hideLoading();
                            return;
                        }

                        // Codes other than 200, 404 and 407 do nothing here beyond the hide that
                        // follows the switch.
                        switch (response.body().getCode()) {
                            case 200:
                                // The reply must hold at least one user, since every stored value
                                // comes from index 0.
                                users = response.body().getUser();
                                prefsEditor.putString("register", "register");
                                prefsEditor.putString("dis_name", users.get(0).getFirstName() + " " + users.get(0).getLastName());
                                prefsEditor.putString("dis_mobile", users.get(0).getMobile());
                                prefsEditor.putString("dis_email", users.get(0).getEmail());
                                prefsEditor.putString("dis_address", users.get(0).getAddress());
                                prefsEditor.putString("login_token", users.get(0).getLoginToken());
                                prefsEditor.putString("dis_id", users.get(0).getId());
                                prefsEditor.putString("dis_license", users.get(0).getLogin_key());
                                prefsEditor.putString("profile_image", users.get(0).getProfile_image());
                                // commit writes synchronously, so the stored name, token and other
                                // keys are in place before MainScreenActivity starts.
                                prefsEditor.commit();


                                final Intent i = new Intent(LoginActivity.this, MainScreenActivity.class);
                                // finish() removes the login screen, so back from the main screen
                                // does not return here.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                                progressDialog.hideLoading();

                                break;

                            case 404:
                            case 407:
                                progressDialog.hideLoading();
                                showMessageDialog(response.body().getMessage());

                                // Clears both fields and the tick, so a new attempt needs fresh
                                // input and another tick.
                                emailInput.setText("");
                                passwordInput.setText("");
                                rememberMe = 0;
                                rememberCheckBox.setChecked(false);
                                loginButton.setBackground(getResources().getDrawable(R.drawable.button_unselected_background));


                                break;

                        }

                    }

                    // Runs after every response, including the 200 path that already hid the
                    // dialog.
                    progressDialog.hideLoading();

                }

                @Override
                public void onFailure(Call<LoginDistributorModel> call, Throwable t) {
                    // A network failure only hides the dialog, with no message.
                    progressDialog.hideLoading();
                }

            });
        }
    }


    // Custom message dialog
    public void showMessageDialog(String desc){

        // A white dialog shows desc, and its close icon dismisses it.
        final Dialog message_dialog = new Dialog(this);
        message_dialog.setContentView(R.layout.custom_message_dialog_layout);
        message_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        final ImageView close_icon = message_dialog.findViewById(R.id.close_icon);
        final TextView tv_descrription = message_dialog.findViewById(R.id.tv_descrription);

        tv_descrription.setText(desc);

        close_icon.setOnClickListener(v -> {
            dismissDialog(message_dialog, v);
        });

        message_dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        navigating = 0;
    }

    @Override
    protected void onResume() {
        // rememberMe follows the box as it stands on each resume, and the connectivity layout is
        // checked again.
        LoginActivity.rememberMe = rememberCheckBox.isChecked() ? 1 : 0;
        super.onResume();
        updateLayoutVisibility();
    }


    @Override
    protected void onStart() {
        // Register receiver safely
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextCompat.registerReceiver(this, connectivityReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregister receiver
        unregisterReceiver(connectivityReceiver);

        super.onStop();
    }

}
