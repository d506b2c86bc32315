/*
 * Runs the open flow without a contract step, in this order: basic, then delivery when the
 * delivery value is 1, then submit. Back navigation retraces that path, and a successful submit
 * opens the trade details and closes this screen.
 */
package com.soltalor.jk.activity.business.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.api.PhoneNumberApi;
import com.soltalor.jk.bean.open.SimCardBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.config.CommonHelper;
import com.soltalor.jk.fragment.open.OpenDeliveryFragment;
import com.soltalor.jk.fragment.open.OpenSubmitFragment;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.raldazo.jnlibs.net.ApiRequest;

public class PhoneNumberActivity extends OpenBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Adds nothing to the base setup.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected JnKeyValue<String> getOpenKind()
	{
		// The code "100" is not "300", so pickers given it as their open kind use their Alt
		// fragments.
		return new JnKeyValue<>(getString(R.string.open), "100");
	}

	@Override
	public void checkSimCard(String simCardNo, String groupCode, String bureauId)
	{
		// Both outcomes broadcast on the same action, the SimCardBean on success and null on
		// failure, so the listening step always gets an answer.
		PhoneNumberApi.checkSimCardNo(context, simCardNo, groupCode, bureauId, new ApiRequest.ResultCallback<SimCardBean>()
		{
			@Override
			public void onSuccess(SimCardBean bean)
			{
				hideProgress();
				CommonHelper.broadcastResult(context, bean, "com.soltalor.jk.open.sim.checked");
			}

			@Override
			public void onFailure(String desc)
			{
				showToast(desc);
				CommonHelper.broadcastResult(context, null, "com.soltalor.jk.open.sim.checked");
			}
		});
	}

	@Override
	public void onBasicNext()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getBasicFragment());
		// The base sets delivery to 0 on create, so by default this skips delivery and goes
		// straight to submit.
		if (openBean.getDelivery().is(1))
		{
			OpenDeliveryFragment fragment = getDeliveryFragment();
			if (fragment == null)
				transaction.add(R.id.frameLayout, OpenDeliveryFragment.newInstance(openBean), OpenDeliveryFragment.class.getName());
			else
				transaction.show(fragment);
		}
		else
		{
			OpenSubmitFragment fragment = getSubmitFragment();
			if (fragment == null)
				transaction.add(R.id.frameLayout, OpenSubmitFragment.newInstance(openBean), OpenSubmitFragment.class.getName());
			else
			{
				// A reused submit fragment is refreshed first, because openBean may have changed
				// since it was last shown.
				fragment.refreshViews();
				transaction.show(fragment);
			}
		}
		transaction.commit();
	}

	@Override
	public void onNext()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getDeliveryFragment());
		OpenSubmitFragment fragment = getSubmitFragment();
		if (fragment == null)
			transaction.add(R.id.frameLayout, OpenSubmitFragment.newInstance(openBean), OpenSubmitFragment.class.getName());
		else
		{
			fragment.refreshViews();
			transaction.show(fragment);
		}
		transaction.commit();
	}

	@Override
	public void onSubmit()
	{
		PhoneNumberApi.submitTrade(context, openBean, new ApiRequest.ResultCallback<TradeBean>()
		{
			@Override
			public void onSuccess(TradeBean bean)
			{
				// The trade details screen receives the TradeBean under "bean", and finish removes
				// this flow from the back stack.
				Intent intent = new Intent(context, TradeInfoActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
				showToast(bean.getDesc());
				finish();
			}

			@Override
			public void onFailure(String desc)
			{
				showToast(desc);
			}
		});
	}

	@Override
	public void onBack()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getSubmitFragment());
		// Back from submit returns to delivery or basic, by the same delivery test that chose the
		// forward path.
		if (openBean.getDelivery().is(1))
			transaction.show(getDeliveryFragment());
		else
			transaction.show(getBasicFragment());
		transaction.commit();
	}

	@Override
	public void onDeliveryBack()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getDeliveryFragment());
		transaction.show(getBasicFragment());
		transaction.commit();
	}

	@Override
	protected boolean handleBack()
	{
		boolean handled;
		// Only the delivery step is handled here, because OpenBaseActivity.onKeyDown unwinds
		// submit earlier. Returning false lets it confirm exit from the basic step.
		if (getDeliveryFragment() != null && getDeliveryFragment().isVisible())
		{
			onDeliveryBack();
			handled = true;
		}
		else
			handled = false;
		return handled;
	}
}
