// Stand-in for the Tencent Cloud foundation library, which Maven Central does not serve: only the members this app calls.
// Nothing is signed here, since the COS stand-in stores files locally; the keys are only kept.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {
    public final String secretId;
    public final String secretKey;
    public final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.keyDuration = keyDuration;
    }
}
