/*
 * Company entry with logo, hall id, name, id and a list of its products, each product holding a
 * name, picture and id; all fields are public and set directly.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class SourceCompanyDto implements Serializable {

    public String logo;
    public long hallId;
    public String companyName;
    public long id;
    public List<Product> products;

    public static class Product {
        public String name;
        public String pic;
        public long id;

        /**
         * Builds a debug string such as Product{id=7, name='Car', pic='a.png'}; null fields print
         * as null.
         */
        @Override
        public String toString() {
            return "Product{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }
}
