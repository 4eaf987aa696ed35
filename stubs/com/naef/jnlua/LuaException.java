// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

/** Base of the Lua exceptions. */
public class LuaException extends RuntimeException {
    public LuaException(String message, Throwable cause) {
        super(message, cause);
    }
}
