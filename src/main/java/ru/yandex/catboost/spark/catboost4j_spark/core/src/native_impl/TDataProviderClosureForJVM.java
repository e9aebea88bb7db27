/*
 * Holds a native object's address and ownership flag; the synchronized delete() frees an owned
 * object once, leaving the address at 0, which getCPtr then reports as for a null wrapper.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TDataProviderClosureForJVM {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TDataProviderClosureForJVM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TDataProviderClosureForJVM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TDataProviderClosureForJVM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
