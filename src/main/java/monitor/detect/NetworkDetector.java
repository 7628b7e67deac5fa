/*
 * Classifies the device's connection as WIFI, CELLULAR or NONE and tells whether it can reach the
 * internet, using the system connectivity service. Each method picks one of two paths by API
 * level. From Android M up it reads the NetworkCapabilities of a Network, and below M it reads the
 * older NetworkInfo of the active network. An exception is printed and turned into NONE or false
 * instead of reaching the caller. The class holds no state, and INSTANCE is created once in the
 * static block.
 */
package monitor.detect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import monitor.network.NetworkType;

public final class NetworkDetector {

    public static final NetworkDetector INSTANCE;

    @NotNull
    public final NetworkType getNetworkType(@Nullable Context context) {
        NetworkType result;
        Integer val;
        try {
            Object systemService;
            if (context != null) {
                // A null context gives a null manager, which every branch below turns into NONE.
                systemService = context.getSystemService("connectivity");
            } else {
                systemService = null;
            }

            // The instanceof test also covers null, so a missing or unexpected service becomes a
            // null manager rather than a ClassCastException.
            ConnectivityManager connectivityManager = (ConnectivityManager) (systemService instanceof ConnectivityManager ? systemService : null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager != null) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                        // Wi-Fi is tested first, so a network that reports both transports counts
                        // as WIFI; a network with neither of the two transports maps to NONE.
                        if (capabilities != null) {
                            // transport 1 is Wi-Fi, transport 0 is cellular
                            return capabilities.hasTransport(1) ? NetworkType.WIFI : (capabilities.hasTransport(0) ? NetworkType.CELLULAR : NetworkType.NONE);
                        }

                        return NetworkType.NONE;
                    }
                }

                return NetworkType.NONE;
            } else {
                NetworkInfo networkInfo;
                // The labeled block sets val exactly once. The break keeps the type it found, and
                // falling through leaves null when there is no manager or no active network.
                findType:
                {
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            val = networkInfo.getType();
                            break findType;
                        }
                    }

                    val = null;
                }

                // type 0 is mobile, type 1 is Wi-Fi
                if (val != null && val == 0) {
                    result = NetworkType.CELLULAR;
                } else {
                    result = val != null && val == 1 ? NetworkType.WIFI : NetworkType.NONE;
                }

                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = NetworkType.NONE;
        }

        return result;
    }

    /**
     * Unlike getNetworkType, this calls getSystemService on the context directly. A null context
     * throws inside the try and so yields false. Because result starts false, every check that
     * fails on the M path simply leaves it false.
     */
    public final boolean isInternetAvailable(@NotNull Context context) {
        boolean result = false;

        try {
            Object systemService = context.getSystemService("connectivity");
            ConnectivityManager connectivityManager = (ConnectivityManager) (systemService instanceof ConnectivityManager ? systemService : null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager != null) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        // Both capabilities must be present; either one alone leaves result false.
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                        // capability 16 is validated, capability 12 is internet
                        if (capabilities != null && capabilities.hasCapability(16) && capabilities.hasCapability(12)) {
                            result = true;
                        }
                    }
                }
            } else {
                NetworkInfo networkInfo;
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                } else {
                    networkInfo = null;
                }

                // Below M, the active network must be both available and connected.
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    @NotNull
    public final NetworkType getNetworkType(@Nullable Context context, @Nullable Network network) {
        NetworkType result;
        Integer type;
        try {
            Object systemService;
            if (context != null) {
                systemService = context.getSystemService("connectivity");
            } else {
                systemService = null;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) (systemService instanceof ConnectivityManager ? systemService : null);
            NetworkCapabilities capabilities;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager != null) {
                    capabilities = connectivityManager.getNetworkCapabilities(network);
                    // Uses the same Wi-Fi-first order as the other overload; null capabilities
                    // give NONE.
                    if (capabilities != null) {
                        return capabilities.hasTransport(1) ? NetworkType.WIFI : (capabilities.hasTransport(0) ? NetworkType.CELLULAR : NetworkType.NONE);
                    }

                    return NetworkType.NONE;
                }

                return NetworkType.NONE;
            } else {
                NetworkInfo networkInfo;
                findType:
                {
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            type = networkInfo.getType();
                            break findType;
                        }
                    }

                    type = null;
                }

                if (type != null && type == 0) {
                    result = NetworkType.CELLULAR;
                } else {
                    result = type != null && type == 1 ? NetworkType.WIFI : NetworkType.NONE;
                }

                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = NetworkType.NONE;
        }

        return result;
    }

    static {
        NetworkDetector detector = new NetworkDetector();
        INSTANCE = detector;
    }
}
