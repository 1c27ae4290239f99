/*
 * Declares one method, bindService, which takes a base URL string.
 */
package com.dralatec.happylearn.bridge;

public interface VersionUpdateImpl {
    void bindService(final String baseURL);
}
