package com.evtetec.id.android.annotation;

import com.evtetec.id.android.DIDLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.ConstructorSignature;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Bytecode weaving class which will trace the execution time of tagged methods.
 * <p>
 *     @DIDTrace will it use wherever you would like the execution time to be counted.
 * </p>
 */
@Aspect
public class TraceAspect {

    /**
     * 计时器在表中保留的最长时间（毫秒）
     */
    private static final long MAX_STOPWATCH_TIME = 20000;

    /**
     * 匹配有DIDTrace注解的方法
     */
    private static final String POINTCUT_METHOD =
            "execution(@com.evtetec.id.android.annotation.DIDTrace * *(..))";

    /**
     * 匹配有DIDTrace注解的构造函数
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@com.evtetec.id.android.annotation.DIDTrace *.new(..))";

    private static Boolean enabled = null;
    private Map<String, StopWatch> stopWatchMap = new ConcurrentHashMap<>();
    public static TraceAspect ajc$perSingletonInstance;
    private static Throwable initFailureCause;

    /**
     * Tags the class constructor when the pointcut is met.
     * 匹配有DIDTrace注解的构造函数
     */
    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedWithDIDTrace() {
    }

    /**
     * Tags the annotated methods when the pointcut is met.
     * 匹配有DIDTrace注解的方法
     */
    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDIDTrace() {
    }

    static {
        try {
            initSingleton();
        } catch (Throwable ajc$initFailureCause) {
            initFailureCause = ajc$initFailureCause;
        }
    }

    /**
     * 初始化TraceAspect实例
     */
    private static void initSingleton() {
        ajc$perSingletonInstance = new TraceAspect();
    }

    public static TraceAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            // Carries the exception caught during static initialization as the cause.
            throw new NoAspectBoundException("com.evtetec.id.android.annotation.TraceAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * Given the join point, append it with the target execution time.
     *
     * @param startTrace 开始位置
     * @param endTrace 结束位置
     * @param elapsedTimeMillis 毫秒
     * @return  格式化消息
     */
    private String buildLogMessage(String startTrace, String endTrace, long elapsedTimeMillis) {
        StringBuilder builder = new StringBuilder();
        builder.append("TRACE --> ");
        // When start and end match, only one name is shown, giving "TRACE --> login --> [12ms]".
        builder.append(startTrace.equalsIgnoreCase(endTrace) ?
                endTrace :
                "total time from " + startTrace + " --> " + endTrace);
        builder.append(" --> [");
        builder.append(elapsedTimeMillis);
        builder.append("ms]");
        return builder.toString();
    }

    private String getClassName(Signature signature){
        String className = signature.getDeclaringType().getName();
        final int lastDotPosition = className.lastIndexOf('.');
        if (lastDotPosition != -1) {
            // Keeps only the simple name, so "a.b.Foo" becomes "Foo". Nested classes keep their
            // "Outer$Inner" form.
            className = className.substring(lastDotPosition + 1);
        }
        return className;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Check is build the application, if it has no specific boolean "DEBUG" in the BuildConfig, it
     * will be considered as a release build.
     *
     * @return T/F
     */
    private static boolean isDebugBuild() {

        // The result is cached after the first lookup. Any failure to find ActivityThread, the
        // app's BuildConfig or its DEBUG field counts as a release build.
        if (enabled == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                String packageName = (String) activityThread.getMethod("currentPackageName").invoke(null, (Object[]) null);
                Field buildConfigField = Class.forName(packageName + ".BuildConfig").getField("DEBUG");
                buildConfigField.setAccessible(true);
                enabled = buildConfigField.getBoolean(null);
            } catch (Throwable ignored) {
                enabled = false;
            }
        }

        return enabled;
    }

    /**
     * Removes timers greater than MAX_STOPWATCH_TIME milliseconds.  This is a leak safety for
     * the start timers we populate to calculate execution times.
     */
    private void removeStaleTimers() {
        Iterator<Map.Entry<String, StopWatch>> iter = stopWatchMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, StopWatch> stopWatchEntry = iter.next();
            if (stopWatchEntry.getValue().getElapsedTimeMillis() >= MAX_STOPWATCH_TIME) {
                iter.remove();
            }
        }
    }

    @Around("methodAnnotatedWithDIDTrace() || constructorAnnotatedWithDIDTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // If app code is not debuggable, skip tracing and just return
        if (!isDebugBuild()) {
            // In release builds, calls run without any timing or use of the timer map.
            return joinPoint.proceed();
        }

        Signature signature = joinPoint.getSignature();
        String className = getClassName(signature);
        String startTrace = "";
        String endTrace = "";

        if (signature instanceof MethodSignature) {
            Method method = ((MethodSignature) signature).getMethod();
            startTrace = method.getName();
            DIDTrace didTrace = method.getAnnotation(DIDTrace.class);
            if(null != didTrace) {
                endTrace = didTrace.traceUntilMethod();
            }
        } else if (signature instanceof ConstructorSignature) {
            Constructor<?> ctor = ((ConstructorSignature) signature).getConstructor();
            DIDTrace didTrace = ctor.getAnnotation(DIDTrace.class);
            if(null != didTrace) {
                endTrace = didTrace.traceUntilMethod();

            }
            // A constructor uses the simple class name as its label. This is also the key under
            // which it can end a pending span.
            startTrace = className;
        }

        // StopWatch过程控制，开始stop时和结束stop时都在这里实现
        StopWatch stopWatch;
        // Timers are keyed by end-method name. A call with no end method may therefore close a
        // span started earlier.
        if (endTrace.isEmpty()) {
            // Removing the timer means each stored span is reported at most once.
            stopWatch = stopWatchMap.remove(startTrace);
            if (stopWatch != null) {
                // If the call throws, the removed timer is dropped without stopping.
                final Object toReturn = joinPoint.proceed();
                stopWatch.stop();
                if (null != startTrace) {
                    DIDLogger.d(className, buildLogMessage(stopWatch.getOrigin(), startTrace, stopWatch.getTotalTimeMillis()));
                }
                return toReturn;
            }
        }

        // 开启计数器StopWatch
        stopWatch = new StopWatch(startTrace);
        final Object toReturn = joinPoint.proceed();
        if (!endTrace.isEmpty()) {
            // Keep the timer running until the traced end method is reached
            stopWatchMap.put(endTrace, stopWatch);
        } else {
            stopWatch.stop();
            if (null != startTrace) {
                DIDLogger.d(className, buildLogMessage(stopWatch.getOrigin(), startTrace, stopWatch.getTotalTimeMillis()));
            }
        }

        // Remove any stray timers that have exceeded maximum time
        removeStaleTimers();
        return toReturn;
    }
}
