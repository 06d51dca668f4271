/*
 * Event carrying a session change: the int constructor sets any type, while the User constructor
 * always marks a login and attaches that user.
 */
package com.solrobex.olivefortune.events;

import com.solrobex.olivefortune.model.User;

public class UserSessionEvent {

    public int type = 0;

    public static final int SESSION_LOGIN = 1;
    public static final int SESSION_LOGOUT = 2;

    public User user;

    public UserSessionEvent(int type) { this.type = type;}

    public UserSessionEvent(User user) {
        type = SESSION_LOGIN;
        this.user = user;
    }
}
