/*
 * Holds one author of a deck and carries it between screens as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them.
 */
package au.com.quavaro.oraclecards.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One author of a deck, as the deck list sends it.
 */
public class AuthorBean implements Parcelable {
    private int id;
    private String authorName;
    private String authorImage;
    private String url;
    private String description;
    private int deckId;

    public AuthorBean() {
    }

    /**
     * The read order must match writeToParcel: id, name, image, url, description, deck id. A field
     * added at a different place in one of the two methods shifts every later value into the wrong
     * field.
     */
    protected AuthorBean(Parcel in) {
        id = in.readInt();
        authorName = in.readString();
        authorImage = in.readString();
        url = in.readString();
        description = in.readString();
        deckId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(authorName);
        dest.writeString(authorImage);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeInt(deckId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CategoryBean rebuilds its author list through this creator with createTypedArrayList.
     */
    public static final Creator<AuthorBean> CREATOR = new Creator<AuthorBean>() {
        @Override
        public AuthorBean createFromParcel(Parcel in) {
            return new AuthorBean(in);
        }

        @Override
        public AuthorBean[] newArray(int size) {
            return new AuthorBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeckId(int deckId) {
        this.deckId = deckId;
    }
}
