/*
 * Shows a two-page swipeable pager of product-choice fragments, with one button per page above it.
 * It reads the open kind, group code, serial number and default product from the launching intent
 * and builds both fragments once into a shared list that the adapter reads by index. Button taps
 * and page swipes both go through selectExpProduct and selectPubProduct, which recolor the
 * buttons, move the pager and set the title, so the buttons, page and title stay in step.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.fragment.open.devicecontract.LookupProductFragment;
import com.soltalor.jk.fragment.open.phonenumber.AltProductFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectProductPagerActivity extends JnPushedActivity {

    @Bind(R.id.pager)
    ViewPager viewPager;

    @Bind(R.id.bExpProduct)
    Button bExpProduct;

    @Bind(R.id.bPubProduct)
    Button bPubProduct;

    protected ProductPagerAdapter pagerAdapter;

    /**
     * Index 0 holds the LookupProductFragment and index 1 the AltProductFragment. Page 0 goes with
     * bExpProduct and page 1 with bPubProduct, so this order must match the select methods.
     */
    protected List<Fragment> fragments = new ArrayList<>();

    protected String openKind, groupCode, serialNumber;

    //当前选中的默认套餐
    protected ProductBean defaultProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pager);
        ButterKnife.bind(this);
        openKind = getIntent().getStringExtra("open_kind");
        groupCode = getIntent().getStringExtra("group_code");
        serialNumber = getIntent().getStringExtra("serial_number");
        // If the extra is absent this is null, and it is passed as-is to both fragments.
        defaultProduct = (ProductBean) getIntent().getSerializableExtra("default");
        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        // A limit of 2 is at least the other page in either direction, so both fragments stay
        // alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe lands here and reuses the button handlers, so the highlight and title
                // follow swipes as well as taps; positions other than 0 and 1 are ignored.
                switch (position) {
                    case 0:
                        selectExpProduct();
                        break;
                    case 1:
                        selectPubProduct();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills the list the adapter reads; getItem indexes into it, so it must be filled before
        // the pager first asks for a page.
        initFragments();
        // The screen opens on page 0 with the first button highlighted and the first title shown.
        selectExpProduct();
    }

    @OnClick(R.id.bExpProduct)
    void selectExpProduct() {
        // The chosen button gets the main color and the other goes gray, so exactly one button
        // looks selected.
        bExpProduct.setTextColor(getResources().getColor(R.color.c_main));
        bPubProduct.setTextColor(getResources().getColor(R.color.gray));
        viewPager.setCurrentItem(0);
        setTitle(R.string.select_product_exp);
    }

    @OnClick(R.id.bPubProduct)
    void selectPubProduct() {
        bPubProduct.setTextColor(getResources().getColor(R.color.c_main));
        bExpProduct.setTextColor(getResources().getColor(R.color.gray));
        viewPager.setCurrentItem(1);
        setTitle(R.string.select_product_pub);
    }

    protected void initFragments() {
        // In both branches the lookup fragment is added first and the alternative second, keeping
        // the page order fixed.
        if("300".equals(openKind)){
            LookupProductFragment expFragment = LookupProductFragment.newInstance(groupCode,serialNumber,defaultProduct);
            fragments.add(expFragment);
            AltProductFragment pubFragment = AltProductFragment.newInstance(groupCode,serialNumber,defaultProduct);
            fragments.add(pubFragment);
        }else {
            LookupProductFragment expFragment = LookupProductFragment.newInstance(groupCode, serialNumber, defaultProduct);
            fragments.add(expFragment);
            AltProductFragment pubFragment = AltProductFragment.newInstance(groupCode, serialNumber, defaultProduct);
            fragments.add(pubFragment);
        }
    }

    public class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This hands back the prebuilt instance; FragmentPagerAdapter only asks for a position
            // when the fragment manager has no fragment for it yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two entries in initFragments; a larger count would make
            // getItem read past the end of the list.
            return 2;
        }
    }

}
