/*
 * Activity for pushed screens: its action bar shows an up arrow and a custom title view instead of
 * the standard title, and the home item finishes the activity. Both setTitle overloads also write
 * to that custom view. showFragment fills the window with a frame layout holding one fragment.
 */
package com.raldazo.jnlibs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.fragment.JnFragment;

public class JnPushedActivity extends JnActivity
{
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar() {
		// Called from JnActivity.onCreate; without an action bar nothing is set up and titleView
		// stays null, which the setTitle overrides check for.
		if (actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.jn_actionbar_pushed);
			titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tvAbTitle);
			titleView.setText(getTitle());
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (titleView != null) {
			titleView.setText(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home finishes the activity, but the item is still passed on to super.
		if (item.getItemId() == android.R.id.home){
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	protected void showFragmentWithTag(JnFragment fragment, String tag){
		// Replaces the whole content view, so any earlier layout is dropped; the container id
		// frameLayout, the fragment and the tag are then passed to the transaction.
		this.setContentView(R.layout.jn_frame_layout);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frameLayout, fragment, tag);
		transaction.commit();
	}

	protected void showFragment(JnFragment fragment){
		// The tag is the class's full name, so two fragments of the same class share one tag.
		showFragmentWithTag(fragment, fragment.getClass().getName());
	}
}
