/*
 * Six hex color strings for the theme, each preset so that none starts null.
 */
package sy.doorplay.http.entity;

public class RootColor {
    public String themeColor="#000000";//事项出现最深颜色，例如房间空闲时出现的名称
    public String themeGradientColor="#845a32";//渐变色

    public String mainColor="#f39800";//主色,符号主要是在文本与图标中能显示，纯白色下
    public String mainSelectColor="#ffbf00";//主色选中后（对于购物车按钮）

    public String subColor="#d2b17c";//excel表格的表头颜色, v1在手机上global显示

    public String otherColor="#ffffff";//其它事物（例如菜品列表的背景），主要是不能和其它中的一方背景相同
}
