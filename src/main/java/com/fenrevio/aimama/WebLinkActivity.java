package com.fenrevio.aimama;

import android.app.Activity;

// SKELETON: to be finished with its issue.
public class WebLinkActivity extends Activity {

}
