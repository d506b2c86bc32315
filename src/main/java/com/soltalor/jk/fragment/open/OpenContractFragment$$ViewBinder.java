/*
 * Connects an OpenContractFragment to its inflated views. bind first lets the OpenFragment binder
 * fill the shared header fields. It then looks up the IMEI row, the IMEI input, the check button,
 * the info text and the device-model button. It also attaches click handlers that call checkImei,
 * selectDeviceModel, next and back on the fragment. unbind lets the parent clear the header
 * fields, then clears every field this binder assigned.
 */
package com.soltalor.jk.fragment.open;

import android.view.View;

import com.soltalor.jk.R;

public class OpenContractFragment$$ViewBinder<T extends com.soltalor.jk.fragment.open.OpenContractFragment> extends com.soltalor.jk.fragment.open.OpenFragment$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the logo, title and subtitle views are set before this
        // fragment's own fields.
        super.bind(finder, target, source);
        target.llImei = finder.castView((View) finder.findRequiredView(source, R.id.llImei, "field 'llImei'"), R.id.llImei, "field 'llImei'");
        target.etImei = finder.castView((View) finder.findRequiredView(source, R.id.etImei, "field 'etImei'"), R.id.etImei, "field 'etImei'");
        View view;
        view = finder.findRequiredView(source, R.id.bCheckImei, "field 'bCheckImei' and method 'checkImei'");
        target.bCheckImei = finder.castView(view, R.id.bCheckImei, "field 'bCheckImei'");
        // The click is routed through DebouncingOnClickListener, so quick repeated taps on the
        // check button are not all passed on to checkImei.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkImei();
            }
        });
        target.tvImeiInfo = finder.castView((View) finder.findRequiredView(source, R.id.tvImeiInfo, "field 'tvImeiInfo'"), R.id.tvImeiInfo, "field 'tvImeiInfo'");
        view = finder.findRequiredView(source, R.id.bSelectDeviceModel, "field 'bSelectDeviceModel' and method 'selectDeviceModel'");
        target.bSelectDeviceModel = finder.castView(view, R.id.bSelectDeviceModel, "field 'bSelectDeviceModel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDeviceModel();
            }
        });
        // The next and back buttons get click handlers but are not stored in fields, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.bNext, "method 'next'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.bBack, "method 'back'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the references assigned in bind are cleared, after the parent clears the header
        // references.
        target.llImei = null;
        target.etImei = null;
        target.bCheckImei = null;
        target.tvImeiInfo = null;
        target.bSelectDeviceModel = null;
    }
}
