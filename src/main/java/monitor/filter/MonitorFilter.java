/*
 * Marks a network handler method and lists the NetworkType values it accepts. RUNTIME retention is
 * what lets MonitorScanner find it through getAnnotations. The Kotlin meta-annotations mirror the
 * same rules for Kotlin functions and accessors.
 */
package monitor.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import monitor.network.NetworkType;

/**
 * 网络过滤
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER})
public @interface MonitorFilter {
    // Defaults to all three types, so a bare annotation accepts every state.
    public NetworkType[] monitorFilter() default {NetworkType.CELLULAR, NetworkType.WIFI, NetworkType.NONE};
}
