package com.fendeno.emilocker.distributor.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that a successful login opens.
 */
public class MainScreenActivity extends AppCompatActivity {
}
