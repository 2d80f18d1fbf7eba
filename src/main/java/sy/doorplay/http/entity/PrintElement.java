/*
 * One print instruction made of a flag, a value and a size. The flag-only constructor sets value
 * to empty, and the int overload turns 5 into "5". Only the three-argument form sets size;
 * otherwise size stays 0.
 */
package sy.doorplay.http.entity;

public class PrintElement {

    public String flag;
    public String value;
    public int size;

    public PrintElement() {

    }

    public PrintElement(String flag) {
        this.flag=flag;
        this.value="";
    }

    public PrintElement(String flag,String value) {
        this.flag=flag;
        this.value=value;
    }

    public PrintElement(String flag,int value) {
        this.flag=flag;
        this.value=Integer.toString(value);
    }

    public PrintElement(String flag,String value,int size) {
        this.flag=flag;
        this.value=value;
        this.size=size;
    }
}
