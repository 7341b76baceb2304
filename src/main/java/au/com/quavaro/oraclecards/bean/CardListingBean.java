/*
 * Holds one card of a deck and carries it between screens as a Parcelable, including its selected,
 * shown and transparent flags. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package au.com.quavaro.oraclecards.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of a deck, with the state it has while it is picked and shown.
 */
public class CardListingBean implements Parcelable {
    private int id;
    private String cardTitle;
    private String description;
    private int sequenceNo;
    private String frontImage;
    private int cardSelectionId;
    private boolean cardSelected;
    private boolean cardShown;
    private boolean transperntView;

    public CardListingBean() {
    }

    /**
     * Reads three ints, three strings and three flag bytes in the order writeToParcel writes them;
     * the three flags must keep their relative order or they swap values.
     */
    protected CardListingBean(Parcel in) {
        id = in.readInt();
        cardTitle = in.readString();
        description = in.readString();
        sequenceNo = in.readInt();
        frontImage = in.readString();
        cardSelectionId = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        cardSelected = in.readByte() != 0;
        cardShown = in.readByte() != 0;
        transperntView = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cardTitle);
        dest.writeString(description);
        dest.writeInt(sequenceNo);
        dest.writeString(frontImage);
        dest.writeInt(cardSelectionId);
        // Each boolean goes into the Parcel as one byte, 1 for true and 0 for false, and the
        // constructor turns it back with a != 0 test.
        dest.writeByte((byte) (cardSelected ? 1 : 0));
        dest.writeByte((byte) (cardShown ? 1 : 0));
        dest.writeByte((byte) (transperntView ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardListingBean> CREATOR = new Creator<CardListingBean>() {
        @Override
        public CardListingBean createFromParcel(Parcel in) {
            return new CardListingBean(in);
        }

        @Override
        public CardListingBean[] newArray(int size) {
            return new CardListingBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public int getCardSelectionId() {
        return cardSelectionId;
    }

    public void setCardSelectionId(int cardSelectionId) {
        this.cardSelectionId = cardSelectionId;
    }

    public boolean isCardSelected() {
        return cardSelected;
    }

    public void setCardSelected(boolean cardSelected) {
        this.cardSelected = cardSelected;
    }

    public boolean isCardShown() {
        return cardShown;
    }

    public void setCardShown(boolean cardShown) {
        this.cardShown = cardShown;
    }

    public boolean isTransperntView() {
        return transperntView;
    }
}
