/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the fields read from one side
 * of an ID card.
 */
package com.sensetime.idcard;

import android.os.Parcel;

import com.sensetime.card.Card;

public class IDCard extends Card {
    public enum Side {
        FRONT, BACK
    }

    private final Side side;
    private final String[] fields;

    /**
     * The front gives name, sex, nation, date of birth, address and id; the back gives authority
     * and validity. Fields a side lacks are null.
     */
    public IDCard(Side side, String name, String sex, String nation, String date, String address,
                  String id, String authority, String validity) {
        this(side, new String[]{name, sex, nation, date, address, id, authority, validity});
    }

    private IDCard(Side side, String[] fields) {
        this.side = side;
        this.fields = fields;
    }

    public Side getSide() {
        return side;
    }

    public String getStrName() {
        return fields[0];
    }

    public String getStrSex() {
        return fields[1];
    }

    public String getStrNation() {
        return fields[2];
    }

    public String getStrDate() {
        return fields[3];
    }

    public String getStrAddress() {
        return fields[4];
    }

    public String getStrID() {
        return fields[5];
    }

    public String getStrAuthority() {
        return fields[6];
    }

    public String getStrValidity() {
        return fields[7];
    }

    /**
     * The side and its fields on one line, for the log.
     */
    public String getFrontalInfo() {
        StringBuilder info = new StringBuilder(side.name());
        for (String field : fields) {
            if (field != null) {
                info.append(' ').append(field);
            }
        }
        return info.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(side.name());
        dest.writeStringArray(fields);
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel source) {
            return new IDCard(Side.valueOf(source.readString()), source.createStringArray());
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
