package app.push;

/**
 * Holds a fixed reference to the PushManager passed at construction.
 */
public final class ControllerHolder {

    public final PushManager controller;

    public ControllerHolder(PushManager pushManager2) {
        this.controller = pushManager2;
    }
}
