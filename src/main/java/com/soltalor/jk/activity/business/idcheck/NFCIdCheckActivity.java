/*
 * Reads an identity card through the NFCReadActivity base and has the server verify each parsed
 * card. On success the card is stored in the user session, RESULT_OK is set and the activity
 * closes. A null card only shows a toast, and no request is sent.
 */
package com.soltalor.jk.activity.business.idcheck;

import android.content.DialogInterface;

import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.session.UserSession;
import com.soltalor.xhjx.senter.IdCard;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.net.ApiRequest;

public class NFCIdCheckActivity extends NFCReadActivity
{
	@Override
	public void onCardParsed(final IdCard idCard)
	{
		// A null card stops here with a toast and leaves the activity open.
		if (idCard == null)
		{
			showToast("信息有误，请重新认证");
		}
		else
		{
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
	}

	@Override
	public String getSuccessButtonText()
	{
		return "确认本人";
	}
}
