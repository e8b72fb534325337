// Stand-in for the CTID SDK's call result: a code (0 = success), a message and the value.
package cn.anicert.verification.lib_identify.third;

public class Result<T> {
    public final int code;
    public final String msg;
    public final T value;

    public Result(int code, String msg, T value) {
        this.code = code;
        this.msg = msg;
        this.value = value;
    }
}
