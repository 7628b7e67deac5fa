/*
 * Holds one registered handler: the object to call on, the reflected method and the NetworkType
 * values it accepts. The fields are public and are also reachable through the getters and setters.
 * Any part may be null, and the no-argument constructor leaves all three null.
 */
package monitor;

import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

import monitor.network.NetworkType;

public final class MonitorBinding {

    public MonitorBinding(@Nullable Object target, @Nullable Method method, @Nullable NetworkType[] filters) {
        this.target = target;
        this.method = method;
        this.filters = filters;
    }

    @Nullable
    public final Object getTarget() {
        return target;
    }

    @Nullable
    public final Method getMethod() {
        return method;
    }

    @Nullable
    public final NetworkType[] getFilters() {
        return filters;
    }

    public final void setTarget(@Nullable Object target) {
        this.target = target;
    }

    public final void setMethod(@Nullable Method method) {
        this.method = method;
    }

    public final void setFilters(@Nullable NetworkType[] filters) {
        this.filters = filters;
    }

    public MonitorBinding() {
        this(null, null, null);
    }

    @Nullable
    public Object target;
    @Nullable
    public Method method;
    @Nullable
    public NetworkType[] filters;

}
