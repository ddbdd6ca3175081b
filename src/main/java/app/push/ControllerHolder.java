package app.push;

/**
 * Holds a fixed reference to the PushManager2 passed at construction.
 */
public final class ControllerHolder {

    public final PushManager2 controller;

    public ControllerHolder(PushManager2 pushManager2) {
        this.controller = pushManager2;
    }
}
