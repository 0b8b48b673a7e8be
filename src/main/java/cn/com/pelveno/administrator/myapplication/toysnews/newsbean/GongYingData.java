/*
 * GongYingData is a pair of type id and type name. The only constructor sets both.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class GongYingData {
    public int typeId;
    public String typeName;

    public GongYingData(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
}
