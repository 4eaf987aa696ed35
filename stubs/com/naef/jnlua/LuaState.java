// Stand-in for the (unavailable) native JNLua binding: hands the work to LuaJ.
package com.naef.jnlua;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

/**
 * A Lua state. LuaJ has no value stack, so one is emulated: a base frame for host code, and a
 * frame per Java function call holding its arguments at 1..n; negative indices count from the top.
 * Access is serialised by synchronizing on the state.
 */
public class LuaState {
    private final Globals globals;
    private final Deque<List<LuaValue>> frames;

    public LuaState() {
        this(new Globals(), new ArrayDeque<>());
        frames.push(new ArrayList<>());
    }

    /** A second handle on the same Lua state, with its own monitor. */
    private LuaState(Globals globals, Deque<List<LuaValue>> frames) {
        this.globals = globals;
        this.frames = frames;
    }

    public synchronized void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        LoadState.install(globals);
        LuaC.install(globals);
    }

    /** Puts the functions in the module table ("_G" is the globals), optionally sets it global, and pushes it. */
    public synchronized void register(String moduleName, NamedJavaFunction[] functions, boolean global) {
        LuaValue module = "_G".equals(moduleName) ? globals : globals.get(moduleName);
        if (!module.istable()) {
            module = new LuaTable();
        }
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), new Adapter(function));
        }
        if (global) {
            globals.set(moduleName, module);
        }
        top().add(module);
    }

    /** Loads a chunk and pushes it as a function; a name starting with "=" is used literally. */
    public synchronized void load(String chunk, String chunkName) {
        try {
            top().add(globals.load(chunk, chunkName.startsWith("=") ? chunkName.substring(1) : chunkName));
        } catch (LuaError e) {
            throw new LuaException(e.getMessage(), e);
        }
    }

    /** Pops a function and its nargs arguments, calls it, and pushes nresults values (all if negative). */
    public synchronized void call(int nargs, int nresults) {
        List<LuaValue> frame = top();
        List<LuaValue> popped = frame.subList(frame.size() - nargs - 1, frame.size());
        LuaValue function = popped.get(0);
        Varargs args = LuaValue.varargsOf(popped.subList(1, popped.size()).toArray(new LuaValue[0]));
        popped.clear();
        Varargs results;
        try {
            results = function.invoke(args);
        } catch (LuaError e) {
            throw new LuaException(e.getMessage(), e);
        }
        for (int i = 1, n = nresults < 0 ? results.narg() : nresults; i <= n; i++) {
            frame.add(results.arg(i));
        }
    }

    public synchronized void getGlobal(String name) {
        top().add(globals.get(name));
    }

    public synchronized void pushInteger(int n) {
        top().add(LuaValue.valueOf(n));
    }

    public synchronized void pushString(String s) {
        top().add(LuaValue.valueOf(s));
    }

    /** Does t[key] = v, where t is the value at index and v the top value, which is popped. */
    public synchronized void setField(int index, String key) {
        LuaValue table = value(index);
        table.set(key, value(-1));
        pop(1);
    }

    public synchronized void pop(int n) {
        List<LuaValue> frame = top();
        frame.subList(frame.size() - n, frame.size()).clear();
    }

    /** Returns the string (or number as string) at index; anything else raises a Lua error. */
    public synchronized String checkString(int index) {
        LuaValue value = value(index);
        if (!value.isstring()) {
            throw new LuaError("bad argument #" + index + " (string expected, got " + value.typename() + ")");
        }
        return value.tojstring();
    }

    public synchronized void close() {
        frames.clear();
    }

    private List<LuaValue> top() {
        List<LuaValue> frame = frames.peek();
        if (frame == null) {
            throw new IllegalStateException("Lua state is closed");
        }
        return frame;
    }

    private LuaValue value(int index) {
        List<LuaValue> frame = top();
        int i = index > 0 ? index - 1 : frame.size() + index;
        return i >= 0 && i < frame.size() ? frame.get(i) : LuaValue.NIL;
    }

    /** Lua-callable wrapper of a Java function. */
    private final class Adapter extends VarArgFunction {
        private final NamedJavaFunction function;

        Adapter(NamedJavaFunction function) {
            this.function = function;
            this.name = function.getName();
        }

        @Override
        public Varargs invoke(Varargs args) {
            // Lua runs only under the state's lock, so no other host call can interleave. LuaJ runs
            // coroutines on their own Java threads while the lock holder waits, so those get a
            // handle with a free monitor instead of deadlocking on this one.
            LuaState state = Thread.holdsLock(LuaState.this) ? LuaState.this : new LuaState(globals, frames);
            List<LuaValue> frame = new ArrayList<>();
            for (int i = 1; i <= args.narg(); i++) {
                frame.add(args.arg(i));
            }
            frames.push(frame);
            try {
                int n = function.invoke(state);
                return LuaValue.varargsOf(frame.subList(frame.size() - n, frame.size()).toArray(new LuaValue[0]));
            } catch (LuaError e) {
                throw e;
            } catch (RuntimeException e) {
                throw new LuaError(e);
            } finally {
                frames.pop();
            }
        }
    }
}
