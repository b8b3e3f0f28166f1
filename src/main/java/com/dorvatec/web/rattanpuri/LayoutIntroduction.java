package com.dorvatec.web.rattanpuri;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The About Us / Introduction screen: shows the introduction text of its layout.
 */
public class LayoutIntroduction extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_introduction);
    }
}
