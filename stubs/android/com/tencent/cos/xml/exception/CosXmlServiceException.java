// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
