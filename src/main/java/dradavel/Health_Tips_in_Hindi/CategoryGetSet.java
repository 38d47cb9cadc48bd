package dradavel.Health_Tips_in_Hindi;

/** One tile of the category strip: its slug in the posts API, its label and its icon. */
public class CategoryGetSet {

    private String strSlug;
    private String strCategory;
    private int intIcons;

    public String getStrSlug() {
        return strSlug;
    }

    public void setStrSlug(String strSlug) {
        this.strSlug = strSlug;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public int getIntIcons() {
        return intIcons;
    }

    public void setIntIcons(int intIcons) {
        this.intIcons = intIcons;
    }
}
