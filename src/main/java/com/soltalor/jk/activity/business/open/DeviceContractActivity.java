/*
 * Runs the open flow with a contract step, in this order: basic, then contract, then delivery when
 * the delivery value is 1, then submit. Each step is a fragment in the shared frame, tagged by its
 * class name. Back navigation retraces that path, and a successful submit opens the trade details
 * and closes this screen.
 */
package com.soltalor.jk.activity.business.open;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.api.DeviceContractApi;
import com.soltalor.jk.bean.open.SimCardBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.config.CommonHelper;
import com.soltalor.jk.fragment.open.OpenContractFragment;
import com.soltalor.jk.fragment.open.OpenDeliveryFragment;
import com.soltalor.jk.fragment.open.OpenSubmitFragment;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.raldazo.jnlibs.net.ApiRequest;

public class DeviceContractActivity extends OpenBaseActivity implements OpenContractFragment.ContractListener
{
	@Override
	protected JnKeyValue<String> getOpenKind()
	{
		// SelectNumberActivity and SelectProductActivity test for this "300" code in their open
		// kind extra to choose their lookup fragments.
		return new JnKeyValue<>(getString(R.string.contract), "300");
	}

	private OpenContractFragment getContractFragment()
	{
		return (OpenContractFragment) findFragment(OpenContractFragment.class);
	}

	@Override
	public void checkSimCard(String simCardNo, String groupCode, String bureauId)
	{
		// Both outcomes broadcast on the same action, the SimCardBean on success and null on
		// failure, so the listening step gets an answer either way.
		DeviceContractApi.checkSimCardNo(context, simCardNo, groupCode, bureauId, new ApiRequest.ResultCallback<SimCardBean>()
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
		OpenContractFragment fragment = getContractFragment();
		// The contract fragment is created on the first forward move and only shown after that, so
		// it keeps what was entered.
		if (fragment == null)
			transaction.add(R.id.frameLayout, OpenContractFragment.newInstance(openBean), OpenContractFragment.class.getName());
		else
			transaction.show(fragment);
		transaction.commit();
	}

	@Override
	public void onContractNext()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getContractFragment());
		// With the default delivery value of 0, this step goes straight to submit; the delivery
		// step is used only when the value is 1.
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
				// A reused submit fragment is refreshed before it is shown, since openBean may
				// have changed on the earlier steps.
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
		DeviceContractApi.submitTrade(context, openBean, new ApiRequest.ResultCallback<TradeBean>()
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
		// Back from submit returns to whichever step led to it, using the same delivery test as
		// onContractNext.
		if (openBean.getDelivery().is(1))
			transaction.show(getDeliveryFragment());
		else
			transaction.show(getContractFragment());
		transaction.commit();
	}

	@Override
	public void onDeliveryBack()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getDeliveryFragment());
		transaction.show(getContractFragment());
		transaction.commit();
	}

	@Override
	public void onContractBack()
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(getContractFragment());
		transaction.show(getBasicFragment());
		transaction.commit();
	}

	@Override
	protected boolean handleBack()
	{
		// Only the delivery and contract steps are handled here, because
		// OpenBaseActivity.onKeyDown unwinds submit earlier. Returning false lets it confirm exit
		// from the basic step.
		boolean handled = true;
		if (getDeliveryFragment() != null && getDeliveryFragment().isVisible())
			onDeliveryBack();
		else if (getContractFragment() != null && getContractFragment().isVisible())
			onContractBack();
		else
			handled = false;

		return handled;
	}
}
