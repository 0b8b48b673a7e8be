package cn.com.pelveno.administrator.myapplication.entity;

/**
 * Row of the PRODUC_HISTORY table. Only DaoSession names this entity, so it holds just its key.
 */
public class ProducHistory {
    private Long id;

    public ProducHistory(Long id) {
        this.id = id;
    }

    public ProducHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
