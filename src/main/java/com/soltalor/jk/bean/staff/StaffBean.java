/*
 * Read-only staff record made of four strings and a nested GroupBean, so a staff member's group
 * can be read from the record itself. Every getter returns the stored value directly, which means
 * a missing group reaches the caller as null.
 */
package com.soltalor.jk.bean.staff;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.open.GroupBean;

/**
 * 员工信息：groupInfo 为员工所属套餐，可为空
 */
public class StaffBean extends BaseBean {

    private String staffCode;
    private String staffRealName;
    private String staffRoleName;
    private String staffLoginName;
    private GroupBean groupInfo;

    public String getStaffCode() {
        return staffCode;
    }

    public String getStaffRealName() {
        return staffRealName;
    }

    public String getStaffRoleName() {
        return staffRoleName;
    }

    public String getStaffLoginName() {
        return staffLoginName;
    }

    public GroupBean getGroupInfo() {
        return groupInfo;
    }
}
