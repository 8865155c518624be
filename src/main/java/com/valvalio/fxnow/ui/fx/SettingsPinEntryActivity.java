/*
 * Reuses PinEntryActivity for the settings PIN check. After the base onCreate sets up its views,
 * this hides the PIN text view and puts the settings title into the toolbar. The order matters
 * because mPinText and mToolbar are usable only after super.onCreate.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.loading.PinEntryActivity;
import com.valvalio.fxnow.widget.FXTextView;

public class SettingsPinEntryActivity extends PinEntryActivity
{
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mPinText.setVisibility(View.GONE);

      // Switch out the toolbar contents to be settings
      LayoutInflater.from(this).inflate(R.layout.settings_title, mToolbar);
      FXTextView mSettingsTitle = (FXTextView) mToolbar.findViewById(R.id.settings_title);
      mSettingsTitle.setText(R.string.title_activity_settings);
   }
}
