package com.calroro.os14launcher.tools;

import androidx.core.content.FileProvider;

/** FileProvider subclass for sharing the app's files through content URIs. */
public final class AppFilesProvider extends FileProvider {
}
