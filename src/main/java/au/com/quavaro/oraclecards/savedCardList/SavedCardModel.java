/*
 * Holds one saved card reading for display and for passing between screens. The list screen fills
 * it from the service reply, and the adapter reads its display strings and sets its row position.
 * writeToParcel and the Parcel constructor let it travel inside an Intent, so the two must write
 * and read the same fields in the same order.
 */
package au.com.quavaro.oraclecards.savedCardList;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class SavedCardModel implements Parcelable {
    private String imagePath;
    private String title;
    private String cardName;
    private String dateTime;
    private String cardTitleJson;
    private int databaseId;
    /**
     * Row index set by the adapter at bind time; it is not parcelled, so a copy rebuilt from a
     * Parcel starts at 0.
     */
    private int position = 0;
    private ArrayList<CardListingBean> selectedCardList;
    private CategoryBean categoryBean;
    private int numberOfCards;

    public SavedCardModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, five strings, card list,
     * deck, card count. A new field must go at the same place in both methods.
     */
    protected SavedCardModel(Parcel in) {
        databaseId = in.readInt();
        imagePath = in.readString();
        title = in.readString();
        cardName = in.readString();
        dateTime = in.readString();
        cardTitleJson = in.readString();
        // Gives null if a null list was written, otherwise a new list of CardListingBean built
        // through its CREATOR.
        selectedCardList = in.createTypedArrayList(CardListingBean.CREATOR);
        // The class loader of CategoryBean lets the nested parcelable's class be found while
        // reading.
        categoryBean = in.readParcelable(CategoryBean.class.getClassLoader());
        numberOfCards = in.readInt();
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public String getCardTitleJson() {
        return cardTitleJson;
    }

    public void setCardTitleJson(String cardTitleJson) {
        this.cardTitleJson = cardTitleJson;
    }

    /**
     * Returned as a List although stored as an ArrayList, which the list screen relies on when it
     * casts the value for an Intent extra.
     */
    public List<CardListingBean> getSelectedCardList() {
        return selectedCardList;
    }

    public void setSelectedCardList(ArrayList<CardListingBean> selectedCardList) {
        this.selectedCardList = selectedCardList;
    }

    public CategoryBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    public int getNumberOfCards() {
        return numberOfCards;
    }

    public void setNumberOfCards(int numberOfCards) {
        this.numberOfCards = numberOfCards;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(databaseId);
        dest.writeString(imagePath);
        dest.writeString(title);
        dest.writeString(cardName);
        dest.writeString(dateTime);
        dest.writeString(cardTitleJson);
        dest.writeTypedList(selectedCardList);
        dest.writeParcelable(categoryBean, flags);
        dest.writeInt(numberOfCards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; newArray only allocates the array and leaves every slot
     * null.
     */
    public static final Creator<SavedCardModel> CREATOR = new Creator<SavedCardModel>() {
        @Override
        public SavedCardModel createFromParcel(Parcel in) {
            return new SavedCardModel(in);
        }

        @Override
        public SavedCardModel[] newArray(int size) {
            return new SavedCardModel[size];
        }
    };
}
