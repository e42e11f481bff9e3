package com.calroro.os14launcher;

import com.calroro.os14launcher.server.ContentServer;
import com.calroro.os14launcher.util.ContentUrls;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Runs the replacement catalogue server on src/test/resources/themes-content and points the app at it. */
public class ThemesContentRule extends ExternalResource {
    public ContentServer server;
    public String base;

    @Override
    protected void before() throws Throwable {
        server = new ContentServer(new File("src/test/resources/themes-content"));
        base = server.start();
        System.setProperty(ContentUrls.BASE_PROPERTY, base);
    }

    @Override
    protected void after() {
        System.clearProperty(ContentUrls.BASE_PROPERTY);
        server.stop();
    }

    public String get(String appUrl) throws Exception {
        try (InputStream in = new URL(ContentUrls.resolve(appUrl)).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
