// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.tag.ACLAccount;

public class PutBucketRequest extends CosXmlRequest {
    String acl;
    ACLAccount readWrite;

    public PutBucketRequest(String bucket) {
        super(bucket, "/");
    }

    public void setXCOSACL(String acl) {
        this.acl = acl;
    }

    public void setXCOSReadWrite(ACLAccount account) {
        readWrite = account;
    }
}
