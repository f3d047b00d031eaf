/*
 * Shows the about layout and puts the same title, in FontProvider's primary typeface, into both
 * header title views.
 */
package com.zallebex.alghadir.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvidex.framework.FontProvider;

/**
 * A short text about the app under the pages' header.
 */
public class AboutPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_page);
		String title = "\u062f\u0631\u0628\u0627\u0631\u0647";
		TextView tv = (TextView) findViewById(R.id.content_header_title);
		// FontProvider loads the typeface once, so setting it on the second view costs no second
		// load.
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(title);
		tv = (TextView) findViewById(R.id.content_header_title2);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(title);
	}
}
