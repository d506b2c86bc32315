/*
 * Mutable holder with only public fields and no methods: the raw bytes and string, text fields
 * such as name and dates, and byte arrays for images and fingerprint data.
 */
package cn.com.ralvivan.model;

public class IdentityCard {
    public byte[] originalBytes;
    public String originalString;
    public String name;
    public String sex;
    public String ehtnic;
    public String birthday;
    public String address;
    public String number;
    public String signedBy;
    public String startDate;
    public String endDate;
    public byte[] picture;
    public byte[] picwlt;
    public byte[] Fingerprint;
    public String DN;
    public String SAMID;
    public String checkcode;
}
