package sy.doorplay.http.result;

// 买送校验接口结果
public class CheckMaiSongMD5Result {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    /**
     * As an int, index defaults to 0, unlike the string fields above.
     */
    public int index;
}
