// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class ACLAccount {
    public final List<String> accounts = new ArrayList<>();

    public void addAccount(String ownerUin, String subUin) {
        accounts.add(ownerUin + "/" + subUin);
    }
}
