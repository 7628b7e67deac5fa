/*
 * Finds handler methods on an object by reflection and wraps each one in a MonitorBinding, with
 * the object as target and the annotation's NetworkType list as filters. Only methods declared
 * directly on the object's own class are seen, not inherited ones. A method qualifies only when it
 * takes exactly one parameter of type NetworkType and carries MonitorFilter. The scanner holds no
 * state, and INSTANCE is built once in the static block.
 */
package monitor.detect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import monitor.MonitorBinding;
import monitor.filter.MonitorFilter;
import monitor.network.NetworkType;

public final class MonitorScanner {
    public static final MonitorScanner INSTANCE;

    /** 寻找包含 {@link NetworkType} 的监听方法 */
    @NotNull
    public final ArrayList<MonitorBinding> findMonitorBindings(@NotNull Object any) {
        ArrayList<MonitorBinding> result = new ArrayList<>();
        Class clazz = any.getClass();
        Method[] methods = clazz.getDeclaredMethods();

        for (Method method : methods) {
            Class[] parameterTypes = method.getParameterTypes();
            if (1 == parameterTypes.length) {
                Class parameterClass = parameterTypes[0];
                String parameterName = parameterClass.getName();
                String networkTypeName = NetworkType.class.getName();
                // Types are compared by class name, so a parameter of a supertype such as Object
                // does not qualify even though it could accept a NetworkType.
                boolean mismatch = !parameterName.equals(networkTypeName);
                if (!mismatch) {
                    Annotation[] annotations = method.getAnnotations();

                    for (Annotation annotation : annotations) {
                        if (annotation.annotationType().equals(MonitorFilter.class)) {
                            MonitorFilter filterAnnotation = method.getAnnotation(MonitorFilter.class);
                            NetworkType[] filters = filterAnnotation != null ? filterAnnotation.monitorFilter() : null;
                            result.add(new MonitorBinding(any, method, filters));
                        }
                    }
                }
            }
        }

        return result;
    }

    static {
        MonitorScanner scanner = new MonitorScanner();
        INSTANCE = scanner;
    }
}
