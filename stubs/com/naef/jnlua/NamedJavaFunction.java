// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

/** A Java function with the name it is registered under. */
public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
