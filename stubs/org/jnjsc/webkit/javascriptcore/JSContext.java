// Stand-in for the (unavailable) native JavaScriptCore binding: hands the work to Rhino.
package org.jnjsc.webkit.javascriptcore;

import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** A script context; as a JSObject it stands for the global object. */
public class JSContext extends JSObject {
    /** Interpreted mode, ES6; every call enters and exits a Rhino Context through this factory. */
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    /** Reentrant, so JS -> Java -> JS on one thread works while other threads wait their turn. */
    private final ReentrantLock lock = new ReentrantLock();

    public JSContext() {
        super(null, FACTORY.<Scriptable>call(Context::initStandardObjects));
    }

    /** Runs the action holding this context's lock, inside an entered Rhino Context. */
    <T> T run(ContextAction<T> action) {
        lock.lock();
        try {
            return FACTORY.call(action);
        } finally {
            lock.unlock();
        }
    }

    public void property(String name, Object value) {
        run(cx -> {
            ScriptableObject.putProperty(object,
                    name, value instanceof JSObject o ? o.object : Context.javaToJS(value, object));
            return null;
        });
    }

    public JSValue property(String name) {
        return run(cx -> {
            Object value = ScriptableObject.getProperty(object, name);
            return new JSValue(this, value == Scriptable.NOT_FOUND ? Undefined.instance : value);
        });
    }

    public JSValue evaluateScript(String script) {
        return run(cx -> new JSValue(this, cx.evaluateString(object, script, "script", 1, null)));
    }

    /** Nothing native to release: the Rhino scope is reclaimed by the garbage collector. */
    public void close() {
    }
}
