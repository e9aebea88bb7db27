/*
 * Proxy holding a native vector's address and an ownership flag; delete frees the vector only for
 * an owning proxy and then zeroes the address, so finalize or a repeated delete does nothing
 * further.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TVector_i8 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TVector_i8(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TVector_i8 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TVector_i8(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
