/*
 * Holds a native object's address and ownership flag; delete_TTargetStatsForCtrs is called once
 * for an owned object, by delete() or the finalizer, and the address is zeroed afterwards.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TTargetStatsForCtrs {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TTargetStatsForCtrs(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TTargetStatsForCtrs obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TTargetStatsForCtrs(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
