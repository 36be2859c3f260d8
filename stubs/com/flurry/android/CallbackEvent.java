// Stand-in for the Flurry SDK's callback event, which is not to be had here: what happened, and to
// which hook.
package com.flurry.android;

public class CallbackEvent {
    private final String type;
    private final String hook;

    CallbackEvent(String type, String hook) {
        this.type = type;
        this.hook = hook;
    }

    @Override
    public String toString() {
        return type + " on hook " + hook;
    }
}
