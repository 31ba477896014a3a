// Stand-in for the list-adapter helper library's MultiItemEntity (com.chad.library, not available):
// an item that tells which row layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
