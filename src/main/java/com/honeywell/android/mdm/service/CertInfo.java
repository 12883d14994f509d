package com.honeywell.android.mdm.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One certificate entry returned by getCertificates. It travels as a single string, the alias.
 */
public class CertInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CertInfoCreator();

    private final String alias;

    CertInfo(Parcel in) {
        this.alias = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alias);
    }
}
