package com.fenrevio.aimama.me;

import android.app.Activity;

// SKELETON: to be finished with its issue.
public class UpdatePasswordActivity extends Activity {

}
