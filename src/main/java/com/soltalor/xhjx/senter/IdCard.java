/*
 * Serializable copy of an identity card read. The constructor takes every field from an
 * IdentityCardZ, so the result can move between screens without the reader library's object. The
 * class offers getters only, so its string fields are fixed after construction. The photo,
 * however, is the same array the source holds, and getPhoto returns that array itself, so a change
 * made through either reference shows in both.
 */
package com.soltalor.xhjx.senter;

import cn.com.ralvivan.model.IdentityCardZ;

import java.io.Serializable;

/**
 * 读卡得到的身份证信息，photo 为解码后的头像图片数据
 */
public class IdCard implements Serializable {
    private String name;
    private String sex;
    private String ethnicity;
    private String birth;
    private String address;
    private String cardNo;
    private String authority;
    private String period;
    private String dn;
    private String samId;
    private byte[] photo;

    /**
     * card must not be null, since its fields are read straight away; SAMID is stored as samId.
     */
    public IdCard(IdentityCardZ card) {
        name = card.name;
        sex = card.sex;
        ethnicity = card.ethnicity;
        birth = card.birth;
        address = card.address;
        cardNo = card.cardNo;
        authority = card.authority;
        period = card.period;
        dn = card.dn;
        samId = card.SAMID;
        photo = card.avatar;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPeriod() {
        return period;
    }

    public String getDn() {
        return dn;
    }

    public String getSamId() {
        return samId;
    }

    public byte[] getPhoto() {
        return photo;
    }
}
