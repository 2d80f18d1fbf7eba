/*
 * Dish record that Android can pass between components as a Parcel. writeToParcel writes the
 * fields in one fixed order, and the Parcel constructor reads them back in that same order. The
 * two lists must therefore change together, because a mismatch shifts every later field. Prices
 * are floats, IsHot is an int, and the rest are strings.
 */
package sy.doorplay.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Food implements Parcelable {


    public String CPYQ_ID;
    public String FD_DanWei;
    public String FD_ID;
    public String FD_MaiCount;
    public String FD_MaiSongKeLeiJia;
    public String FD_MaiSongGuoDiXiao;
    public String FD_Name;
    public String FD_PicUID="";
    public float FD_Price=0.00f;
    public String FD_SongCount;
    public float FD_VipPrice=0.00f;
    //2-生鲜快餐 5-生鲜菜品 7-自由菜品
    public String FT_CunJiuFlag;
    //存酒天数，开台日（sql Day('查询日期')）减结账日 >= 7天，整个套台 存酒
    public String FT_CunJiuTianShu_KaiPing;
    public String FT_Flag;
    public String FT_ID;
    public int IsHot=0;//0不热销，1热销

    public String RowVer;

    public String SoldOut="";//1-售罄，2-限售
    public String BuyFree="";//注意只在套内子项中才使用

    /**
     * Reads each field in the order writeToParcel wrote it; FD_MaiSongGuoDiXiao comes before
     * FD_MaiSongKeLeiJia here, which differs from the declaration order.
     */
    protected Food(Parcel in) {
        CPYQ_ID = in.readString();
        FD_DanWei = in.readString();
        FD_ID = in.readString();
        FD_MaiCount = in.readString();
        FD_MaiSongGuoDiXiao = in.readString();
        FD_MaiSongKeLeiJia = in.readString();
        FD_Name = in.readString();
        FD_PicUID = in.readString();
        FD_Price = in.readFloat();
        FD_SongCount = in.readString();
        FD_VipPrice = in.readFloat();
        FT_CunJiuFlag = in.readString();
        FT_CunJiuTianShu_KaiPing = in.readString();
        FT_Flag = in.readString();
        FT_ID = in.readString();
        IsHot = in.readInt();
        RowVer = in.readString();
        SoldOut=in.readString();
        BuyFree=in.readString();
    }

    /**
     * Empty constructor for building a Food without a Parcel; fields keep their declared defaults.
     */
    public Food() {

    }

    /**
     * Android looks up this static CREATOR to rebuild Food objects and arrays from a Parcel.
     */
    public static final Creator<Food> CREATOR = new Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel in) {
            return new Food(in);
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the three non-string fields use writeFloat and writeInt to match the
     * reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CPYQ_ID);
        dest.writeString(FD_DanWei);
        dest.writeString(FD_ID);
        dest.writeString(FD_MaiCount);
        dest.writeString(FD_MaiSongGuoDiXiao);
        dest.writeString(FD_MaiSongKeLeiJia);
        dest.writeString(FD_Name);
        dest.writeString(FD_PicUID);
        dest.writeFloat(FD_Price);
        dest.writeString(FD_SongCount);
        dest.writeFloat(FD_VipPrice);
        dest.writeString(FT_CunJiuFlag);
        dest.writeString(FT_CunJiuTianShu_KaiPing);
        dest.writeString(FT_Flag);
        dest.writeString(FT_ID);
        dest.writeInt(IsHot);
        dest.writeString(RowVer);
        dest.writeString(SoldOut);
        dest.writeString(BuyFree);
    }
}
