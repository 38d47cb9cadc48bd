package dradavel.Health_Tips_in_Hindi;

/** One post of the posts API. */
public class GatterSetter {

    private String strId;
    private String strSlug;
    private String strTitle;
    private String strContent;
    private String strContentImage;

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrSlug() {
        return strSlug;
    }

    public void setStrSlug(String strSlug) {
        this.strSlug = strSlug;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrContentImage() {
        return strContentImage;
    }

    public void setStrContentImage(String strContentImage) {
        this.strContentImage = strContentImage;
    }
}
