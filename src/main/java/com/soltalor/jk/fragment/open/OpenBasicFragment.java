/*
 * Runs one step of a multi-choice form. The user picks a group, number and product in separate
 * activities and answers several action-sheet questions. The user may also type a main number or a
 * card number and have it checked. Every answer is written into the shared bean. Each apply method
 * passes its choice to CommonHelper.broadcastResult under an action that OpenBasicReceiver is
 * registered for. The receiver then shows or hides rows and clears answers that no longer apply,
 * and it stores the results of checks that were started through listener. next runs a fixed chain
 * of checks that partly depends on which rows are visible, and it calls listener.onBasicNext only
 * when all of them pass.
 */
package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.open.SelectGroupActivity;
import com.soltalor.jk.activity.business.open.SelectNumberActivity;
import com.soltalor.jk.activity.business.open.SelectProductActivity;
import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.OpenSettings;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.open.SimCardBean;
import com.soltalor.jk.config.CommonHelper;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.view.PhoneEditText;
import com.soltalor.xhjx.view.SimEditText;
import com.raldazo.jnlibs.bean.JnKeyValue;

/**
 * 开户选择页面
 */
public class OpenBasicFragment extends OpenFragment<OpenBasicFragment.OpenBasicPresenter> {
    /** BroadcastReceiver */
    protected OpenBasicReceiver receiver;

    /**
     * 实例化方法
     */
    public static OpenBasicFragment newInstance(OpenBean bean, OpenSettings settings) {
        // Both objects go into the arguments Bundle as Serializable, so they survive when the
        // system re-creates the fragment.
        OpenBasicFragment fragment = new OpenBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("settings", settings);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 页面回调接口
     */
    public interface OpenBasicPresenter {
        /**
         * Called by checkCardNo after a progress dialog is shown. In the receiver, the sim.checked
         * case stores the resulting SimCardBean and re-runs next.
         */
        void checkSimCard(String simCardNo, String groupCode, String bureauId);

        /**
         * Called by checkMainNumber with the digits from petMainNumber. The value in the
         * main.number.checked broadcast is stored in bean as the main number.
         */
        void checkMainNumber(String mainNumber);

        /**
         * Only next calls this, and only after its whole chain of checks has passed.
         */
        void onBasicNext();
    }

    /** 选择群组 */
    @Bind(R.id.bSelectGroup)
    Button bSelectGroup;
    /** 选择号码 */
    @Bind(R.id.bSelectNumber)
    Button bSelectNumber;
    /** 选择产品 */
    @Bind(R.id.bSelectProduct)
    Button bSelectProduct;
    /** 选择是否主卡 */
    @Bind(R.id.bSelectMainCard)
    Button bSelectMainCard;

    /** 主号码布局 */
    @Bind(R.id.llMainNumber)
    LinearLayout llMainNumber;
    /** 主号码输入框 */
    @Bind(R.id.petMainNumber)
    PhoneEditText petMainNumber;
    /** 检查主号码 */
    @Bind(R.id.bCheckMainNumber)
    Button bCheckMainNumber;

    /** 选择首月资费 */
    @Bind(R.id.bSelectFirst)
    Button bSelectFirst;
    /** 选择是否配送 */
    @Bind(R.id.bSelectDelivery)
    Button bSelectDelivery;
    /** 选择是否写卡 */
    @Bind(R.id.bSelectWriteCard)
    Button bSelectWriteCard;

    /** 卡号布局 */
    @Bind(R.id.llCardNo)
    LinearLayout llCardNo;
    /** 卡号 */
    @Bind(R.id.setCardNo)
    SimEditText setCardNo;
    /** 检查卡号 */
    @Bind(R.id.bCheckCardNo)
    Button bCheckCardNo;

    /** 操作按钮 */
    @Bind(R.id.bNext)
    Button bNext;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册BroadcastReceiver
        receiver = new OpenBasicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jk.open.sim.checked");
        filter.addAction("com.soltalor.jk.open.main.number.checked");
        filter.addAction("com.soltalor.jk.open.delivery.changed");
        filter.addAction("com.soltalor.jk.open.writecard.changed");
        filter.addAction("com.soltalor.jk.select.group");
        filter.addAction("com.soltalor.jk.select.number");
        filter.addAction("com.soltalor.jk.select.product");
        // From API 33 a runtime receiver is registered with an export flag. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        // A fixed group only disables the button. A group already in bean is still applied and
        // shown just below.
        if (settings.isGroupFixed()) {
            bSelectGroup.setClickable(false);
        }
        //选择群组参数输入框, 如果输入了默认群组则直接把默认群组显示出来
        if (bean.getGroupBean() != null) {
            applyGroup(bean.getGroupBean());
        }

        if (settings.isProductFixed()) {
            bSelectProduct.setClickable(false);
        }
        //选择产品参数输入框, 如果输入了默认产品则直接把默认产品显示出来
        if (bean.getProductBean() != null) {
            // Applying a preset product also passes the select.product action on, and the receiver
            // handles that action by setting up the main-card rows for the product.
            applyProduct(bean.getProductBean());
        }

        //如果已有配送方式则直接显示
        if (bean.getDelivery() != null) {
            // A preset delivery choice goes through the same path, so the write-card and
            // card-number rows start in the matching state.
            applyDelivery(bean.getDelivery());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so the previous choice stays in bean and on the
        // button.
        if (resultCode == Activity.RESULT_OK) {
            // 5001: 群组, 5002: 号码, 5003: 产品
            if (requestCode == 5001) {
                applyGroup((GroupBean) data.getSerializableExtra("result"));
            }
            if (requestCode == 5002) {
                applyNumber((NumberBean) data.getSerializableExtra("result"));
            }
            if (requestCode == 5003) {
                applyProduct((ProductBean) data.getSerializableExtra("result"));
            }
        }
    }

    /**
     * 注销BroadcastReceiver
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onViewCreated.
        context.unregisterReceiver(receiver);
    }

    /**
     * 获取页面大标签
     */
    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * 获取页面小标签
     */
    @Override
    protected String getSubTitle() {
        return "-";
    }

    /**
     * 由继承的子类提供stub布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.stub_open_basic;
    }

    /** 收到广播后进行处理 */
    protected class OpenBasicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // select.group and select.number are registered but have no case, so those broadcasts
            // do nothing here.
            switch (intent.getAction()) {
                case "com.soltalor.jk.open.sim.checked":
                    SimCardBean simCardBean = (SimCardBean) intent.getSerializableExtra("result");
                    // A null result leaves bean unchanged and does not advance. Otherwise next
                    // runs again and now passes the card checks.
                    if (simCardBean != null) {
                        bean.setSimCardBean(simCardBean);
                        next();
                    }
                    break;

                case "com.soltalor.jk.open.main.number.checked":
                    JnKeyValue mainNumber = (JnKeyValue) intent.getSerializableExtra("result");
                    // The result is stored even when it is null. A null value keeps next stopped
                    // while llMainNumber is visible.
                    bean.setMainNumber(mainNumber);
                    break;
                case "com.soltalor.jk.open.delivery.changed":
                    //当配送方式变化时, 调整输入界面样式及数量
                    if (bean.getDelivery().is(1)) {
                        bean.setImeiBean(null);
                        bSelectWriteCard.setVisibility(View.GONE);
                        llCardNo.setVisibility(View.GONE);
                        //清理写卡
                        XhjxUtils.setButtonText(context, bSelectWriteCard, R.string.is_write_card);
                        bean.setWritecard(null);
                        bean.setSimCardBean(null);
                    } else {
                        // For any other value, the device model and address are cleared and the
                        // write-card question is shown again.
                        bean.setDeviceModelBean(null);
                        bean.setAddressBean(null);

                        bSelectWriteCard.setVisibility(View.VISIBLE);
                        // With no write-card answer yet, llCardNo keeps whatever visibility it
                        // already had.
                        if (bean.getWritecard() != null) {
                            if (bean.getWritecard().is("")) {
                                llCardNo.setVisibility(View.GONE);
                            } else {
                                llCardNo.setVisibility(View.VISIBLE);
                                // Each time the row is shown, the field is reset to the fixed text
                                // 89860, replacing anything typed before.
                                setCardNo.setText("89860");
                            }
                        }
                    }
                    break;
                case "com.soltalor.jk.open.writecard.changed":
                    // Uses the same show or hide rule for llCardNo as the delivery branch, and
                    // resets the field the same way when it is shown.
                    if (bean.getWritecard().is("")) {
                        llCardNo.setVisibility(View.GONE);
                    } else {
                        llCardNo.setVisibility(View.VISIBLE);
                        setCardNo.setText("89860");
                    }
                    break;
                case "com.soltalor.jk.select.product":
                    //当选择产品变化时，显示主卡非常规输入界面
                    if (bean.getProductBean() != null) {
                        String zfcardTag = bean.getProductBean().getZfcardTag();
                        if (zfcardTag == null) {
                            // A switch on a null String throws, so a missing tag is mapped to
                            // NONE. NONE has no case and lands in default.
                            zfcardTag = "NONE";
                        }
                        switch (zfcardTag) {
                            // The visibility set in each case decides what next demands. For
                            // example, SECONDARY_CARD shows llMainNumber and hides bSelectMainCard
                            // and bSelectFirst, so a main number becomes required while the
                            // main-card and first-month answers do not.
                            case "FORCE_MAIN_CARD":
                                bSelectMainCard.setVisibility(View.VISIBLE);
                                llMainNumber.setVisibility(View.GONE);
                                bSelectFirst.setVisibility(View.VISIBLE);
                                // The value 1 is preselected with an empty label. The button is
                                // then made unclickable, so the user cannot change it.
                                applyMainCard("", 1);
                                resetMainNumber();
                                bSelectMainCard.setClickable(false);
                                break;
                            case "DEFAULT_MAIN_CARD":
                                bSelectMainCard.setVisibility(View.VISIBLE);
                                // Clickability is set back explicitly, because an earlier
                                // FORCE_MAIN_CARD product may have turned it off.
                                bSelectMainCard.setClickable(true);
                                bSelectFirst.setVisibility(View.VISIBLE);
                                llMainNumber.setVisibility(View.GONE);
                                applyMainCard("", 1);
                                resetMainNumber();
                                break;
                            case "MAIN_CARD":
                                bSelectMainCard.setVisibility(View.VISIBLE);
                                llMainNumber.setVisibility(View.GONE);
                                bSelectMainCard.setClickable(true);
                                bSelectFirst.setVisibility(View.VISIBLE);
                                // The choice is cleared, so next keeps asking until the user picks
                                // yes or no.
                                clearMainCard();
                                resetMainNumber();
                                break;
                            case "SECONDARY_CARD":
                                bSelectMainCard.setVisibility(View.GONE);
                                llMainNumber.setVisibility(View.VISIBLE);
                                bSelectFirst.setVisibility(View.GONE);
                                // Unlike the other cases, this one keeps any main number already
                                // typed or checked.
                                clearMainCard();
                                break;
                            default:
                                bSelectMainCard.setVisibility(View.GONE);
                                llMainNumber.setVisibility(View.GONE);
                                bSelectFirst.setVisibility(View.VISIBLE);
                                clearMainCard();
                                resetMainNumber();
                                break;
                        }
                    }
                    break;
            }

        }
    }

    /**
     * 选择群组
     */
    @OnClick(R.id.bSelectGroup)
    void selectGroup() {
        // The current group is passed as the default, and the picked group returns through
        // onActivityResult with code 5001.
        Intent intent = new Intent(context, SelectGroupActivity.class);
        intent.putExtra("default", bean.getGroupBean());
        startActivityForResult(intent, 5001);
    }

    /** 选择群组 */
    private void applyGroup(GroupBean groupBean) {
        // getGroupName is called on the argument, so callers pass a non-null group.
        bean.setGroupBean(groupBean);
        XhjxUtils.setButtonLabel(context, bSelectGroup, groupBean.getGroupName(), R.string.group);

        CommonHelper.broadcastResult(context, groupBean, "com.soltalor.jk.select.group");
    }

    /**
     * 选择产品
     */
    @OnClick(R.id.bSelectProduct)
    void selectProduct() {
        // A group is required first, because its code is sent to the picker. A serial number is
        // added only once a number has been chosen.
        if (bean.getGroupBean() == null) {
            showToast("");
        } else {
            Intent intent = new Intent(context, SelectProductActivity.class);
            intent.putExtra("open_kind", bean.getOpenKind().value);
            intent.putExtra("group_code", bean.getGroupBean().getGroupCode());
            if (bean.getNumberBean() != null) {
                intent.putExtra("serial_number", bean.getNumberBean().getSerialNumber());
            }
            intent.putExtra("default", bean.getProductBean());
            startActivityForResult(intent, 5003);
        }
    }

    /** 选择产品 */
    private void applyProduct(ProductBean productBean) {
        bean.setProductBean(productBean);
        XhjxUtils.setButtonLabel(context, bSelectProduct, productBean.getProductName(), R.string.product);

        CommonHelper.broadcastResult(context, productBean, "com.soltalor.jk.select.product");
    }

    /**
     * 选择主卡
     */
    @OnClick(R.id.bSelectMainCard)
    void selectMainCard() {
        // yesNoLabels and yesNoValues are parallel arrays, so the tapped position picks both the
        // label and its value.
        AlertView.showActionSheet(context, "请选择是否开通主卡业务", CommonHelper.yesNoLabels, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Negative positions are ignored, so only a real item index is used to read the
                // arrays.
                if (position > -1) {
                    applyMainCard(CommonHelper.yesNoLabels[position], CommonHelper.yesNoValues[position]);
                }
            }
        });
    }

    /**
     * 检查主卡
     */
    @OnClick(R.id.bCheckMainNumber)
    void checkMainNumber() {
        String mainNumber = petMainNumber.getPhoneText();
        // An empty entry shows a toast and starts no check.
        if ("".equals(mainNumber)) {
            showToast("请输入主卡号码");
        } else {
            petMainNumber.clearFocus();
            showProgress("校验中, 请稍候");
            // The progress dialog stays up while the check runs. Its result is stored in bean by
            // the receiver's main.number.checked case.
            listener.checkMainNumber(mainNumber);
        }
    }

    /** 设置是否开通主卡 */
    private void applyMainCard(String label, int value) {
        JnKeyValue kv = new JnKeyValue(label, value);
        // The label is kept with the value, so the button can show the label while the value stays
        // in bean.
        bean.setIsMainCard(kv);
        XhjxUtils.setButtonLabel(context, bSelectMainCard, label, R.string.open_main_card);
    }

    /** 清理主卡选择 */
    private void clearMainCard() {
        // With the value set to null, next requires a new choice whenever bSelectMainCard is
        // visible.
        bean.setIsMainCard(null);
        XhjxUtils.setButtonText(context, bSelectMainCard, R.string.open_main_card);
    }

    /** 重置主号码 */
    private void resetMainNumber() {
        // The typed text and the stored checked number are both cleared, so an old check result
        // cannot satisfy next.
        petMainNumber.setText("");
        bean.setMainNumber(null);
    }

    /**
     * 选择号码
     */
    @OnClick(R.id.bSelectNumber)
    void selectNumber() {
        // Number choices depend on the group code, so a group must be chosen first. The result
        // returns with code 5002.
        if (bean.getGroupBean() == null) {
            showToast("");
        } else {
            Intent intent = new Intent(context, SelectNumberActivity.class);
            intent.putExtra("open_kind", bean.getOpenKind().value);
            intent.putExtra("group_code", bean.getGroupBean().getGroupCode());
            intent.putExtra("default", bean.getNumberBean());
            startActivityForResult(intent, 5002);
        }
    }

    /** 选择号码 */
    private void applyNumber(NumberBean numberBean) {
        bean.setNumberBean(numberBean);
        // The serial number is formatted for display on the button only; bean keeps the NumberBean
        // unchanged.
        XhjxUtils.setButtonLabel(context, bSelectNumber, XhjxUtils.formatPhone(numberBean.getSerialNumber()), R.string.number);

        CommonHelper.broadcastResult(context, numberBean, "com.soltalor.jk.select.number");
    }

    /**
     * 选择首月优惠类型
     */
    @OnClick(R.id.bSelectFirst)
    void selectFirst() {
        AlertView.showActionSheet(context, "", CommonHelper.monthTypeLabels, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position > -1) {
                    // monthTypeLabels and monthTypes are parallel arrays indexed by the tapped
                    // position.
                    JnKeyValue<Integer> kt = new JnKeyValue<>(CommonHelper.monthTypeLabels[position], CommonHelper.monthTypes[position]);
                    applyFirstMonthPay(kt);
                }
            }
        });
    }

    /** 选择首月优惠类型 */
    private void applyFirstMonthPay(JnKeyValue<Integer> keyValue) {
        bean.setFirstMonthPay(keyValue);
        // This only records and displays the choice. It passes nothing to broadcastResult, so no
        // rows change.
        XhjxUtils.setIconButton(context, bSelectFirst, keyValue.key, "");
    }

    /**
     * 选择配送方式
     */
    @OnClick(R.id.bSelectDelivery)
    void selectDelivery() {
        AlertView.showActionSheet(context, getString(R.string.is_delivery), CommonHelper.deliveryLabels, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position > -1) {
                    // deliveryLabels and deliveryValues are parallel. The value is what the
                    // receiver compares against 1.
                    JnKeyValue<Integer> kt = new JnKeyValue<>(CommonHelper.deliveryLabels[position],
                            CommonHelper.deliveryValues[position]);
                    applyDelivery(kt);
                }
            }
        });
    }

    /** 选择配送方式 */
    private void applyDelivery(JnKeyValue<Integer> keyValue) {
        bean.setDelivery(keyValue);
        XhjxUtils.setIconButton(context, bSelectDelivery, keyValue.key, getString(R.string.is_delivery));

        // This action reaches the receiver's delivery branch, which shows or hides the write-card
        // and card-number rows.
        CommonHelper.broadcastResult(context, keyValue, "com.soltalor.jk.open.delivery.changed");
    }

    /**
     * 选择是否写卡
     */
    @OnClick(R.id.bSelectWriteCard)
    void selectWriteCard() {
        AlertView.showActionSheet(context, getString(R.string.is_write_card), CommonHelper.writeCardLabels, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position > -1) {
                    // The label comes from writeCardLabels and the value from cardTypeCodes at the
                    // same index.
                    JnKeyValue<String> kt = new JnKeyValue<>(CommonHelper.writeCardLabels[position],
                            CommonHelper.cardTypeCodes[position]);
                    applyWriteCard(kt);
                }
            }
        });
    }

    /** 选择是否写卡 */
    private void applyWriteCard(JnKeyValue<String> keyValue) {
        bean.setWritecard(keyValue);
        XhjxUtils.setIconButton(context, bSelectWriteCard, keyValue.key, getString(R.string.is_write_card));

        // The receiver's writecard.changed case reads bean.getWritecard(), so the choice is stored
        // before the action is passed on.
        CommonHelper.broadcastResult(context, keyValue, "com.soltalor.jk.open.writecard.changed");
    }

    /**
     * 检查卡号
     */
    @OnClick(R.id.bCheckCardNo)
    void checkCardNo() {
        // The checks run in a fixed order, and the first one that fails shows a toast. The bureau
        // code comes from the chosen number, so both a group and a number are needed before the
        // check is sent.
        String simCardNo = setCardNo.getSimText();
        if (TextUtils.isEmpty(simCardNo)) {
            showToast("");
        } else if (bean.getGroupBean() == null) {
            showToast("");
        } else if (bean.getNumberBean() == null) {
            showToast("");
        } else {
            setCardNo.clearFocus();
            showProgress("校验中, 请稍候");
            listener.checkSimCard(simCardNo, bean.getGroupBean().getGroupCode(), bean.getNumberBean().getBureauCode());
        }
    }

    /**
     * 操作按钮
     */
    @OnClick(R.id.bNext)
    void next() {
        // With no listener attached, a tap does nothing at all.
        if (listener != null) {
            if (bean.getGroupBean() == null) {
                showToast("");
            } else if (bSelectMainCard.getVisibility() == View.VISIBLE && bean.getIsMainCard() == null) {
                showToast("请选择是否开通主卡业务");
            } else if (llMainNumber.getVisibility() == View.VISIBLE && bean.getMainNumber() == null) {
                showToast("");
            } else if (bean.getNumberBean() == null) {
                showToast("");
            } else if (bean.getProductBean() == null) {
                showToast("");
            } else if (bSelectFirst.getVisibility() == View.VISIBLE && bean.getFirstMonthPay() == null) {
                showToast("");
            } else if (bean.getDelivery() == null) {
                showToast("请选择是否配送");
            } else if (bSelectWriteCard.getVisibility() == View.VISIBLE && bean.getWritecard() == null) {
                showToast("请选择是否写卡");
            } else if (llCardNo.getVisibility() == View.VISIBLE && bean.getSimCardBean() == null) {
                // Instead of showing a toast, this starts the card check. A successful sim.checked
                // broadcast then stores the result and calls next again.
                checkCardNo();
            } else if (bean.getSimCardBean() != null
                    && !bean.getSimCardBean().getSimCardNo().equals(setCardNo.getSimText())) {
                checkCardNo();
            } else {
                listener.onBasicNext();
            }
        }
    }
}
