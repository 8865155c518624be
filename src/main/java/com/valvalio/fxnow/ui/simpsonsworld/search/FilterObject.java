/*
 * Holds one search filter's name, type and checked/active flags, and orders filters by name while
 * ignoring case and leading punctuation. Only the name and type are written to a Parcel.
 * trimSpecialChars supplies the sort key, and the name grid also uses it to find each name's first
 * letter.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/** Simpsons World implementation for Filters.
 */
public class FilterObject implements Parcelable, Comparable<FilterObject>{
    /**
     * Required by Parcelable; each read from a parcel goes through the Parcel constructor below.
     */
    public static final Creator CREATOR = new Creator() {
        public FilterObject createFromParcel(Parcel parcel) {
            return new FilterObject(parcel);
        }

        public FilterObject[] newArray(int size) {
            return new FilterObject[size];
        }
    };
    private String mName;
    private FilterType mType;
    private boolean mIsChecked;
    private boolean mIsActive;

    public FilterObject(String name, FilterType type, boolean isChecked, boolean isActive) {
        this.mName = name;
        this.mType = type;
        this.mIsChecked = isChecked;
        this.mIsActive = isActive;
    }

    public String getName() {
        return this.mName;
    }

    public FilterType getType() {
        return this.mType;
    }

    public boolean isChecked() {
        return mIsChecked;
    }
    public void setIsChecked(boolean isChecked){
        mIsChecked = isChecked;
    }
    public boolean isActive() {
        return mIsActive;
    }
    public void setIsActive(boolean isActive) {
        this.mIsActive = isActive;
    }

    /* Parcelable */
    public FilterObject(Parcel parcel) {
        this.mName =  parcel.readString();
        int type_ordinal = parcel.readInt();
        // Fixed codes mirror writeToParcel instead of using ordinal(), so reordering the enum does
        // not change the parcel format; an unknown code leaves mType null.
        switch(type_ordinal) {
            case 0:
                this.mType = FilterType.SEASON;
                break;
            case 1:
                this.mType = FilterType.CHARACTER;
                break;
            case 2:
                this.mType = FilterType.GUEST_STAR;
                break;
            case 3:
                this.mType = FilterType.THEME;
                break;
        }
        /** The checked state is not restored from a parcel. */
        mIsChecked = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int additionalFlags) {
        // Only the name and type code are written; isChecked and isActive are not, so both come
        // back false.
        parcel.writeString(mName);
        switch(this.mType) {
            case SEASON:
                parcel.writeInt(0);
                break;
            case CHARACTER:
                parcel.writeInt(1);
                break;
            case GUEST_STAR:
                parcel.writeInt(2);
                break;
            case THEME:
                parcel.writeInt(3);
                break;
        }
    }

    @Override
    public int compareTo(@NonNull FilterObject filter_object) {
        String thisName = trimSpecialChars(this);
        String otherName = trimSpecialChars(filter_object);
        // Case-insensitive comparison of the trimmed names, with null treated as empty, e.g.
        // "'Apu'" trims to "Apu'" and sorts before "bart" because "APU'" < "BART".
        return (thisName == null ? "" : thisName).toUpperCase().compareTo((otherName == null ? "" : otherName).toUpperCase());

    }


    /**
     * Strips leading characters that are not letters or digits from the filter's name.
     * Returns null if nothing is left.
     */
    public static String trimSpecialChars(FilterObject filterObject) {
        if(filterObject != null) {
            String name = filterObject.getName();
            // Only ASCII letters and digits stop the trimming, e.g. "...#1 Fan" becomes "1 Fan",
            // while "!!!" runs out of characters and yields null.
            while (name.length() == 0 || !name.substring(0, 1).matches("^[a-zA-Z0-9]$")) {
                if (name.length() == 0) {
                    return null;
                }

                name = name.substring(1);
            }

            return name;
        } else {
            return null;
        }

    }

}
