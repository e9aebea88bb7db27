/*
 * Base proxy for a native line reader, holding its address and whether Java owns it. Calls for the
 * line count, an optional header, and one or two lines are all forwarded to native_implJNI with
 * the stored address.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class ILineDataReader {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ILineDataReader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILineDataReader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native delete and zeroing the address afterwards make repeat
   * calls, including the finalizer after an explicit delete, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        native_implJNI.delete_ILineDataReader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ILineDataReader() {
    this(native_implJNI.new_ILineDataReader(), true);
    native_implJNI.ILineDataReader_director_connect(this, swigCPtr, true, true);
  }

  public java.math.BigInteger GetDataLineCount() {
    return native_implJNI.ILineDataReader_GetDataLineCount(swigCPtr, this);
  }

  public TMaybe_TString GetHeader() {
    // The new wrapper is marked as owner, so its delete() or finalizer frees the native header
    // result.
    return new TMaybe_TString(native_implJNI.ILineDataReader_GetHeader(swigCPtr, this), true);
  }

  public boolean ReadLine(SWIGTYPE_p_TString line) {
    return native_implJNI.ILineDataReader_ReadLine__SWIG_0(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line));
  }

  public boolean ReadLine(SWIGTYPE_p_TString line, SWIGTYPE_p_TString secondLine) {
    return native_implJNI.ILineDataReader_ReadLine__SWIG_1(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line), SWIGTYPE_p_TString.getCPtr(secondLine));
  }
}
