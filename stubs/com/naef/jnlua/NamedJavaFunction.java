// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

/**
 * A Java function callable from Lua, with the name it is registered under; invoke reads its
 * arguments at 1..n and returns how many values it pushed.
 */
public interface NamedJavaFunction {
    String getName();

    int invoke(LuaState luaState);
}
