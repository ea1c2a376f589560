package com.fenrevio.aimama.pinlei;

import android.app.Activity;

// SKELETON: to be finished with its issue.
public class CheckOrder2Activity extends Activity {

}
