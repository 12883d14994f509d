/*
 * Parcelable creator for CertInfo. createFromParcel builds one instance from the Parcel's current
 * position, and newArray allocates a typed CertInfo array of the requested size, as the Parcel
 * machinery needs when reading CertInfo values.
 */
package com.honeywell.android.mdm.service;

import android.os.Parcel;
import android.os.Parcelable;

final class CertInfoCreator implements Parcelable.Creator{

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CertInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CertInfo[size];
    }
}
