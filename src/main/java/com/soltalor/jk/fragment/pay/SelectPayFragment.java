/*
 * Dialog for choosing how to pay one trade. It shows the trade's total fee, builds one payment
 * page per code in PayConfig.PAY_CODES, and pages through them with tabs titled from
 * PayConfig.PAY_TITLES. Each page gets the same TradeBean. Results from payment activities started
 * with request code 5555 are forwarded to the page on screen when that page is a PingPayFragment.
 * The close button dismisses the dialog.
 */
package com.soltalor.jk.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.config.PayConfig;
import com.soltalor.xhjx.XhjxUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.raldazo.jnlibs.fragment.JnDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectPayFragment extends JnDialogFragment {


    @Bind(R.id.tpIndicator)
    TabPageIndicator tpIndicator;
    @Bind(R.id.tvFee)
    TextView tvFee;
    @Bind(R.id.pager)
    ViewPager viewPager;

    protected TradeBean tradeBean;
    /**
     * Pages in PAY_CODES order. The adapter returns entries by position, so list indexes must line
     * up with the titles in PAY_TITLES.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Set from PAY_CODES.length and used both as the adapter count and as the pager's offscreen
     * limit.
     */
    protected int pageCount;

    protected PayPagerAdapter pagerAdapter;

    /**
     * @param bean 交易信息
     * @return 实例
     */
    public static SelectPayFragment newInstance(TradeBean bean) {
        SelectPayFragment fragment = new SelectPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tradeBean = (TradeBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, null);
        ButterKnife.bind(this, view);
        // Called while the view is being created, before the dialog is shown, to drop the dialog's
        // title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored total is divided by 100.0 before formatting, so it is treated as hundredths:
        // 1250 is shown as 12.5.
        tvFee.setText(XhjxUtils.formatMoney(tradeBean.getAttrMap().getTradeTotalFee() / 100.0));

        pageCount = PayConfig.PAY_CODES.length;

        // 在 PayConfig 中指定显示的支付方式, 此处为加载相应的 fragment
        for (String code : PayConfig.PAY_CODES) {
            // A code other than the four listed adds no page.
            switch (code) {
                case "cash":
                    fragments.add(CashPayFragment.newInstance(tradeBean));
                    break;
                case "wx":
                    fragments.add(PingPayFragment.newInstance(tradeBean, "微信本机支付", "wx"));
                    break;
                case "alipay":
                    fragments.add(PingPayFragment.newInstance(tradeBean, "支付宝支付", "alipay"));
                    break;
                case "qrcode":
                    fragments.add(QrCodePayFragment.newInstance(tradeBean));
                    break;
            }
        }

        // The child fragment manager makes the pages belong to this dialog, not to the host
        // activity.
        pagerAdapter = new PayPagerAdapter(getChildFragmentManager());
        // An offscreen limit equal to the page count keeps every page alive while swiping, so no
        // page's view is torn down and recreated.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(pagerAdapter);
        tpIndicator.setViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 5555) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof PingPayFragment) {
                ((PingPayFragment)fragments.get(viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick(R.id.bClose)
    void dismissSelf() {
        dismiss();
    }

    /**
     * Pages over the shared fragments list; getCount reports pageCount rather than the list size.
     */
    public class PayPagerAdapter extends FragmentPagerAdapter {

        public PayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PayConfig.PAY_TITLES[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
