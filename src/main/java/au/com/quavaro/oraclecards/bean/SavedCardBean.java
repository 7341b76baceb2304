package au.com.quavaro.oraclecards.bean;

/**
 * A reading to be saved in the local table: the deck, the spread, a title and the card ids as a
 * JSON array text.
 */
public class SavedCardBean {
    private int deckId;
    private int cardSelectionId;
    private String title;
    /**
     * The card ids as JSON array text; a three-card reading holds three ids, e.g. "[12,7,31]".
     */
    private String cardIds;

    public int getDeckId() {
        return deckId;
    }

    public void setDeckId(int deckId) {
        this.deckId = deckId;
    }

    public int getCardSelectionId() {
        return cardSelectionId;
    }

    public void setCardSelectionId(int cardSelectionId) {
        this.cardSelectionId = cardSelectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardIds() {
        return cardIds;
    }

    public void setCardIds(String cardIds) {
        this.cardIds = cardIds;
    }
}
