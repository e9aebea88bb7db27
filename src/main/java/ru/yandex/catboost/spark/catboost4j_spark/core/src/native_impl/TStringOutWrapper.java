/*
 * Wraps a native object that IJVMLineDataReader.ReadLineJVM receives for each line; Assign hands
 * it a byte array through native_implJNI, and delete() frees an owned object once.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TStringOutWrapper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TStringOutWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TStringOutWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TStringOutWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * size is passed separately from data, so the native side can be given fewer bytes than the
   * array holds.
   */
  public void Assign(byte[] data, int size) {
    native_implJNI.TStringOutWrapper_Assign(swigCPtr, this, data, size);
  }
}
