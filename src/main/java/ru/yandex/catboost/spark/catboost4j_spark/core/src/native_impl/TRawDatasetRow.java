/*
 * Proxy storing a native address and ownership flag; the synchronized delete() frees an owned
 * object once through delete_TRawDatasetRow and leaves the address at 0.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TRawDatasetRow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TRawDatasetRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TRawDatasetRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TRawDatasetRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
