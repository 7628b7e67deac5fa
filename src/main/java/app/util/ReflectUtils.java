/*
 * Reflection helpers. invokeMethod calls a method declared on the target's own class, private ones
 * included. fixInputMethodManagerLeak nulls out view references held in fields of an
 * InputMethodManager. Argument pairs a value with the parameter type used to find the method.
 * Every reflective failure is either ignored or only printed, so callers get no result or error
 * back.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static final String TAG = "Reflector";


    public static void invokeMethod(Object target, String method, Argument... arguments) {
        // A null target does nothing.
        if (target == null) return;
        try {
            Class[] argumentsClass = arguments == null ? new Class[0] : new Class[arguments.length];
            Object[] argumentsObject = arguments == null ? new Object[0] : new Object[arguments.length];
            if (arguments != null) {
                for (int i = 0, len = argumentsClass.length; i < len; i++) {
                    argumentsClass[i] = arguments[i].getType();
                    argumentsObject[i] = arguments[i].getValue();
                }
            }

            // getDeclaredMethod searches only the target's concrete class, not its superclasses,
            // and needs exact parameter types; a method taking int needs Argument(5, int.class),
            // not Integer.class.
            Method invokeMethod = target.getClass().getDeclaredMethod(method, argumentsClass);
            invokeMethod.setAccessible(true);
            invokeMethod.invoke(target, argumentsObject);
        } catch (Throwable ignored) {
        }
    }

    // Clears the views InputMethodManager still holds for the given context.
    public static void fixInputMethodManagerLeak(Context context, InputMethodManager manager) {
        if (context == null) return;

        // Fields are checked in this order; each is cleared only when it holds a View whose
        // context is the given one.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object editorTmp;
        for (String param : arr) {
            try {
                field = manager.getClass().getDeclaredField(param);
                if (!field.isAccessible()) field.setAccessible(true);
            } catch (Throwable e) {
                e.printStackTrace();
                continue;
            }
            try {
                editorTmp = field.get(manager);
                if (editorTmp != null && editorTmp instanceof View) {
                    View view = (View) editorTmp;
                    // A view from another context ends the whole loop, so the remaining fields
                    // stay untouched.
                    if (view.getContext() == context) {
                        field.set(manager, null);
                    } else {
                        String msg = "fixInputMethodManagerLeak break, context is not suitable, get_context=" + view.getContext() + " dest_context=" + context;
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type is given explicitly because a primitive parameter or a declared supertype cannot be
     * recovered from the value, and a null value has no class at all.
     */
    public static final class Argument {
        public final Class<?> type;
        public final Object value;

        public Argument(Object value, Class<?> type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class<?> getType() {
            return type;
        }
    }


}
