/*
 * Builds the About screen: onCreate reads the installed package's version name from the package
 * manager, shows it, and attaches click listeners to two cards and three text rows, each listener
 * constructed with this activity. The first two rows get the call icon and the third the email
 * icon at their start. Back and the action-bar Up arrow both end in finish(), so the screen simply
 * closes.
 */
package com.fenbevex.gohostel.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;

public class AboutUs extends AppCompatActivity {

	/**
	 * Only finishes the activity, and onSupportNavigateUp routes through here, so Up and Back
	 * behave the same.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupActivity(this,"");
		setContentView(R.layout.a_about_us);

		getSupportActionBar().setTitle("About Us");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		PackageInfo packageInfo = null;

		// Flag 0 asks for no extra package details, since only versionName is read from the
		// result.
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		final String versionName = packageInfo.versionName;

		final TextView currentAppVersion = (TextView) this.findViewById(R.id.tv_version);
		final FrameLayout about_1 = (CardView) this.findViewById(R.id.about_1);
		final FrameLayout about_googleplay = (CardView) this.findViewById(R.id.about_googleplay);

		currentAppVersion.setText(versionName);
		about_1.setOnClickListener(new AboutClickListener(this));
		about_googleplay.setOnClickListener(new GooglePlayClickListener(this));

		final TextView sal_1 = (TextView) this.findViewById(R.id.s_text_1);
		final TextView sal_2 = (TextView) this.findViewById(R.id.s_text_2);
		final TextView saleml = (TextView) this.findViewById(R.id.s_text_3);

		// One drawable instance is shared by both call rows and placed in the left slot at its own
		// intrinsic size.
		final Drawable img_call = AppCompatResources.getDrawable(this, R.drawable.ic_call);
		sal_1.setCompoundDrawablesWithIntrinsicBounds(img_call, null, null, null);
		sal_2.setCompoundDrawablesWithIntrinsicBounds(img_call, null, null, null);

		final Drawable img_email = AppCompatResources.getDrawable(this, R.drawable.ic_email);
		saleml.setCompoundDrawablesWithIntrinsicBounds(img_email, null, null, null);

		sal_1.setOnClickListener(new CallClickListener1(this));
		sal_2.setOnClickListener(new CallClickListener2(this));
		saleml.setOnClickListener(new EmailClickListener(this));
	}

	/**
	 * Returning true tells the support library the Up press was handled, after onBackPressed has
	 * already closed the screen.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		this.onBackPressed();
		return true;
	}
}
