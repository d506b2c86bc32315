/*
 * Holds one trade record as plain mutable state: codes with their display names, the handling
 * staff member, date strings, region codes, customer and SIM details, chosen products, a postal
 * address and two nested helper objects. Every member is a field with a getter and setter, so
 * nothing is validated, converted or derived here. Whatever fills the bean decides formats and
 * keeps the values consistent. TradeWrap carries a list of these beans. The nested DeviceInfo and
 * AttrMap are inner, non-static classes, so each instance must be created through an existing
 * TradeBean.
 */
package com.soltalor.jk.bean.trade;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.open.AddressBean;
import com.soltalor.jk.bean.open.ProductBean;

import java.io.Serializable;
import java.util.List;

public class TradeBean extends BaseBean {

    /**
     * tradeId and tradeNo are separate fields with separate accessors, and nothing here keeps them
     * consistent.
     */
    private String tradeId;
    private String tradeNo;// 订单号
    private String tradeType;// 业务类型
    /**
     * Each ...Name field sits beside the code it names, such as tradeTypeName beside tradeType or
     * firstMonthName beside firstMonth. Both are set independently and never derived from each
     * other here.
     */
    private String tradeTypeName;
    private String status;// 订单状态
    private String statusName;
    private String tradePerson;// 业务办理人
    private String tradePersonName;// 业务办理人名称
    /**
     * Dates are kept as strings and never parsed here, so their format is whatever the producer
     * supplies.
     */
    private String tradeDateStr;// 业务办理时间
    private String cancelDateStr;// 办理取消时间
    private String finishDateStr;// 办理完成时间
    private String cityCode;// 地市
    private String eparchyCode;// 区县
    private String provinceCode;// 省份
    private String custName;// 用户名称
    private String psptNo;// 身份证号/证件号码
    private String serialNumber;// 手机号码
    private String simCardNo;// SIM卡号
    private List<ProductBean> productList;// 所选资费
    /**
     * postInfo, attrMap and deviceInfo stay null until set, so readers must check them before
     * dereferencing.
     */
    private AddressBean postInfo;// 邮寄地址
    private AttrMap attrMap;
    private String remark;
    private String firstMonth;
    private String firstMonthName;
    private String sendNote;
    private DeviceInfo deviceInfo;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendNote() {
        return sendNote;
    }

    public void setSendNote(String sendNote) {
        this.sendNote = sendNote;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTradePerson() {
        return tradePerson;
    }

    public void setTradePerson(String tradePerson) {
        this.tradePerson = tradePerson;
    }

    public String getTradePersonName() {
        return tradePersonName;
    }

    public void setTradePersonName(String tradePersonName) {
        this.tradePersonName = tradePersonName;
    }

    public String getTradeDateStr() {
        return tradeDateStr;
    }

    public void setTradeDateStr(String tradeDateStr) {
        this.tradeDateStr = tradeDateStr;
    }

    public String getCancelDateStr() {
        return cancelDateStr;
    }

    public void setCancelDateStr(String cancelDateStr) {
        this.cancelDateStr = cancelDateStr;
    }

    public String getFinishDateStr() {
        return finishDateStr;
    }

    public void setFinishDateStr(String finishDateStr) {
        this.finishDateStr = finishDateStr;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getPsptNo() {
        return psptNo;
    }

    public void setPsptNo(String psptNo) {
        this.psptNo = psptNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSimCardNo() {
        return simCardNo;
    }

    public void setSimCardNo(String simCardNo) {
        this.simCardNo = simCardNo;
    }

    /**
     * The getter returns the same list instance, so a caller that modifies it changes this bean's
     * products. The list is null until set.
     */
    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public AddressBean getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(AddressBean postInfo) {
        this.postInfo = postInfo;
    }

    public AttrMap getAttrMap() {
        return attrMap;
    }

    public void setAttrMap(AttrMap attrMap) {
        this.attrMap = attrMap;
    }


    /**
     * DeviceInfo is an inner, non-static class, so a new instance needs an enclosing TradeBean, as
     * in trade.new DeviceInfo(), and each one keeps a hidden reference to that TradeBean. The
     * device fields are plain strings with no validation.
     */
    public class DeviceInfo implements Serializable {

        private String imei;
        private String modelCode;
        private String modelName;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    /**
     * AttrMap groups extra trade attributes. Like DeviceInfo it is an inner class, so it can only
     * be created from a TradeBean instance and carries a reference to it.
     */
    public class AttrMap implements Serializable {


        private String signName;
        /**
         * ifMainCard is a String while ifPost below is an int, so the two flags are read and
         * compared differently.
         */
        private String ifMainCard;
        /**
         * mainCardSerialNumber is a separate field from the outer serialNumber, and nothing here
         * links or checks the two.
         */
        private String mainCardSerialNumber;
        private String deviceModelName;
        private String simCardKind;
        /**
         * The total fee is a double and defaults to 0.0 when never set. Adding doubles can
         * introduce binary rounding.
         */
        private double tradeTotalFee;
        /**
         * ifPost defaults to 0 when never set, so an unset value cannot be told apart from an
         * explicit 0.
         */
        private int ifPost;
        private String contactPhone;
        private String contactAddress;

        public String getSignName() {
            return signName;
        }

        public void setSignName(String signName) {
            this.signName = signName;
        }

        public String getIfMainCard() {
            return ifMainCard;
        }

        public void setIfMainCard(String ifMainCard) {
            this.ifMainCard = ifMainCard;
        }

        public String getMainCardSerialNumber() {
            return mainCardSerialNumber;
        }

        public void setMainCardSerialNumber(String mainCardSerialNumber) {
            this.mainCardSerialNumber = mainCardSerialNumber;
        }

        public String getDeviceModelName() {
            return deviceModelName;
        }

        public void setDeviceModelName(String deviceModelName) {
            this.deviceModelName = deviceModelName;
        }

        public String getSimCardKind() {
            return simCardKind;
        }

        public void setSimCardKind(String simCardKind) {
            this.simCardKind = simCardKind;
        }

        public double getTradeTotalFee() {
            return tradeTotalFee;
        }

        public void setTradeTotalFee(double tradeTotalFee) {
            this.tradeTotalFee = tradeTotalFee;
        }

        public int getIfPost() {
            return ifPost;
        }

        public void setIfPost(int ifPost) {
            this.ifPost = ifPost;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }


    }

    public String getFirstMonth() {
        return firstMonth;
    }

    public void setFirstMonth(String firstMonth) {
        this.firstMonth = firstMonth;
    }

    public String getFirstMonthName() {
        return firstMonthName;
    }

    public void setFirstMonthName(String firstMonthName) {
        this.firstMonthName = firstMonthName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
