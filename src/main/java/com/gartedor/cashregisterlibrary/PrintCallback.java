/*
 * Receives the PRINT_STATE_ code with which a PrintServiceUtils job ended.
 */
package com.gartedor.cashregisterlibrary;

/**
 * 插件打印机回调监听
 */
public interface PrintCallback {
   void print(int resultCode);
}
