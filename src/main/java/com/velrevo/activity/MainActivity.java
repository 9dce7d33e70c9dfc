package com.velrevo.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only forwards onCreate to Activity, and no content view is set.
 */
public class MainActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
