// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml.model;

import java.util.Set;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;
    Set<String> signParams;
    Set<String> signHeaders;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public void setSignParamsAndHeaders(Set<String> params, Set<String> headers) {
        signParams = params;
        signHeaders = headers;
    }
}
