/*
 * Logged-in user model that Gson fills from server JSON and that Android passes between components
 * as a Parcelable. Static helpers save it to, read it from and clear it in the private
 * SharedPreferences file login_user. saveLoginUser stores only names, mobile, password, ssoId and
 * the profile answers. A user restored by initLoginUser therefore lacks idCard, authName, email,
 * bankCardNum, riskLevel and bindYlb. The Parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel is read back by position.
 */
package com.solrobex.olivefortune.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    /**
     * Preference keys shared by saveLoginUser and initLoginUser; renaming one leaves values saved
     * under the old key unreadable.
     */
    private static final String USER_NAME = "user_name";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_SSO_ID = "user_ssoid";
    private static final String USER_NICK_NAME = "user_nick_name";          // 输入昵称
    private static final String INVEST_EXPERIENCE = "invest_experience";    // 投资经验
    private static final String AGE_RANGE = "age_range";                    // 年龄段
    private static final String MARRIED = "married";                        // 婚姻
    private static final String CHILDREN = "children";                      // 子女
    private static final String USER_GRADE = "user_grade";                  // 用户级别

    @SerializedName("idcard")
    public String idCard;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("username")
    public String userName;

    @SerializedName("authName")
    public String authName;

    @SerializedName("email")
    public String email;

    @SerializedName("bankCardNum")
    public int bankCardNum;

    /**
     * Has no SerializedName, so Gson maps it from the JSON key riskLevel.
     */
    public int riskLevel;

    @SerializedName("bindylb")
    public int bindYlb;

    /**
     * Read from the JSON key userId and saved under USER_SSO_ID.
     */
    @SerializedName("userId")
    public String ssoId;

    /**
     * -1 is the default both when Gson gets no children key and when initLoginUser finds nothing
     * stored.
     */
    @SerializedName("children")
    public int children = -1;     // 是否有子女

    @SerializedName("age_range")
    public String ageRange;           // 用户年龄段

    /**
     * Has no initializer, so a missing JSON key leaves 0, while initLoginUser falls back to -1
     * when nothing is stored.
     */
    @SerializedName("married")
    public int married;         // 是否已婚

    @SerializedName("invest_experience")  // 投资经验
    public String investExperience;

    // 用户手机号
    public String mobile;

    // 密码
    public String password;

    /**
     * Writes the user into login_user through a single editor. putString with a null value removes
     * that key, so it later reads back as null.
     */
    public static void saveLoginUser(Context c, User user) {
        SharedPreferences preferences = c.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_NAME, user.userName);
        editor.putString(USER_MOBILE, user.mobile);
        editor.putString(USER_PASSWORD, user.password);
        editor.putString(USER_SSO_ID, user.ssoId);
        editor.putString(USER_NICK_NAME, user.nickName);
        editor.putString(INVEST_EXPERIENCE, user.investExperience);
        editor.putString(AGE_RANGE, user.ageRange);
        editor.putInt(MARRIED, user.married);
        editor.putInt(CHILDREN, user.children);
        // commit writes synchronously, so an initLoginUser call right after sees the new values;
        // its boolean result is not checked here.
        editor.commit();
    }

    /**
     * Rebuilds a User from login_user, using null for missing strings and -1 for married and
     * children. A null result means no user name is stored.
     */
    public static User initLoginUser(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        User user = new User();
        user.userName = preferences.getString(USER_NAME, null);
        user.mobile = preferences.getString(USER_MOBILE, null);
        user.password = preferences.getString(USER_PASSWORD, null);
        user.ssoId = preferences.getString(USER_SSO_ID, null);
        user.nickName = preferences.getString(USER_NICK_NAME, null);
        user.investExperience = preferences.getString(INVEST_EXPERIENCE, null);
        user.ageRange = preferences.getString(AGE_RANGE, null);
        user.married = preferences.getInt(MARRIED, -1);
        user.children = preferences.getInt(CHILDREN, -1);
        // A saved user whose userName was null also yields null here, even if mobile or ssoId were
        // stored.
        if (user.userName == null) {
            return null;
        }
        return user;
    }

    /**
     * Removes every key in login_user, including any written outside saveLoginUser, and commits
     * synchronously.
     */
    public static void clearLoginUser(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means inserting
     * it at the same position in both.
     */
    protected User(Parcel in) {
        idCard = in.readString();
        nickName = in.readString();
        userName = in.readString();
        authName = in.readString();
        email = in.readString();
        bankCardNum = in.readInt();
        riskLevel = in.readInt();
        bindYlb = in.readInt();
        ssoId = in.readString();
        children = in.readInt();
        ageRange = in.readString();
        married = in.readInt();
        investExperience = in.readString();
        mobile = in.readString();
        password = in.readString();
    }

    /**
     * No-argument constructor used by initLoginUser; it also lets Gson create instances with field
     * initializers applied, so children starts at -1.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Writes all fields, including mobile and password; the order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idCard);
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(authName);
        dest.writeString(email);
        dest.writeInt(bankCardNum);
        dest.writeInt(riskLevel);
        dest.writeInt(bindYlb);
        dest.writeString(ssoId);
        dest.writeInt(children);
        dest.writeString(ageRange);
        dest.writeInt(married);
        dest.writeString(investExperience);
        dest.writeString(mobile);
        dest.writeString(password);
    }

    /**
     * Static CREATOR that Android requires to rebuild User objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
