/*
 * Subclass proxy that passes the upcast address to TDataMetaInfo and keeps its own. Its delete()
 * frees the native object through delete_TIntermediateDataMetaInfo, then super.delete() only
 * zeroes the base address because the shared flag is already false.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class TIntermediateDataMetaInfo extends TDataMetaInfo {
  private transient long swigCPtr;

  public TIntermediateDataMetaInfo(long cPtr, boolean cMemoryOwn) {
    super(native_implJNI.TIntermediateDataMetaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(TIntermediateDataMetaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_TIntermediateDataMetaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
