/*
 * Shows paid and unpaid trade counts and sums for one day, loaded from StaffApi. onCreateView sets
 * selectedDate to the current time. onViewCreated then builds the date picker around it, labels
 * the title and loads the first figures. The callback handed to datePicker replaces selectedDate,
 * relabels the title and reloads. Each load formats selectedDate the same way for the title and
 * the request, and the results are drawn as images rather than text. A pending request is
 * cancelled when the progress is cancelled or the fragment is destroyed.
 */
package com.soltalor.jk.fragment.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.a_2;
import com.soltalor.jk.R;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.staff.StatisticsBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;
import com.raldazo.jnlibs.util.BitmapUtils;
import com.raldazo.jnlibs.util.DateUtils;

import java.util.Date;

public class StatisticsFragment extends JnFragment {


    protected a_2 datePicker;
    protected View rootView;
    /**
     * Set in onCreateView, before onViewCreated or selectDate read it without a null check.
     */
    protected Date selectedDate;

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.bSelectDate)
    Button bSelectDate;
    @Bind(R.id.ivPayCount)
    ImageView ivPayCount;
    @Bind(R.id.ivPayCash)
    ImageView ivPayCash;
    @Bind(R.id.ivNoPayCount)
    ImageView ivNoPayCount;
    @Bind(R.id.ivNoPayCash)
    ImageView ivNoPayCash;

    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, null);
        ButterKnife.bind(this, rootView);
        selectedDate = new Date();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker = new a_2(context, a_2.b.YEAR_MONTH_DAY);
        datePicker.a(selectedDate);
        datePicker.a(new a_2.a_3() {
            @Override
            public void a(Date date) {
                selectedDate = date;
                tvTitle.setText(DateUtils.formatDate(date.getTime()));
                loadStatistics();
            }
        });

        tvTitle.setText(DateUtils.formatDate(selectedDate.getTime()));
        loadStatistics();

    }

    protected void loadStatistics() {
        // Each load installs this listener again, so cancelling the progress calls
        // cancelPayTradeInfo and drops the pending request.
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StaffApi.cancelPayTradeInfo(context);
            }
        });
        StaffApi.getPayTradeInfo(context, DateUtils.formatDate(selectedDate.getTime()), new ApiRequest.ResultCallback<StatisticsBean>() {
            @Override
            public void onSuccess(StatisticsBean data) {
                // The figures are drawn before hideLoading. On failure, showProgress gets the
                // message instead.
                showStatistics(data);
                hideLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                showProgress(errorMsg);
            }
        });
    }


    @OnClick(R.id.bSelectDate)
    void selectDate() {
        datePicker.a(rootView, Gravity.BOTTOM, 0, 0, selectedDate);
    }

    private void showStatistics(StatisticsBean data) {
        String payCount = data.getPaidTradeCount() + "";
        String noPayCount = data.getNoPayTradeCount() + "";
        // Fees are divided by 100f as floats, so a sum fee of 12345 becomes 123.45 before
        // formatMoney. Counts are turned into strings directly, so 7 becomes "7".
        String payCash = XhjxUtils.formatMoney(data.getPaidTradeSumFee() / 100f);
        String noPayCash = XhjxUtils.formatMoney(data.getNoPayTradeSumFee() / 100f);


        // The count images pass 3 and the money images pass 300 as the last argument to
        // createFittedTextImage.
        ivPayCount.setImageDrawable(BitmapUtils.createFittedTextImage(context,payCount,3));
        ivPayCash.setImageDrawable(BitmapUtils.createFittedTextImage(context,payCash,300));
        ivNoPayCount.setImageDrawable(BitmapUtils.createFittedTextImage(context,noPayCount,3));
        ivNoPayCash.setImageDrawable(BitmapUtils.createFittedTextImage(context,noPayCash,300));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pay-trade request still pending, as the progress cancel listener does.
        StaffApi.cancelPayTradeInfo(context);
    }

}
