// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String appid;
    final String region;
    final boolean https;

    CosXmlServiceConfig(Builder builder) {
        appid = builder.appid;
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        String appid;
        String region;
        boolean https;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
