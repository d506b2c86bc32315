/*
 * Shows a fixed introduction text and opens WebSiteActivity from a button. onCreateView inflates
 * the layout and binds the views through ButterKnife, so tvIntro is set by the time onViewCreated
 * writes the text. The button handler builds its Intent from the inherited context field.
 */
package com.soltalor.jk.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.activity.personal.WebSiteActivity;
import com.raldazo.jnlibs.fragment.JnFragment;

public class AboutFragment extends JnFragment {


    @Bind(R.id.tvIntro)
    TextView tvIntro;

    /**
     * Takes no arguments, and nothing is stored in a Bundle.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_about, null);
        // Must run before onViewCreated, because tvIntro stays null until this binding fills it.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvIntro.setText("《 “掌沃”流动展业助销平台》是示例通信提高营销效率的业务支撑工具，具有“业务办理便捷高效”、“身份实名规范认证”、“异业渠道灵活支撑”、“码号终端集约管理”等核心优势。" +
                "示例通信直销员工（或代理商）使用“掌沃”APP，轻松现场实时办理示例通信业务，通过信息化手段大幅度提高营销效率的同时，从根本上改变了传统销售流程，助力示例通信的营销模式变革与创新。");

    }

    @OnClick(R.id.bWebSite)
    void webSite(){
        startActivity(new Intent(context, WebSiteActivity.class));
    }


}
