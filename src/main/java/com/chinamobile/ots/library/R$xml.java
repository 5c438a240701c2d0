package com.chinamobile.ots.library;

/**
 * XML resource IDs; Resources.getXml opens each one as an XmlResourceParser.
 */
public final class R$xml {
    public static int main_preferences = 2130968576;
    public static int servers = 2130968577;
}
