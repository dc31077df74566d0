/*
 * Serializable holder for one search entry: a keyword, its SearchType and a Date. Only the keyword
 * can be read back; type and date have setters alone.
 */
package th.co.lorlelin.app.search;

import java.io.Serializable;
import java.util.Date;

public class RecentSearchVO implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7990104710294014936L;
    
    private String     keyword;
    private SearchType searchType;
    private Date       searchDate;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

}
