/*
 * Stand-in for the Cocos2d-x engine's script bridge (not part of this project): there is no
 * JavaScript engine here, so each script is printed and kept in `scripts`, in order.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        System.out.println("evalString: " + script);
        scripts.add(script);
        return 1;
    }
}
