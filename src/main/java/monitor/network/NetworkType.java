/*
 * The three states NetworkDetector reports; NONE also covers failures.
 */
package monitor.network;

public enum NetworkType {
    WIFI,
    CELLULAR,
    NONE
}
