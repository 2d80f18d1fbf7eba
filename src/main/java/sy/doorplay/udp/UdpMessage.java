package sy.doorplay.udp;

public class UdpMessage {
    public String identity="c1b1402277";  //是与不是都是请求，回复是返回对应的值
    public int type=0;//0注册，1检测唯一
    public String csid="";  //厅房id 详见报文
    public String csname="";  //厅房名称
    public long time=0;  //客户端点时间

}
