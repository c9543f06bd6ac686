package com.app.api_presnter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the standalone screens that talk to the server through Retrofit (UTR and withdrawal
 * lists, the UPI payment screen) rather than through AppBaseActivity's WebRequest helpers.
 */
public class BaseActivity extends AppCompatActivity {
}
