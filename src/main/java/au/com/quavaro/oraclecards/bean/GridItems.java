package au.com.quavaro.oraclecards.bean;

/**
 * One cell of a dashboard grid page.
 */
public class GridItems {
    private CategoryBean categoryBean;

    /**
     * Holds the deck by reference, so changes to the bean show in the cell.
     */
    public GridItems(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    public CategoryBean getCategoryBean() {
        return categoryBean;
    }
}
