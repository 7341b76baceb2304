/*
 * Holds one card spread of a deck, or one guidebook row, and carries it between screens as a
 * Parcelable. The Parcel constructor reads in the same order that writeToParcel writes.
 */
package au.com.quavaro.oraclecards.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card spread (card selection) of a deck; the guidebook reuses it for its rows.
 */
public class CardBean implements Parcelable {
    /**
     * Kept as a String, unlike the int ids of the other beans, so it goes through the Parcel with
     * writeString and readString.
     */
    private String cardId;
    private String card_selection_image;
    private String card_selection_title;
    private int no_of_card;
    private String title;
    private String description;
    private int sequence;
    private String cardName;
    private String cardImage;

    public CardBean() {
    }

    /**
     * Reads seven strings and two ints in the order writeToParcel writes them: cardId, selection
     * image, selection title, no_of_card, title, description, sequence, card name, card image. Any
     * change must be made at the same position in both methods.
     */
    protected CardBean(Parcel in) {
        cardId = in.readString();
        card_selection_image = in.readString();
        card_selection_title = in.readString();
        no_of_card = in.readInt();
        title = in.readString();
        description = in.readString();
        sequence = in.readInt();
        cardName = in.readString();
        cardImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the matching readString gives null back, so fields left
        // unset survive the round trip as null.
        dest.writeString(cardId);
        dest.writeString(card_selection_image);
        dest.writeString(card_selection_title);
        dest.writeInt(no_of_card);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(sequence);
        dest.writeString(cardName);
        dest.writeString(cardImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CategoryBean rebuilds its list of spreads through this creator with createTypedArrayList.
     */
    public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCard_selection_image() {
        return card_selection_image;
    }

    public void setCard_selection_image(String card_selection_image) {
        this.card_selection_image = card_selection_image;
    }

    public String getCard_selection_title() {
        return card_selection_title;
    }

    public void setCard_selection_title(String card_selection_title) {
        this.card_selection_title = card_selection_title;
    }

    public int getNo_of_card() {
        return no_of_card;
    }

    public void setNo_of_card(int no_of_card) {
        this.no_of_card = no_of_card;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }
}
