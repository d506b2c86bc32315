/*
 * Process-wide singleton holding the logged-in staff member, the token and the auto-login flag. An
 * ID card is kept in the inherited extra data under "id_card_bean". LoginStore.loadSession fills
 * the token and flag, and clearSession asks the store to clear and reloads them.
 */
package com.soltalor.jk.session;

import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.helper.FirHelper;
import com.raldazo.jnlibs.net.ExtraData;

public class UserSession extends ExtraData {

    private StaffBean staff;
    private String token;
    private boolean autoLogin;
    private static UserSession instance=null;

    public static synchronized UserSession getInstance() {
        if(instance==null){
            instance=new UserSession();
        }
        return instance;
    }

    public void clearSession(){

        // After clear, loadSession rereads the stored values into this same instance, so the token
        // and flag match the store's contents.
        FirHelper.clearCustomValues();
        LoginStore.getInstance().clear();
        LoginStore.getInstance().loadSession();
    }

    /**
     * A null or empty token both count as logged out.
     */
    public boolean isLoggedIn() {
        return  token!=null && !"".equals(token) ;
    }

    public StaffBean getStaff() {
        return staff;
    }

    public void setStaff(StaffBean staff) {
        this.staff = staff;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Returns null when nothing is stored under the key, otherwise the stored object cast to
     * IdCard.
     */
    public IdCard getIdCard() {
        Object object=getInstance().get("id_card_bean");
        return object==null?null: ((IdCard) object);
    }

    public void setIdCard(IdCard idCard) {
        getInstance().put("id_card_bean",idCard);
    }
}
