/*
 * Java proxy for a native line reader that native code can call back into. The no-argument
 * constructor creates the native object and connects it to this Java instance, so a subclass that
 * overrides ReadLine changes what native code gets. The class keeps its own address next to the
 * upcast address held by ILineDataReader.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class IJVMLineDataReader extends ILineDataReader {
  private transient long swigCPtr;

  public IJVMLineDataReader(long cPtr, boolean cMemoryOwn) {
    // The base class receives the upcast address while this class keeps the original one; the two
    // values can differ, so each layer passes its own address to its own native calls.
    super(native_implJNI.IJVMLineDataReader_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IJVMLineDataReader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Because swigCMemOwn is shared with the base class and is already false here, the later
        // super.delete() only zeroes the base address and never frees the native object a second
        // time.
        native_implJNI.delete_IJVMLineDataReader(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IJVMLineDataReader() {
    this(native_implJNI.new_IJVMLineDataReader(), true);
    native_implJNI.IJVMLineDataReader_director_connect(this, swigCPtr, true, true);
  }

  public boolean ReadLine(SWIGTYPE_p_TString line) {
    // An exact IJVMLineDataReader takes the ordinary native call. A subclass instance takes the
    // explicit entry, which runs the native body directly instead of dispatching back into the
    // Java override.
    return (getClass() == IJVMLineDataReader.class) ? native_implJNI.IJVMLineDataReader_ReadLine__SWIG_0(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line)) : native_implJNI.IJVMLineDataReader_ReadLineSwigExplicitIJVMLineDataReader__SWIG_0(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line));
  }

  public boolean ReadLine(SWIGTYPE_p_TString line, SWIGTYPE_p_TString secondLine) {
    return (getClass() == IJVMLineDataReader.class) ? native_implJNI.IJVMLineDataReader_ReadLine__SWIG_1(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line), SWIGTYPE_p_TString.getCPtr(secondLine)) : native_implJNI.IJVMLineDataReader_ReadLineSwigExplicitIJVMLineDataReader__SWIG_1(swigCPtr, this, SWIGTYPE_p_TString.getCPtr(line), SWIGTYPE_p_TString.getCPtr(secondLine));
  }

  public boolean ReadLineJVM(TStringOutWrapper line) {
    return native_implJNI.IJVMLineDataReader_ReadLineJVM(swigCPtr, this, TStringOutWrapper.getCPtr(line), line);
  }
}
