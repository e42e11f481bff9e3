package com.calroro.os14launcher;

import android.content.Context;

import unnamed.AddMenuItem;
import unnamed.RequestSettings;
import unnamed.DependencyGraph;
import unnamed.DisplayCache;

public final class GlideTimeoutModule extends AddMenuItem {
    @Override
    public final void applyOptions(Context context, DependencyGraph dependencyGraph) {
        // Replaces any earlier mainBinding with a DisplayCache built from default request
        // settings.
        dependencyGraph.mainBinding = new DisplayCache((RequestSettings) new RequestSettings().applyDefaults());
    }
}
