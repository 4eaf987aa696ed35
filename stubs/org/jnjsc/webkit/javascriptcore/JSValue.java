// Stand-in for the (unavailable) native JavaScriptCore binding: hands the work to Rhino.
package org.jnjsc.webkit.javascriptcore;

import org.mozilla.javascript.Context;

/** A JS value in a JSContext, held as a Rhino value. */
public class JSValue {
    final JSContext context;
    final Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public JSValue(JSContext context, String value) {
        this(context, (Object) value);
    }

    /** Converts to an object; undefined and null throw a TypeError. */
    public JSObject toObject() {
        return context.run(cx -> new JSObject(context, Context.toObject(value, context.object)));
    }
}
