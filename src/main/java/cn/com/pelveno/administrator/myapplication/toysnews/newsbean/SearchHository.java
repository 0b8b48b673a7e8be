/*
 * Plain entity read and written by SearchHositoryDao, whose readEntity passes id, name and type to
 * the three-argument constructor in column order.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

/**
 * One stored search term (greenDAO entity, table SEARCH_HOSITORY); type 1 is a news search.
 */
public class SearchHository {
    /**
     * Null until the row is inserted; the DAO then sets the row id.
     */
    private Long id;
    private String name;
    private int type;

    public SearchHository() {
    }

    public SearchHository(Long id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
