// Stand-in for OkHttpFinal's configuration (cn.finalteam.okhttpfinal): holds the request timeout
// in milliseconds that OkHttpFinal.init gives to its OkHttp client.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeout = builder.timeout;
    }

    public static class Builder {
        private long timeout;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
