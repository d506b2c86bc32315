/*
 * Splash screen base: shows the subclass layout, binds its views with ButterKnife, and calls
 * onLaunch two seconds later. Resume and pause are forwarded to JPushInterface and to the Umeng
 * analytics agent with the context set in onCreate.
 */
package com.raldazo.jnlibs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;


public abstract class JnLaunchActivity extends Activity
{
	private Context context;
	private final Handler handler = new Handler();

	protected abstract int getLayoutId();
	protected abstract void onLaunch(Context context);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		context = this;

		// The Runnable is posted to a Handler created on the thread running onCreate, so onLaunch
		// runs on that thread after the 2000 ms delay, unless the screen is destroyed first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLaunch(context);
			}
		}, 2000);
	}

	@Override
	protected void onResume(){
		super.onResume();
		JPushInterface.onResume(context);
		com.umeng.a.b.b(context);
	}

	@Override
	protected void onPause(){
		super.onPause();
		JPushInterface.onPause(context);
		com.umeng.a.b.a(context);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
