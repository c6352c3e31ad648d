// Stand-in for Minecraft's DebugHud (class_340): shown only when switched on.
package net.minecraft;

public class class_340 {
    private boolean shown;

    public boolean method_53536() {
        return shown;
    }

    public void toggleDebugHud() {
        shown = !shown;
    }
}
