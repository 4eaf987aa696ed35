// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

/** A Java function callable from Lua; it reads its arguments at 1..n and returns how many values it pushed. */
public interface JavaFunction {
    int invoke(LuaState luaState);
}
