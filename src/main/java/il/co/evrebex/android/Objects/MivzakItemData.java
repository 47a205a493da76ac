/*
 * Holds one item's seven text fields and lets Android carry it between components inside a Parcel.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package il.co.evrebex.android.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class MivzakItemData implements Parcelable {

    public String docID;
    public String title;
    public String subTitle;
    public String text;
    public String date;
    public String time;
    public String relatedArticle;

    public MivzakItemData(String docID, String title, String subTitle, String text, String date, String time, String relatedArticle) {
        this.docID = docID;
        this.title = title;
        this.subTitle = subTitle;
        this.text = text;
        this.date = date;
        this.time = time;
        this.relatedArticle = relatedArticle;
    }


    /**
     * Parcel strings are read by position, not by name, so this order must match writeToParcel
     * field for field. A new field has to be added at the same position in both methods, or every
     * later field would receive the wrong value.
     */
    protected MivzakItemData(Parcel in) {
        this.docID = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.text = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.relatedArticle = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances from a Parcel,
     * and to allocate typed arrays when a list or array of items is unparcelled.
     */
    public static final Creator<MivzakItemData> CREATOR = new Creator<MivzakItemData>() {
        @Override
        public MivzakItemData createFromParcel(Parcel in) {
            return new MivzakItemData(in);
        }

        @Override
        public MivzakItemData[] newArray(int size) {
            return new MivzakItemData[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because the item holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.docID);
        parcel.writeString(this.title);
        parcel.writeString(this.subTitle);
        parcel.writeString(this.text);
        parcel.writeString(this.date);
        parcel.writeString(this.time);
        parcel.writeString(this.relatedArticle);
    }
}
