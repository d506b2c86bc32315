/*
 * Field-only holder parallel to IdentityCard, with the validity kept as one period string rather
 * than start and end dates, and the image held in avatar.
 */
package cn.com.ralvivan.model;

public class IdentityCardZ {
    public byte[] originalBytes;
    public String originalString;
    public String name; //姓名
    public String sex; //性别
    public String ethnicity; //民族
    public String birth; //出生
    public String address; //住址
    public String cardNo; //公民身份证号
    public String authority; //签发机关
    public String period; //有效期限
    public byte[] avatar; //个人头像
    public String dn;
    public byte[] picwlt;
    public byte[] Fingerprint;
    public String SAMID;
    public String checkcode;
}
