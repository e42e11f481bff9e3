package com.calroro.os14launcher.depth;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the applied depth wallpaper: its description in files/depth/current.bin and its layer
 * images beside it, so the home screen draws it without the network.
 */
public abstract class DepthHelper {
    public static DepthWallpaper cached;

    public static File dir(Context context) {
        return new File(context.getFilesDir(), "depth");
    }

    /** The applied depth wallpaper, its layers as local files, or null when none is applied. */
    public static synchronized DepthWallpaper current(Context context) {
        File file = new File(dir(context), "current.bin");
        if (!file.isFile()) {
            cached = null;
            return null;
        }
        if (cached != null) return cached;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            cached = (DepthWallpaper) in.readObject();
        } catch (Exception e) {
            Log.w("DepthHelper", "Could not read the applied depth wallpaper", e);
            cached = null;
        }
        return cached;
    }

    /** Saves the layers as files and makes the wallpaper the applied one. */
    public static synchronized boolean apply(Context context, DepthWallpaper wallpaper, Bitmap[] layers) {
        File folder = dir(context);
        if (!folder.isDirectory() && !folder.mkdirs()) return false;
        DepthWallpaper saved = wallpaper.copy();
        List<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < layers.length; i++) {
                File layer = new File(folder, "layer_" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(layer)) {
                    layers[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                paths.add(layer.getAbsolutePath());
            }
            saved.layers = paths;
            if (saved.width <= 0 && layers.length > 0) {
                saved.width = layers[0].getWidth();
                saved.height = layers[0].getHeight();
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "current.bin")))) {
                out.writeObject(saved);
            }
        } catch (Exception e) {
            Log.w("DepthHelper", "Could not save the depth wallpaper", e);
            return false;
        }
        cached = saved;
        return true;
    }

    /** Removes the applied depth wallpaper. */
    public static synchronized void reset(Context context) {
        cached = null;
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) f.delete();
            }
        }
    }

    /** Width and height of the screen in portrait, in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = Math.min(metrics.widthPixels, metrics.heightPixels);
        int h = Math.max(metrics.widthPixels, metrics.heightPixels);
        return new int[]{w > 0 ? w : 1080, h > 0 ? h : 2400};
    }
}
