package cn.com.pelveno.administrator.myapplication.entity;

/**
 * A product the user viewed, kept in the local PRODUCT_FOOT_PRINTS table. userId holds the login
 * token of the viewer; time is the last view in milliseconds; price is kept as text.
 */
public class ProductFootPrints {
    private Long id;
    private String userId;
    private long pId;
    private long time;
    private String city;
    private String photo;
    private String price;
    private String title;
    private String year;

    public ProductFootPrints(Long id, String userId, long pId, long time, String city, String photo,
            String price, String title, String year) {
        this.id = id;
        this.userId = userId;
        this.pId = pId;
        this.time = time;
        this.city = city;
        this.photo = photo;
        this.price = price;
        this.title = title;
        this.year = year;
    }

    public ProductFootPrints() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** Takes the product's cash as the DTO gives it; it is stored as text, null stays null. */
    public void setPrice(Double price) {
        this.price = price == null ? null : String.valueOf(price);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
