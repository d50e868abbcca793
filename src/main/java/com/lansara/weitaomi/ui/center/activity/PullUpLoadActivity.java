/*
 * Activity that only runs the base onCreate, setting no layout and adding no behavior.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PullUpLoadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
