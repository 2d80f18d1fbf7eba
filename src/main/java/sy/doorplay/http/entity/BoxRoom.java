package sy.doorplay.http.entity;

//现存房间列表
public class BoxRoom {

    /**
     * All four fields start as empty strings.
     */
    public String R_ID="";
    public String RR_Name="";//区域名称，个别有问题
    public String RT_Name="";//房间类型

    public String R_Name="";//门牌号
}
