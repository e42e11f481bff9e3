package com.calroro.os14launcher.model;

/** One entry of an icon pack's appfilter.xml: a component and the drawable drawn for it. */
public class XMLParserObj {
    public String pkgName;
    public String iconName;

    public XMLParserObj(String pkgName, String iconName) {
        this.pkgName = pkgName;
        this.iconName = iconName;
    }

    /** An entry with only a component, such as the pack's parameters. */
    public XMLParserObj(String pkgName) {
        this.pkgName = pkgName;
    }
}
