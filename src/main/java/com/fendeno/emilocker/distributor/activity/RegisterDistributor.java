package com.fendeno.emilocker.distributor.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The registration screen that the login screen's register link opens.
 */
public class RegisterDistributor extends AppCompatActivity {
}
