/*
 * Entry screen with no layout of its own: it injects its dependencies, logs an app start, opens
 * the main screen and finishes at once so it does not stay on the back stack.
 */
package ru.bravilia.twiner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;

public class LauncherActivity extends AppCompatActivity {

  TrackingManager trackingManager;
  DataManager dataManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to come before logAppStart, since trackingManager is null until then.
    App.getComponent(this).inject(this);
    trackingManager.logAppStart();

    Navigator.openMain(this);

    finish();
  }
}
