/*
 * Holds the fields every request carries. Subclasses add their own fields and inherit toPara,
 * which reads them by reflection, so adding a field to a subclass is enough to send it.
 */
package com.melmeno.zbformhttpLib.request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 请求的公共参数。toPara() gives every field of the request that is set, its own and these, as a
 * pair named after the field; a field left null is not sent.
 */
public class CommonPara {

    private String signcode;
    /**
     * Goes out under the parameter name usersTel, spelled exactly this way, because toPara uses
     * the field name; renaming the field changes the request.
     */
    private String usersTel;
    private String userToken;
    private String createUser;

    public String getSigncode() {
        return signcode;
    }

    public void setSigncode(String signcode) {
        this.signcode = signcode;
    }

    public String getUsersTel() {
        return usersTel;
    }

    public void setUsersTel(String usersTel) {
        this.usersTel = usersTel;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * 生成请求参数：从请求自身的类一直到 CommonPara，取每个非空字段
     */
    public ArrayList<NameValuePair> toPara() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // Starts at the runtime subclass and climbs, so a subclass's fields come before these
        // common ones. Within one class the order is whatever getDeclaredFields returns, which
        // Java does not guarantee.
        for (Class<?> clazz = getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                // Static fields such as constants are skipped so they never become parameters.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    // An empty string is still sent. Non-string values become text through
                    // String.valueOf; for example, a List becomes its toString text.
                    if (value != null) {
                        nameValuePairs.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return nameValuePairs;
    }
}
