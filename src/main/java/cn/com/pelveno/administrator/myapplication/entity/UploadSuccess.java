/*
 * Bundles an upload result's type code, type name and two ids, and implements Android's Parcelable
 * interface. The public constructor fills all four fields, and the Creator builds instances
 * through the protected Parcel constructor.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadSuccess implements Parcelable {
    public  UploadSuccess(int type, String typeName, long oneId, long twoId){
        this.type = type;
        this.typeName = typeName;
        this.oneId = oneId;
        this.twoId = twoId;
    }

    public int type;
    public String typeName;
    public long oneId;
    public long twoId;

    @Override
    public int describeContents() {
        // Returns 0, meaning the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<UploadSuccess> CREATOR = new Creator<UploadSuccess>() {
        @Override
        public UploadSuccess createFromParcel(Parcel in) {
            return new UploadSuccess(in);
        }

        @Override
        public UploadSuccess[] newArray(int size) {
            return new UploadSuccess[size];
        }
    };

    protected UploadSuccess(Parcel in) {
    }

}
