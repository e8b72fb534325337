// Stand-in for the CTID SDK's network-ID number with its validity date (yyyyMMdd).
package cn.anicert.verification.lib_identify.third;

public class CtidNum {
    public final String validDate;
    public final String ctidNum;

    public CtidNum(String validDate, String ctidNum) {
        this.validDate = validDate;
        this.ctidNum = ctidNum;
    }
}
