/*
 * Process-wide singleton holding the signed-in user. The user is loaded lazily from the single
 * UserDataEntity row in the ActiveAndroid database and cached in a static field. Every getter goes
 * through getCurrentUser and returns 0 or "" when no user is present. String getters append "", so
 * a null field comes back as the text "null". clearSession deletes the stored row along with the
 * cache, and setEasemob updates both.
 */
package com.pelmevex.app104275.util;

import com.activeandroid.query.Delete;
import com.pelmevex.app104275.entity.UserDataEntity;

public class UserSession {

    private static UserDataEntity userData;
    private static UserSession instance;

    public synchronized static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public synchronized boolean isLoggedIn() {
        // Logged in means a user row exists with a uid above 0.
        if (getCurrentUser() != null && getCurrentUser().getUid() > 0) {
            return true;
        }
        return false;
    }

    private UserSession() {

    }

    public synchronized UserDataEntity getCurrentUser() {
        try {
            // Loads only when nothing is cached. A row with uid 0 or below is returned as null
            // this time, but it stays cached, so later calls return that row until setUserData or
            // clearSession replaces it.
            if (userData == null) {
                userData = (UserDataEntity) new com.activeandroid.query.Select().from(UserDataEntity.class).executeSingle();
                if(userData != null && userData.getUid() <= 0){
                    return null;
                }
            }
            return userData;
        } catch (Exception e) {
            // Database errors are printed and yield null.
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void setUserData(UserDataEntity data) {
        userData = data;
    }

    public synchronized int getUid() {
        return getCurrentUser() == null ? 0 : getCurrentUser().getUid();
    }

    public synchronized String getUsername() {
        return getCurrentUser() == null ? "" : getCurrentUser().getUsername() + "";
    }

    public synchronized String getLoginToken() {
    	return getCurrentUser() == null ? "" : getCurrentUser().getLogin_token() + "";
    }

    public synchronized String getFaceUrl() {
        return getCurrentUser() == null ? "" : getCurrentUser().getFaceurl() + "";
    }

    public synchronized String getPhone() {
        return getCurrentUser() == null ? "" : getCurrentUser().getPhone() + "";
    }

    public synchronized int getGender() {
        return getCurrentUser() == null ? 0 : getCurrentUser().getGender();
    }

    public synchronized Long getUserId() {
        // The local database row id, not the server uid returned by getUid.
        return getCurrentUser() == null ? 0 : getCurrentUser().getId();
    }

    public synchronized String getIntelCode() {
        return getCurrentUser() == null ? "" : getCurrentUser().getIntelCode() + "";
    }

    public synchronized String getNickname() {
        return getCurrentUser() == null ? "" : getCurrentUser().getNickname() + "";
    }

    public synchronized String getEasemob() {
        return getCurrentUser() == null ? "" : getCurrentUser().getEasemob() + "";
    }

    public synchronized String getBbsCookieName() {
        return getCurrentUser() == null ? "" : getCurrentUser().getBbscookiename() + "";
    }

    public synchronized String getBbsCookieValue() {
        return getCurrentUser() == null ? "" : getCurrentUser().getBbscookievalue() + "";
    }

    public synchronized String getBbsToken() {
        return getCurrentUser() == null ? "" : getCurrentUser().getBbstoken() + "";
    }

    public synchronized int getCover() {
        return getCurrentUser() == null ? 0 : getCurrentUser().getCover();
    }

    public synchronized void clearSession() {
        // The table is emptied before the cache is dropped, so the next getCurrentUser finds no
        // row to reload.
        new Delete().from(UserDataEntity.class).execute();
        setUserData(null);
    }

    /**
     * Does nothing when getUid is 0 or easemob is null. The cached entry is updated too, so
     * readers see the new value without a reload.
     */
    public void setEasemob(String easemob) {
        if (getUid() != 0 && easemob != null) {
            new com.activeandroid.query.Update(UserDataEntity.class).set("easemob = ?", easemob).where("uid = ?", getUid()).execute();
            if (userData != null) {
                userData.setEasemob(easemob);
            }
        }
    }

}
