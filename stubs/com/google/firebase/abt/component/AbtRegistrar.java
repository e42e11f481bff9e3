// Stand-in for Firebase A/B Testing's component registrar (Firebase can't be had here): there is no A/B testing component.
package com.google.firebase.abt.component;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    /** The A/B testing component built from the component container: none here. */
    public static Object a(Object container) {
        return null;
    }
}
