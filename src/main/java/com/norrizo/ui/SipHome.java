package com.norrizo.ui;

import android.app.Activity;

/**
 * The dialer's home screen, which the login screen opens once an account is configured.
 */
public class SipHome extends Activity {
}
