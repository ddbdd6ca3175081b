/*
 * Holds the script factories that SchemeRouter searches by uri scheme, one for "mtcommand" and one
 * for "mt-hogger".
 */
package com.renvozo.webview.mtscript;

import java.util.concurrent.CopyOnWriteArrayList;

import schemes.CommandScriptFactory;
import schemes.HoggerScriptFactory;

public final class SchemeHandlerRegistry
{

    /**
     * Created lazily by SchemeRouter with double-checked locking; volatile makes the finished
     * instance visible to other threads.
     */
    public static volatile SchemeHandlerRegistry instance;
    public final CopyOnWriteArrayList<ScriptFactory> handlers = new CopyOnWriteArrayList<>();

    public SchemeHandlerRegistry()
    {
        handlers.add(new CommandScriptFactory("mtcommand"));
        handlers.add(new HoggerScriptFactory("mt-hogger"));
    }
}
