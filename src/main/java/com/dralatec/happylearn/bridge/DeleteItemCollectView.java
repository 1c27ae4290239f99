/*
 * Single argumentless callback signalling that one collected item was deleted.
 */
package com.dralatec.happylearn.bridge;

public interface DeleteItemCollectView {
    void deleteItem();
}
