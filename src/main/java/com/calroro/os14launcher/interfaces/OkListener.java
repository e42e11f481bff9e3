package com.calroro.os14launcher.interfaces;

/** Told when a dialog's job is done. */
public interface OkListener {
    void onOk();
}
