/*
 * Hosts a multi-step form whose step fragments all share one OpenBean. It requires a logged-in
 * staff member, prepares the bean and settings from the intent, and starts on OpenBasicFragment.
 * Steps are added to one frame, tagged by class name, and then hidden or shown, so each step keeps
 * its state. Subclasses supply the open kind, the later steps and handleBack.
 */
package com.soltalor.jk.activity.business.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.api.MainSecondaryCardApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.OpenSettings;
import com.soltalor.jk.config.CommonHelper;
import com.soltalor.jk.session.UserSession;
import com.soltalor.jk.fragment.open.OpenBasicFragment;
import com.soltalor.jk.fragment.open.OpenDeliveryFragment;
import com.soltalor.jk.fragment.open.OpenSubmitFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 开卡基本页
 */
public abstract class OpenBaseActivity extends JnPushedActivity implements OpenBasicFragment.OpenBasicPresenter,
		OpenDeliveryFragment.DeliveryListener, OpenSubmitFragment.SubmitCallback
{
	/**
	 * Comes from the "settings" extra, or is newly made, and is marked group-fixed when the staff
	 * member has a group.
	 */
	protected OpenSettings	settings;
	/**
	 * Form data that every step fragment is created from; it comes from the "data" extra or is
	 * newly made.
	 */
	protected OpenBean		openBean;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.jn_frame_layout);
		// Without a staff member, the activity broadcasts a login request and closes, and
		// fragmentManager stays null.
		if (UserSession.getInstance().getStaff() == null)
		{
			sendBroadcast(new Intent("com.soltalor.jk.user_need_login"));
			finish();
		}
		else
		{
			settings = (OpenSettings) getIntent().getSerializableExtra("settings");
			if (settings == null)
				settings = new OpenSettings();
			openBean = (OpenBean) getIntent().getSerializableExtra("data");
			if (openBean == null)
				openBean = new OpenBean();
			// The open kind always comes from the subclass and replaces any value in the passed
			// data.
			openBean.setOpenKind(getOpenKind());
			GroupBean groupInfo = UserSession.getInstance().getStaff().getGroupInfo();
			if (groupInfo != null)
			{
				settings.setGroupFixed(true);
				openBean.setGroupBean(groupInfo);
			}
			// Delivery is reset to value 0 on each create, so is(1) is false and subclasses skip
			// the delivery step unless the value is later set to 1.
			openBean.setDelivery(new JnKeyValue<>("不配送", 0));//默认配送信息
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.frameLayout, OpenBasicFragment.newInstance(openBean, settings), OpenBasicFragment.class.getName());
			transaction.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		if (item.getItemId() == android.R.id.home)
		{
			confirmExit();
			handled = false;
		}
		else
			handled = super.onOptionsItemSelected(item);
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Back is tried in this order: dismiss a cancellable progress dialog when hideProgress
		// reports success, step back from submit via onBack, let handleBack unwind the subclass
		// steps, then confirm exit from the basic step. Anything else gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (loadingDialog != null && loadingDialog.isShowing() && loadingDialog.isCancelable() && hideProgress())
				return handled;
			else if (getSubmitFragment() != null && getSubmitFragment().isVisible())
			{
				onBack();
				return handled;
			}
			else if (handleBack())
				return handled;
			else if (getBasicFragment() != null && getBasicFragment().isVisible())
			{
				confirmExit();
				return handled;
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	protected void confirmExit()
	{
		// When a group is set, leaving must be confirmed; position 0, the first entry of the
		// one-item array, is the only position that finishes.
		if (openBean.getGroupBean() != null)
			new AlertView("提示", "离开该页面将不保存已选信息", "不离开", new String[]{"离开"}, null, context, AlertView.Style.Alert, new OnItemClickListener()
			{
				@Override
				public void onItemClick(Object o, int position)
				{
					if (position == 0)
						finish();
				}
			}).show();
		else
			finish();
	}

	protected abstract JnKeyValue<String> getOpenKind();

	/**
	 * 处理返回键
	 */
	protected abstract boolean handleBack();

	/* fragments */

	protected FragmentManager fragmentManager;

	/**
	 * Tags are class names, as used when steps are added, so a null result means that step was
	 * never added.
	 */
	protected Fragment findFragment(Class fragmentClass)
	{
		return fragmentManager.findFragmentByTag(fragmentClass.getName());
	}

	protected OpenBasicFragment getBasicFragment()
	{
		return (OpenBasicFragment) findFragment(OpenBasicFragment.class);
	}

	protected OpenDeliveryFragment getDeliveryFragment()
	{
		return (OpenDeliveryFragment) findFragment(OpenDeliveryFragment.class);
	}

	protected OpenSubmitFragment getSubmitFragment()
	{
		return (OpenSubmitFragment) findFragment(OpenSubmitFragment.class);
	}

	@Override
	public void checkMainNumber(final String number)
	{
		// Both outcomes broadcast on one action, the number as a key/value on success and null on
		// failure, so receivers must accept null.
		MainSecondaryCardApi.checkMainCardSerial(context, number, null, new ApiRequest.ResultCallback<BaseBean>()
		{
			@Override
			public void onSuccess(BaseBean bean)
			{
				showToast(bean.getDesc());
				JnKeyValue value = new JnKeyValue<>("主卡号码", number);
				CommonHelper.broadcastResult(context, value, "com.soltalor.jk.open.main.number.checked");
			}

			@Override
			public void onFailure(String desc)
			{
				showToast(desc);
				CommonHelper.broadcastResult(context, null, "com.soltalor.jk.open.main.number.checked");
			}
		});
	}
}
