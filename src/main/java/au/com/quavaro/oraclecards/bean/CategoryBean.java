/*
 * Holds one deck with its authors and its card spreads, and carries it between screens as a
 * Parcelable. Fifteen scalar fields go into the Parcel first, then the two lists, and the Parcel
 * constructor reads them back in that same order. Each list element is written by its own bean's
 * writeToParcel and rebuilt by that bean's CREATOR.
 */
package au.com.quavaro.oraclecards.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A deck as the deck list sends it, with its authors and its card spreads.
 */
public class CategoryBean implements Parcelable {
    private int id;
    private String name;
    private String image;
    private String boxImage;
    private String product_id;
    private String nameImage;
    private String backImage;
    private String backgroundImage;
    private String shorDesc;
    private String longDesc;
    private String publishedDate;
    private String publisherName;
    private String isbnNumber;
    private int noOfCard;
    private String cardBuyUrl;
    /**
     * Both lists start empty, so a bean built with the no-arg constructor returns an empty list
     * instead of null until a setter replaces it.
     */
    private ArrayList<AuthorBean> authorBeen = new ArrayList<>();
    private ArrayList<CardBean> cardbean = new ArrayList<>();

    public CategoryBean() {
    }

    /**
     * The order is id, name, image, box image, product_id, name image, back image, background
     * image, short and long descriptions, published date, publisher, ISBN, noOfCard, buy URL, then
     * authors and spreads. A field added at a different place in writeToParcel shifts every later
     * value.
     */
    protected CategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        boxImage = in.readString();
        product_id = in.readString();
        nameImage = in.readString();
        backImage = in.readString();
        backgroundImage = in.readString();
        shorDesc = in.readString();
        longDesc = in.readString();
        publishedDate = in.readString();
        publisherName = in.readString();
        isbnNumber = in.readString();
        noOfCard = in.readInt();
        cardBuyUrl = in.readString();
        // createTypedArrayList gives null when a null list was written, so a list set to null
        // before parcelling comes back null and not empty.
        authorBeen = in.createTypedArrayList(AuthorBean.CREATOR);
        cardbean = in.createTypedArrayList(CardBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(boxImage);
        dest.writeString(product_id);
        dest.writeString(nameImage);
        dest.writeString(backImage);
        dest.writeString(backgroundImage);
        dest.writeString(shorDesc);
        dest.writeString(longDesc);
        dest.writeString(publishedDate);
        dest.writeString(publisherName);
        dest.writeString(isbnNumber);
        dest.writeInt(noOfCard);
        dest.writeString(cardBuyUrl);
        // writeTypedList writes the size first and then each element through
        // AuthorBean.writeToParcel, so the author field order nests inside this one.
        dest.writeTypedList(authorBeen);
        dest.writeTypedList(cardbean);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBoxImage() {
        return boxImage;
    }

    public void setBoxImage(String boxImage) {
        this.boxImage = boxImage;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getNameImage() {
        return nameImage;
    }

    public void setNameImage(String nameImage) {
        this.nameImage = nameImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setShorDesc(String shorDesc) {
        this.shorDesc = shorDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getIsbnNumber() {
        return isbnNumber;
    }

    public void setIsbnNumber(String isbnNumber) {
        this.isbnNumber = isbnNumber;
    }

    public int getNoOfCard() {
        return noOfCard;
    }

    public void setNoOfCard(int noOfCard) {
        this.noOfCard = noOfCard;
    }

    public String getCardBuyUrl() {
        return cardBuyUrl;
    }

    public void setCardBuyUrl(String cardBuyUrl) {
        this.cardBuyUrl = cardBuyUrl;
    }

    /**
     * Returns the bean's own list rather than a copy, so adding to it changes the bean.
     */
    public ArrayList<AuthorBean> getAuthorBeen() {
        return authorBeen;
    }

    /**
     * Keeps the list it is given as it is; a null here stays null until set again.
     */
    public void setAuthorBeen(ArrayList<AuthorBean> authorBeen) {
        this.authorBeen = authorBeen;
    }

    public ArrayList<CardBean> getCardbean() {
        return cardbean;
    }

    public void setCardbean(ArrayList<CardBean> cardbean) {
        this.cardbean = cardbean;
    }
}
