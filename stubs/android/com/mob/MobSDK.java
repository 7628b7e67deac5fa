// Stand-in for MobTech MobSDK, which Maven Central does not serve: only the members this app calls.
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    /** Records the user's privacy-policy answer; the callback (always null here) is not used. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
