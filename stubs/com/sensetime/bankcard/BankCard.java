/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the fields read from a bank
 * card.
 */
package com.sensetime.bankcard;

import android.os.Parcel;

import com.sensetime.card.Card;

/**
 * A parcelable bank card built from five strings, which go into the parcel as one string array in
 * constructor order and are read back by index.
 */
public class BankCard extends Card {
    private final String number;
    private final String bankName;
    private final String bankIdentificationNumber;
    private final String cardName;
    private final String cardType;

    public BankCard(String number, String bankName, String bankIdentificationNumber, String cardName, String cardType) {
        this.number = number;
        this.bankName = bankName;
        this.bankIdentificationNumber = bankIdentificationNumber;
        this.cardName = cardName;
        this.cardType = cardType;
    }

    public String getNumber() {
        return number;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankIdentificationNumber() {
        return bankIdentificationNumber;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{number, bankName, bankIdentificationNumber, cardName, cardType});
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            String[] fields = source.createStringArray();
            return new BankCard(fields[0], fields[1], fields[2], fields[3], fields[4]);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
