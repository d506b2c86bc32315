/*
 * Main screen: a tabbed pager built from TabConfig, a custom action bar, and a receiver that
 * drives the session flow. Screens talk through four broadcast actions. Need-login clears the
 * session and opens LoginActivity, and reload refetches the staff profile and announces the
 * change. Login-succeeded returns to the first tab, and exit releases the session and finishes.
 * The receiver is registered in onCreate and removed in onDestroy, which also cancels pending
 * staff-info requests.
 */
package com.soltalor.jk.activity.sys;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.githang.viewpagerindicator.IconTabPageIndicator;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.staff.LoginActivity;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.config.TabConfig;
import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.jk.session.UserSession;
import com.soltalor.jk.fragment.main.BusinessFragment;
import com.soltalor.jk.fragment.main.MeFragment;
import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.helper.JPushHelper;
import com.raldazo.jnlibs.helper.UpdateHelper;
import com.raldazo.jnlibs.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */

public class MainActivity extends JnActivity {

    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.itpIndicator)
    IconTabPageIndicator itpIndicator;

    /**
     * Built over the fragments list in onCreate; the pager and the indicator both read from it.
     */
    protected MainPagerAdapter pagerAdapter;
    private ImageView abLogo;
    private TextView abTitle;

    /**
     * Filled in onCreate in tabTags order, and the adapter looks pages up by pager position. Its
     * order must therefore match TabConfig.tabTitles and tabIcons.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    protected MainReceiver receiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the generated binder can find the pager and indicator
        // views.
        ButterKnife.bind(this);

        // 用于接收登录成功后的广播，切换界面到首页
        receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jk.user.login.successed");
        filter.addAction("com.soltalor.jk.user_need_login");
        filter.addAction("com.soltalor.jk.user_reload");
        filter.addAction("com.soltalor.jk.exit.app");
        registerReceiver(receiver, filter);
        // LaunchActivity sets this when there is no usable session; the login request then travels
        // the same broadcast path other screens use.
        if (getIntent().getBooleanExtra("need_login", false)) {
            Intent nextIntent = new Intent("com.soltalor.jk.user_need_login");
            sendBroadcast(nextIntent);
        }
        //升级检查
        UpdateHelper.checkUpdateWithUrl(context, "https://download.example/app.html");
        //构建主界面的Fragment
        for (String fgtTag : TabConfig.tabTags) {
            // Only "Home" and "Me" add a page, yet the adapter reports tabTags.length pages. Every
            // tag must be one of these two for position lookups to stay in range.
            switch (fgtTag) {
                case "Home":
                    fragments.add(BusinessFragment.newInstance());
                    break;
                case "Me":
                    fragments.add(MeFragment.newInstance());
                    break;
            }
        }
        // The adapter reads fragments when the pager asks for a page, so the list is filled before
        // this point.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // Setting the limit to the tab count keeps every page alive when it goes off screen. For
        // example, 2 tabs give limit 2.
        viewPager.setOffscreenPageLimit(TabConfig.tabTags.length);//至少应于Adapter中的个数一致
        viewPager.setAdapter(pagerAdapter);
        // Linked after setAdapter so the pager already has its pages when the indicator attaches.
        itpIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any staff-info request tied to this context, such as one started by a reload,
        // before the receiver that started it is removed.
        StaffApi.cancelStaffInfo(context);
        unregisterReceiver(receiver);
    }

    @Override
    protected void initActionBar() {
        // The custom view replaces the default title display. The logo view is hidden, so
        // setLogo's image does not show unless it is made visible.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.jn_actionbar_main);
            abLogo = (ImageView) actionBar.getCustomView().findViewById(R.id.ivAbLogo);
            abTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tvAbTitle);
            abLogo.setVisibility(View.GONE);
            abTitle.setPadding(15, 0, 15, 0);
            setLogo(R.mipmap.ic_launcher);
            abTitle.setText(getTitle());
        }
    }

    /**
     * Uses the logo view found in initActionBar.
     */
    public void setLogo(int resId) {
        abLogo.setImageResource(resId);
    }

    /**
     * Both setTitle overloads keep the activity title and the custom action bar text in step.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        abTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        abTitle.setText(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike LoginActivity, this does not call finish itself. The exit broadcast reaches
        // MainReceiver, which releases the session and finishes.
        return handleBackPress(keyCode, event, new JnActivity.BackPressListener() {
            @Override
            public void onBack() {
                MainActivity.this.sendBroadcast(new Intent("com.soltalor.jk.exit.app"));
            }
        }) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Refresh asks for a staff-info reload when logged in, and for a login otherwise.
            case R.id.action_refresh:
                boolean loggedIn = UserSession.getInstance().isLoggedIn();
                if (loggedIn) {
                    // The dialog opens before the broadcast so the reload's success callback has a
                    // loading view to dismiss. Cancelling it aborts the pending request.
                    showCancelableLoadingDialog("刷新中", new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            StaffApi.cancelStaffInfo(MainActivity.this.context);
                            MainActivity.this.showToast("操作已取消");
                        }
                    });
                    Intent nextIntent = new Intent("com.soltalor.jk.user_reload");
                    sendBroadcast(nextIntent);
                } else {
                    Intent nextIntent = new Intent("com.soltalor.jk.user_need_login");
                    sendBroadcast(nextIntent);
                }
                break;
        }
        // Passes to the superclass even after handling the refresh item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter over the fragments list. getItem returns the page at a position, getPageTitle and
     * b(int) index TabConfig.tabTitles and tabIcons, and getCount gives tabTags.length as the count. The list and
     * the three arrays must line up by index.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements com.githang.viewpagerindicator.a_2 {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MainActivity.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabConfig.tabTitles[position];
        }

        @Override
        public int b(int position) {
            return TabConfig.tabIcons[position];
        }

        @Override
        public int getCount() {
            return TabConfig.tabTags.length;
        }
    }

    /**
     * Handles the four actions registered in onCreate. Actions are matched by exact string, so a
     * sender using any other string reaches no case.
     */
    public class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.soltalor.jk.user_need_login":
                    //清除用户凭证并跳转到用户登录界面
                    JPushHelper.clearAlias(context);
                    UserSession.getInstance().clearSession();
                    Intent nextIntent = new Intent(context, LoginActivity.class);
                    MainActivity.this.startActivity(nextIntent);
                    break;
                case "com.soltalor.jk.user_reload":
                    //重新加载用户信息
                    StaffApi.getStaffInfo(context, new ApiRequest.ResultCallback<StaffBean>() {
                        @Override
                        public void onSuccess(StaffBean data) {

                            UserSession.getInstance().setStaff(data);

                            Intent intent = new Intent();
                            intent.setAction("com.soltalor.jk.user.info.changed");
                            MainActivity.this.sendBroadcast(intent);

                            MainActivity.this.dismissLoading();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            MainActivity.this.showToast(errMsg);
                        }
                    });
                    break;
                /**
                 * 切换到指定tab标签
                 */
                case "com.soltalor.jk.user.login.successed":
                    // Position 0 is the first entry in TabConfig.tabTags order.
                    MainActivity.this.viewPager.setCurrentItem(0);
                    break;
                /**
                 * 退出程序
                 */
                case "com.soltalor.jk.exit.app":
                    // Releases the shared session before finishing; the receiver itself is
                    // unregistered later in onDestroy.
                    UserSession.getInstance().clear();
                    MainActivity.this.finish();
                    break;
            }
        }
    }
}
