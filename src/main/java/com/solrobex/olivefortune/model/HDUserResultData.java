/*
 * Gson result holding an error code and an HDUser, made Parcelable so both can be passed in
 * Intents or Bundles. The outer type writes the code and then the nested user through
 * writeParcelable, and each CREATOR rebuilds its type through the protected Parcel constructor.
 * Parcel data carries no field names, so each read order must match its write order exactly.
 */
package com.solrobex.olivefortune.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HDUserResultData implements Parcelable {
    public HDUserResultData() {
    }

    /**
     * The JSON key is errcode, while the Java name is code.
     */
    @SerializedName("errcode")
    public int code;

    @SerializedName("user")
    public HDUser user;


    public static class HDUser implements Parcelable {
        public HDUser() {
        }

        @SerializedName("m_idCard")
        public String idCard;

        @SerializedName("m_user_level")
        public int level;

        @SerializedName("m_user_mobilepw")
        public String mobilepw;

        @SerializedName("market")
        public int market;

        @SerializedName("MAlias")
        public String alias;

        @SerializedName("sso_user_type")
        public String ssoType;

        @SerializedName("sso_user_id")
        public String ssoId;

        @SerializedName("MUserName")
        public String userName;

        @SerializedName("MUserMobile")
        public String userMobile;

        @SerializedName("MUserPwd")
        public String password;

        @SerializedName("MIsStop")
        public int isStop;

        @SerializedName("MUserTypeId")
        public int typeId;

        @SerializedName("MUserId")
        public int userId;

        @SerializedName("MUserCode")
        public String userCode;

        /**
         * flag and lasttime have no SerializedName, so Gson fills them from keys named flag and
         * lasttime; both are still written to the Parcel.
         */
        public int flag;
        public String lasttime;

        public static final Creator<HDUser> CREATOR = new Creator<HDUser>() {
            @Override
            public HDUser createFromParcel(Parcel source) {
                return new HDUser(source);
            }

            @Override
            public HDUser[] newArray(int size) {
                return new HDUser[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is alias, isStop, userCode, userId, userMobile, userName, password, typeId,
         * flag, lasttime, idCard, level, mobilepw, market, ssoId, ssoType, which differs from
         * declaration order; a new field must go at the same position here and in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alias);
            dest.writeInt(this.isStop);
            dest.writeString(this.userCode);
            dest.writeInt(this.userId);
            dest.writeString(this.userMobile);
            dest.writeString(this.userName);
            dest.writeString(this.password);
            dest.writeInt(this.typeId);
            dest.writeInt(this.flag);
            dest.writeString(this.lasttime);
            dest.writeString(this.idCard);
            dest.writeInt(this.level);
            dest.writeString(this.mobilepw);
            dest.writeInt(this.market);
            dest.writeString(this.ssoId);
            dest.writeString(this.ssoType);
        }

        /**
         * Reads in the same sequence as writeToParcel; swapping two int reads such as typeId and
         * flag would silently exchange their values rather than fail.
         */
        protected HDUser(Parcel in) {
            this.alias = in.readString();
            this.isStop = in.readInt();
            this.userCode = in.readString();
            this.userId = in.readInt();
            this.userMobile = in.readString();
            this.userName = in.readString();
            this.password = in.readString();
            this.typeId = in.readInt();
            this.flag = in.readInt();
            this.lasttime = in.readString();
            this.idCard = in.readString();
            this.level = in.readInt();
            this.mobilepw = in.readString();
            this.market = in.readInt();
            this.ssoId = in.readString();
            this.ssoType = in.readString();
        }

    }

    public static final Creator<HDUserResultData> CREATOR = new Creator<HDUserResultData>() {
        @Override
        public HDUserResultData createFromParcel(Parcel source) {
            return new HDUserResultData(source);
        }

        @Override
        public HDUserResultData[] newArray(int size) {
            return new HDUserResultData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // writeParcelable records the class name before the fields, and a null user is written as
        // null and read back as null.
        dest.writeParcelable(this.user, flags);
    }

    protected HDUserResultData(Parcel in) {
        this.code = in.readInt();
        // The class loader lets readParcelable find HDUser and its CREATOR.
        this.user = in.readParcelable(HDUser.class.getClassLoader());
    }
}
