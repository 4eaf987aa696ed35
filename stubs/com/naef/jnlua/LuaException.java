// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

/** A Lua error raised while loading or running a chunk. */
public class LuaException extends RuntimeException {
    public LuaException(String message, Throwable cause) {
        super(message, cause);
    }
}
