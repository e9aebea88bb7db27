/*
 * Keeps a native address with an ownership flag; delete() frees an owned object once through
 * native_implJNI, clearing the flag first, and getCPtr returns 0 afterwards.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TQuantizedFeaturesInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TQuantizedFeaturesInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TQuantizedFeaturesInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TQuantizedFeaturesInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
