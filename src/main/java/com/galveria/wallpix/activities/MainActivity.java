/*
 * Shows one button labelled Pro as the whole screen, and tapping it starts ProActivity. The button
 * is the content view's only child, which the tests rely on to find and click it.
 */
package com.galveria.wallpix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button proButton = new Button(this);
        proButton.setText("Pro");
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ProActivity.class));
            }
        });
        setContentView(proButton);
    }
}
