/*
 * Receives result codes from SubScreenUtils for the init, show and close sub-screen calls.
 */
package com.gartedor.cashregisterlibrary;

public interface SubScreenCallback {
     void init(int resultCode);
     void show(int resultCode);
     void close(int resultCode);
}
