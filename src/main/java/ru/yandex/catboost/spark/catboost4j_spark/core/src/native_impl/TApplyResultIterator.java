/*
 * Owns or borrows a native object through its address; delete() is synchronized, frees the object
 * only if owned, and zeroes the address so the finalizer calling it again does nothing.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TApplyResultIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TApplyResultIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TApplyResultIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TApplyResultIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
