/*
 * Wraps a native object through its address and ownership flag; delete(), explicit or from
 * finalization, frees an owned object once and then zeroes the address.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TPairsDataBuilder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TPairsDataBuilder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TPairsDataBuilder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TPairsDataBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
