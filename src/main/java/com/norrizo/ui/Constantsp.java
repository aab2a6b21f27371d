package com.norrizo.ui;

/**
 * Log tags shared by the UI classes; both hold the same text.
 */
public class Constantsp {
    /** The log tag for the network explorer */
    public final static String LOGTAG = "NetworkExplorer";

    /** The tag used in server messages */
    public final static String LOGSERVERTAG = "NetworkExplorer";

}
