/*
 * Describes one listing row, built either from a path through java.io.File or from a
 * DocumentEntry. The constructors take a one-time snapshot of the name, size, modification date
 * and directory flag, so later changes on disk are not reflected. Each constructor sets only one
 * of file or documentFile, and mimeType is set only from a document. selected and protectedEntry
 * start false and change only through their setters.
 */
package com.calroro.os14launcher.model;

import java.io.File;
import java.util.Date;

import unnamed.DocumentEntry;

/** One row of the file explorer: a plain file or a storage-access document. */
public class FileListEntry {

    private String name;
    private File file;
    private DocumentEntry documentFile;
    private long size;
    private Date lastModified;
    private boolean directory;
    private String mimeType;
    private boolean selected;
    private boolean protectedEntry;

    /**
     * All fields start as null, 0 or false, and the caller fills them in through the setters.
     */
    public FileListEntry() {
    }

    public FileListEntry(String path) {
        // Creating a File does not touch the disk. For a missing path, length and lastModified
        // return 0, so size is 0 and the date is the epoch.
        this.file = new File(path);
        this.name = file.getName();
        this.size = file.length();
        this.lastModified = new Date(file.lastModified());
        // isDirectory returns false for a missing path as well as for a plain file.
        this.directory = file.isDirectory();
    }

    public FileListEntry(DocumentEntry document) {
        this.documentFile = document;
        this.name = document.getName();
        this.size = document.length();
        this.lastModified = new Date(document.lastModified());
        this.directory = document.isDirectory();
        // Only this constructor sets the MIME type; entries built from a path keep it null unless
        // setMimeType is called.
        this.mimeType = document.getType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Changes only this row's label; the underlying file or document is not renamed.
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public DocumentEntry getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(DocumentEntry documentFile) {
        this.documentFile = documentFile;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isProtected() {
        return protectedEntry;
    }

    public void setProtected(boolean protectedEntry) {
        this.protectedEntry = protectedEntry;
    }
}
