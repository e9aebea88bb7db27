/*
 * Holds a native address and ownership flag only; with no delete or finalizer, it never frees what
 * it points to.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class SWIGTYPE_p_TString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SWIGTYPE_p_TString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_TString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
