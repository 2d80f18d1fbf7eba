package sy.doorplay.http.param;

// 切换设备接口入参
public class UpdateDeviceParam {
    // mac 地址
    public String GDL_MacNo;
    // 硬件类型
    public String GDL_Type;
}
