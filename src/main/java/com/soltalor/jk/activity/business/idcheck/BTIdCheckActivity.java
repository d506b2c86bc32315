/*
 * Reads an identity card through the BTReadActivity base and, once a card is parsed, has the
 * server verify it. On success the card is stored in the user session, RESULT_OK is set and the
 * activity closes; on failure only a toast appears.
 */
package com.soltalor.jk.activity.business.idcheck;

import android.content.DialogInterface;

import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.session.UserSession;
import com.soltalor.xhjx.senter.IdCard;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.raldazo.jnlibs.net.ApiRequest;

public class BTIdCheckActivity extends BTReadActivity
{
	@Override
	public void onCardParsed(final IdCard idCard)
	{
		// Cancelling the progress dialog also cancels the pending identity request.
		showProgressWithCancel("认证中，请稍候", new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				CommonApi.cancelIdentity(context);
			}
		});
		CommonApi.verifyIdentity(context, idCard, new ApiRequest.ResultCallback<BaseBean>()
		{
			@Override
			public void onSuccess(BaseBean bean)
			{
				UserSession.getInstance().setIdCard(idCard);
				setResult(RESULT_OK);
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
	public String getSuccessButtonText()
	{
		// Label for the base screen's confirm button.
		return "确认本人";
	}
}
