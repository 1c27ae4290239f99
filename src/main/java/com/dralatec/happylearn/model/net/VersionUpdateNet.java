/*
 * Holds only a log tag; the class has no requests or other members.
 */
package com.dralatec.happylearn.model.net;

public class VersionUpdateNet {
    private static final String TAG = "VersionUpdateNet";
}
