package cn.drarenia.regularbuyer.bean;

/**
 * An entry of the sorted pickers and the search list: name, number (price range or date) and the
 * search keys, plus the goods fields the search list shows.
 */
public class SortModel {
    public String name;
    public String number;
    /** The number without hyphens and whitespace, never null. */
    public String simpleNumber;
    /** Never null. */
    public String sortKey;
    public SortToken sortToken = new SortToken();
    public String groupID;
    /** Unit text. */
    public String post;
    /** Image url. */
    public String photo;
    /** Image height divided by width, as text. */
    public String companyId;

    public SortModel(String name, String number, String sortKey, boolean flag, String groupID,
                     String post, String photo, String companyId) {
        this.name = name;
        this.number = number;
        this.simpleNumber = number == null ? "" : number.replaceAll("-|\\s", "");
        this.sortKey = sortKey == null ? "" : sortKey;
        this.groupID = groupID;
        this.post = post;
        this.photo = photo;
        this.companyId = companyId;
    }
}
