/*
 * Sets up the main screen, then starts a HomeLoader on a fixed server URL with this activity as
 * its MessageListener; each message passed to onResult is shown as a short toast.
 */
package com.kosalgeek.asynctask;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.HomeLoader;
import unnamed.MessageListener;

public class MainActivity extends AppCompatActivity implements MessageListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String url = "http://10.0.3.2/client/home.php";
        new HomeLoader(this).execute(url);

    }

    @Override
    public void onResult(String message) {
		Toast.makeText(MainActivity.this,  message, Toast.LENGTH_SHORT).show();

    }
}
