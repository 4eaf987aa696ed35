// Stand-in for the (unavailable) native JavaScriptCore binding: hands the work to Rhino.
package org.jnjsc.webkit.javascriptcore;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** A JS object in a JSContext, backed by a Rhino Scriptable. */
public class JSObject {
    final JSContext context;
    final Scriptable object;

    /** Wraps an existing JS object; a null context means this object is the context itself. */
    JSObject(JSContext context, Scriptable object) {
        this.context = context != null ? context : (JSContext) this;
        this.object = object;
    }

    /**
     * Creates a JS object with one own enumerable function per method of iface, each calling that
     * method on this Java instance whatever `this` the script calls it with.
     */
    public JSObject(JSContext context, Class<?> iface) {
        this.context = context;
        this.object = context.run(cx -> {
            Scriptable obj = cx.newObject(context.object);
            for (Method method : iface.getMethods()) {
                ScriptableObject.putProperty(obj, method.getName(), new LambdaFunction(context.object,
                        method.getName(), method.getParameterCount(), (c, scope, thisObj, args) -> invoke(method, args)));
            }
            return obj;
        });
    }

    private Object invoke(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArgs = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < args.length ? args[i] : null;
            javaArgs[i] = arg == null || arg instanceof Undefined ? null
                    : types[i] == String.class ? Context.toString(arg) : Context.jsToJava(arg, types[i]);
        }
        try {
            Object result = method.invoke(this, javaArgs);
            return method.getReturnType() == void.class ? Undefined.instance : Context.javaToJS(result, context.object);
        } catch (ReflectiveOperationException e) {
            // Unwraps InvocationTargetException; scripts can catch the result with try/catch.
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    /** Calls this object as a function; a null thisObj means the global object. */
    public JSValue callAsFunction(JSObject thisObj, JSValue[] args) {
        return context.run(cx -> {
            if (!(object instanceof Function function)) {
                throw ScriptRuntime.notFunctionError(object);
            }
            Object[] jsArgs = args == null ? new Object[0] : Arrays.stream(args).map(a -> a.value).toArray();
            Scriptable self = thisObj == null ? context.object : thisObj.object;
            return new JSValue(context, function.call(cx, context.object, self, jsArgs));
        });
    }
}
