/*
 * Declares the Java entry points into a native data-loading, quantization, training and
 * model-application library. Each native object is reached through a long native address, and each
 * entry mirrors one native constructor, destructor, field getter or setter, method or free
 * function. Entries that act on an existing object take that address followed by the matching
 * wrapper object. Loading this class first loads the native library, then initializes the native
 * module, and exits the process if the library cannot be loaded. The static methods at the end go
 * the other way: native code calls them to run Java implementations of the line-reader interfaces.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import java.math.BigInteger;

/**
 * Holds only static members and keeps no Java state of its own. Every native method here is bound
 * to the library that the static initializer loads. Each new_ entry returns an address that the
 * caller then owns. It must reach the matching delete_ entry exactly once, and must not be used
 * afterwards.
 */
public class native_implJNI {
  static {
    try {
      // The loader class is looked up by name, so this file holds no compile-time reference to it.
      // If that class is missing, forName throws ClassNotFoundException, which takes the exit path
      // below.
      java.lang.Class clazz = Class.forName("ai.catboost.common.NativeLib");
      // Class.newInstance needs an accessible no-argument constructor on the loader class. If none
      // exists, or the constructor throws, the resulting exception lands in the catch block.
      Object instance = clazz.newInstance();
      // getDeclaredMethod finds only a smartLoad(String) declared on that class itself, not an
      // inherited one. Anything smartLoad throws comes back wrapped in InvocationTargetException,
      // an Exception, so a failed library load also reaches the catch block.
      clazz.getDeclaredMethod("smartLoad", new Class[]{String.class}).invoke(
        instance, "catboost4j-spark-impl");
    } catch (java.lang.Exception e) {
      // Prints the exception's toString to standard error, which is the only trace of the failure,
      // since the next step ends the process.
      System.err.println("Failed to load catboost4j-spark-impl native library: " + e);
      // Ends the whole JVM with status 1 rather than rethrowing. Class initialization therefore
      // never completes half-done, and other code running in the same process stops as well.
      System.exit(1);
    }

    // Sits after the try block because it is itself a native method and can only be linked once
    // the library is loaded. An unchecked exception thrown here is not caught, so it would make
    // class initialization fail with ExceptionInInitializerError.
    swig_module_init();
  }

  /**
   * Start of the entries for a native vector of bytes. The pattern holds for every vector type
   * below: the first two parameters are the vector's address and its wrapper, and the wrapper
   * argument keeps that Java object reachable for the length of the native call. yresize and
   * reserve take a long count, while element indices and sizeImpl use int. A vector with more than
   * Integer.MAX_VALUE elements can therefore be grown from Java but not fully indexed.
   */
  public final static native void TVector_i8_yresize(long jarg1, TVector_i8 jarg1_, long jarg2);
  public final static native void TVector_i8_reserve(long jarg1, TVector_i8 jarg1_, long jarg2);
  /**
   * The int index passes straight through with no Java-side range check, so any bounds handling is
   * left to the native code.
   */
  public final static native byte TVector_i8_getImpl(long jarg1, TVector_i8 jarg1_, int jarg2);
  public final static native byte TVector_i8_setImpl(long jarg1, TVector_i8 jarg1_, int jarg2, byte jarg3);
  public final static native int TVector_i8_sizeImpl(long jarg1, TVector_i8 jarg1_);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes tell apart two overloads of the same native name. Here the
   * first takes only an element and the second takes an int position plus an element, the same
   * shapes as List.add(E) and List.add(int, E).
   */
  public final static native void TVector_i8_addImpl__SWIG_0(long jarg1, TVector_i8 jarg1_, byte jarg2);
  public final static native void TVector_i8_addImpl__SWIG_1(long jarg1, TVector_i8 jarg1_, int jarg2, byte jarg3);
  /**
   * Returns the element type rather than void, so the removed value comes back to the caller.
   */
  public final static native byte TVector_i8_removeImpl(long jarg1, TVector_i8 jarg1_, int jarg2);
  /**
   * Takes two address-and-wrapper pairs, so the comparison runs on the two native vectors and not
   * on the Java wrapper objects.
   */
  public final static native boolean TVector_i8_equalsImpl(long jarg1, TVector_i8 jarg1_, long jarg2, TVector_i8 jarg3);
  /**
   * The returned address is owned by the caller until it is passed to delete_TVector_i8.
   */
  public final static native long new_TVector_i8();
  /**
   * Takes the bare address with no wrapper, so nothing here keeps a Java object alive. Passing an
   * address that has already been deleted, or was never created, is undefined on the native side.
   */
  public final static native void delete_TVector_i8(long jarg1);
  /**
   * Returns a Java byte[] holding the vector's elements. Only the primitive-element vectors have
   * this entry and the direct-buffer entry below.
   */
  public final static native byte[] toPrimitiveArrayImpl_i8(long jarg1, TVector_i8 jarg1_);
  /**
   * Declared as returning Object, so callers must cast the result to the buffer type they expect
   * before using it.
   */
  public final static native Object asDirectByteBufferImpl_i8(long jarg1, TVector_i8 jarg1_);
  /**
   * Same shape as the byte vector, with short elements. The int, long, float and double vectors
   * below repeat it with only the element type changed, so an edit to one of these blocks usually
   * has to be repeated in the others.
   */
  public final static native void TVector_i16_yresize(long jarg1, TVector_i16 jarg1_, long jarg2);
  public final static native void TVector_i16_reserve(long jarg1, TVector_i16 jarg1_, long jarg2);
  public final static native short TVector_i16_getImpl(long jarg1, TVector_i16 jarg1_, int jarg2);
  public final static native short TVector_i16_setImpl(long jarg1, TVector_i16 jarg1_, int jarg2, short jarg3);
  public final static native int TVector_i16_sizeImpl(long jarg1, TVector_i16 jarg1_);
  public final static native void TVector_i16_addImpl__SWIG_0(long jarg1, TVector_i16 jarg1_, short jarg2);
  public final static native void TVector_i16_addImpl__SWIG_1(long jarg1, TVector_i16 jarg1_, int jarg2, short jarg3);
  public final static native short TVector_i16_removeImpl(long jarg1, TVector_i16 jarg1_, int jarg2);
  public final static native boolean TVector_i16_equalsImpl(long jarg1, TVector_i16 jarg1_, long jarg2, TVector_i16 jarg3);
  public final static native long new_TVector_i16();
  public final static native void delete_TVector_i16(long jarg1);
  public final static native short[] toPrimitiveArrayImpl_i16(long jarg1, TVector_i16 jarg1_);
  public final static native Object asDirectByteBufferImpl_i16(long jarg1, TVector_i16 jarg1_);
  /**
   * Vector of int elements. The TVector_i32 wrapper type is also used elsewhere as an argument,
   * for example for sparse feature indices and for the three output lists in
   * GetActiveFeaturesIndices.
   */
  public final static native void TVector_i32_yresize(long jarg1, TVector_i32 jarg1_, long jarg2);
  public final static native void TVector_i32_reserve(long jarg1, TVector_i32 jarg1_, long jarg2);
  public final static native int TVector_i32_getImpl(long jarg1, TVector_i32 jarg1_, int jarg2);
  public final static native int TVector_i32_setImpl(long jarg1, TVector_i32 jarg1_, int jarg2, int jarg3);
  public final static native int TVector_i32_sizeImpl(long jarg1, TVector_i32 jarg1_);
  public final static native void TVector_i32_addImpl__SWIG_0(long jarg1, TVector_i32 jarg1_, int jarg2);
  public final static native void TVector_i32_addImpl__SWIG_1(long jarg1, TVector_i32 jarg1_, int jarg2, int jarg3);
  public final static native int TVector_i32_removeImpl(long jarg1, TVector_i32 jarg1_, int jarg2);
  public final static native boolean TVector_i32_equalsImpl(long jarg1, TVector_i32 jarg1_, long jarg2, TVector_i32 jarg3);
  public final static native long new_TVector_i32();
  public final static native void delete_TVector_i32(long jarg1);
  public final static native int[] toPrimitiveArrayImpl_i32(long jarg1, TVector_i32 jarg1_);
  public final static native Object asDirectByteBufferImpl_i32(long jarg1, TVector_i32 jarg1_);
  /**
   * Vector of long elements. The long returned by getImpl, setImpl and removeImpl is an element
   * value here. In the vectors of objects further down, the same return type is an element
   * address, so a long result has to be read against the vector it comes from.
   */
  public final static native void TVector_i64_yresize(long jarg1, TVector_i64 jarg1_, long jarg2);
  public final static native void TVector_i64_reserve(long jarg1, TVector_i64 jarg1_, long jarg2);
  public final static native long TVector_i64_getImpl(long jarg1, TVector_i64 jarg1_, int jarg2);
  public final static native long TVector_i64_setImpl(long jarg1, TVector_i64 jarg1_, int jarg2, long jarg3);
  public final static native int TVector_i64_sizeImpl(long jarg1, TVector_i64 jarg1_);
  public final static native void TVector_i64_addImpl__SWIG_0(long jarg1, TVector_i64 jarg1_, long jarg2);
  public final static native void TVector_i64_addImpl__SWIG_1(long jarg1, TVector_i64 jarg1_, int jarg2, long jarg3);
  public final static native long TVector_i64_removeImpl(long jarg1, TVector_i64 jarg1_, int jarg2);
  public final static native boolean TVector_i64_equalsImpl(long jarg1, TVector_i64 jarg1_, long jarg2, TVector_i64 jarg3);
  public final static native long new_TVector_i64();
  public final static native void delete_TVector_i64(long jarg1);
  public final static native long[] toPrimitiveArrayImpl_i64(long jarg1, TVector_i64 jarg1_);
  public final static native Object asDirectByteBufferImpl_i64(long jarg1, TVector_i64 jarg1_);
  /**
   * Vector of float elements. The quantization entries use it to pass values in both directions.
   */
  public final static native void TVector_float_yresize(long jarg1, TVector_float jarg1_, long jarg2);
  public final static native void TVector_float_reserve(long jarg1, TVector_float jarg1_, long jarg2);
  public final static native float TVector_float_getImpl(long jarg1, TVector_float jarg1_, int jarg2);
  public final static native float TVector_float_setImpl(long jarg1, TVector_float jarg1_, int jarg2, float jarg3);
  public final static native int TVector_float_sizeImpl(long jarg1, TVector_float jarg1_);
  public final static native void TVector_float_addImpl__SWIG_0(long jarg1, TVector_float jarg1_, float jarg2);
  public final static native void TVector_float_addImpl__SWIG_1(long jarg1, TVector_float jarg1_, int jarg2, float jarg3);
  public final static native float TVector_float_removeImpl(long jarg1, TVector_float jarg1_, int jarg2);
  public final static native boolean TVector_float_equalsImpl(long jarg1, TVector_float jarg1_, long jarg2, TVector_float jarg3);
  public final static native long new_TVector_float();
  public final static native void delete_TVector_float(long jarg1);
  public final static native float[] toPrimitiveArrayImpl_float(long jarg1, TVector_float jarg1_);
  public final static native Object asDirectByteBufferImpl_float(long jarg1, TVector_float jarg1_);
  /**
   * Vector of double elements. TRawDatasetRow uses it for the values of sparse float features.
   */
  public final static native void TVector_double_yresize(long jarg1, TVector_double jarg1_, long jarg2);
  public final static native void TVector_double_reserve(long jarg1, TVector_double jarg1_, long jarg2);
  public final static native double TVector_double_getImpl(long jarg1, TVector_double jarg1_, int jarg2);
  public final static native double TVector_double_setImpl(long jarg1, TVector_double jarg1_, int jarg2, double jarg3);
  public final static native int TVector_double_sizeImpl(long jarg1, TVector_double jarg1_);
  public final static native void TVector_double_addImpl__SWIG_0(long jarg1, TVector_double jarg1_, double jarg2);
  public final static native void TVector_double_addImpl__SWIG_1(long jarg1, TVector_double jarg1_, int jarg2, double jarg3);
  public final static native double TVector_double_removeImpl(long jarg1, TVector_double jarg1_, int jarg2);
  public final static native boolean TVector_double_equalsImpl(long jarg1, TVector_double jarg1_, long jarg2, TVector_double jarg3);
  public final static native long new_TVector_double();
  public final static native void delete_TVector_double(long jarg1);
  public final static native double[] toPrimitiveArrayImpl_double(long jarg1, TVector_double jarg1_);
  public final static native Object asDirectByteBufferImpl_double(long jarg1, TVector_double jarg1_);
  /**
   * Vector of native strings. Elements cross the boundary as java.lang.String and are converted on
   * each get, set, add and remove. This vector has no toPrimitiveArray or direct-buffer entry.
   */
  public final static native void TVector_TString_yresize(long jarg1, TVector_TString jarg1_, long jarg2);
  public final static native void TVector_TString_reserve(long jarg1, TVector_TString jarg1_, long jarg2);
  public final static native String TVector_TString_getImpl(long jarg1, TVector_TString jarg1_, int jarg2);
  public final static native String TVector_TString_setImpl(long jarg1, TVector_TString jarg1_, int jarg2, String jarg3);
  public final static native int TVector_TString_sizeImpl(long jarg1, TVector_TString jarg1_);
  public final static native void TVector_TString_addImpl__SWIG_0(long jarg1, TVector_TString jarg1_, String jarg2);
  public final static native void TVector_TString_addImpl__SWIG_1(long jarg1, TVector_TString jarg1_, int jarg2, String jarg3);
  public final static native String TVector_TString_removeImpl(long jarg1, TVector_TString jarg1_, int jarg2);
  public final static native boolean TVector_TString_equalsImpl(long jarg1, TVector_TString jarg1_, long jarg2, TVector_TString jarg3);
  public final static native long new_TVector_TString();
  public final static native void delete_TVector_TString(long jarg1);
  /**
   * The two constructors of the optional string: __SWIG_0 takes no argument, and __SWIG_1 takes a
   * String to hold.
   */
  public final static native long new_TMaybe_TString__SWIG_0();
  public final static native long new_TMaybe_TString__SWIG_1(String jarg1);
  /**
   * Defined reports whether the optional holds a value. GetRef returns the held value as a Java
   * String, not as an address into native storage.
   */
  public final static native boolean TMaybe_TString_Defined(long jarg1, TMaybe_TString jarg1_);
  public final static native String TMaybe_TString_GetRef(long jarg1, TMaybe_TString jarg1_);
  /**
   * Takes two optionals as address-and-wrapper pairs, the object acted on first and the other one
   * second.
   */
  public final static native void TMaybe_TString_MoveInto(long jarg1, TMaybe_TString jarg1_, long jarg2, TMaybe_TString jarg3);
  public final static native boolean TMaybe_TString_equalsImpl(long jarg1, TMaybe_TString jarg1_, long jarg2, TMaybe_TString jarg3);
  public final static native void delete_TMaybe_TString(long jarg1);
  /**
   * Takes raw bytes and a separate int instead of a String, so no Java string conversion happens
   * on the way in. The result is a native address that the caller must free.
   */
  public final static native long MakeMaybeUtf8String(byte[] jarg1, int jarg2);
  /**
   * Takes a String and returns a long. Group ids elsewhere in this class, such as the
   * TRawDatasetRow GroupId field and the long[] given to AddGroupId, are also carried as long.
   */
  public final static native long CalcGroupIdForString(String jarg1);
  /**
   * Init takes an int and is declared to throw Exception, so callers must handle a failure that
   * the native side reports.
   */
  public final static native void TLocalExecutor_Init(long jarg1, TLocalExecutor jarg1_, int jarg2) throws java.lang.Exception;
  public final static native long new_TLocalExecutor();
  public final static native void delete_TLocalExecutor(long jarg1);
  /**
   * Native enum fields such as this Type cross as int, so the Java caller has to pass the value
   * the native enum expects. Each _get and _set pair reads or writes one native field per call,
   * and string fields are converted each time.
   */
  public final static native void TColumn_Type_set(long jarg1, TColumn jarg1_, int jarg2);
  public final static native int TColumn_Type_get(long jarg1, TColumn jarg1_);
  public final static native void TColumn_Id_set(long jarg1, TColumn jarg1_, String jarg2);
  public final static native String TColumn_Id_get(long jarg1, TColumn jarg1_);
  public final static native boolean TColumn_equalsImpl(long jarg1, TColumn jarg1_, long jarg2, TColumn jarg3);
  public final static native long new_TColumn();
  public final static native void delete_TColumn(long jarg1);
  /**
   * Vector of TColumn objects. From here on, object vectors pass elements as an address plus
   * wrapper, and getImpl, setImpl and removeImpl return element addresses rather than element
   * values.
   */
  public final static native void TVector_TColumn_yresize(long jarg1, TVector_TColumn jarg1_, long jarg2);
  public final static native void TVector_TColumn_reserve(long jarg1, TVector_TColumn jarg1_, long jarg2);
  public final static native long TVector_TColumn_getImpl(long jarg1, TVector_TColumn jarg1_, int jarg2);
  public final static native long TVector_TColumn_setImpl(long jarg1, TVector_TColumn jarg1_, int jarg2, long jarg3, TColumn jarg3_);
  public final static native int TVector_TColumn_sizeImpl(long jarg1, TVector_TColumn jarg1_);
  public final static native void TVector_TColumn_addImpl__SWIG_0(long jarg1, TVector_TColumn jarg1_, long jarg2, TColumn jarg2_);
  public final static native void TVector_TColumn_addImpl__SWIG_1(long jarg1, TVector_TColumn jarg1_, int jarg2, long jarg3, TColumn jarg3_);
  public final static native long TVector_TColumn_removeImpl(long jarg1, TVector_TColumn jarg1_, int jarg2);
  public final static native boolean TVector_TColumn_equalsImpl(long jarg1, TVector_TColumn jarg1_, long jarg2, TVector_TColumn jarg3);
  public final static native long new_TVector_TColumn();
  public final static native void delete_TVector_TColumn(long jarg1);
  /**
   * Fields of one feature's description: an int type, a String name and three boolean flags. Each
   * field is reached through its own _set and _get pair.
   */
  public final static native void TFeatureMetaInfo_Type_set(long jarg1, TFeatureMetaInfo jarg1_, int jarg2);
  public final static native int TFeatureMetaInfo_Type_get(long jarg1, TFeatureMetaInfo jarg1_);
  public final static native void TFeatureMetaInfo_Name_set(long jarg1, TFeatureMetaInfo jarg1_, String jarg2);
  public final static native String TFeatureMetaInfo_Name_get(long jarg1, TFeatureMetaInfo jarg1_);
  public final static native void TFeatureMetaInfo_IsSparse_set(long jarg1, TFeatureMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TFeatureMetaInfo_IsSparse_get(long jarg1, TFeatureMetaInfo jarg1_);
  public final static native void TFeatureMetaInfo_IsIgnored_set(long jarg1, TFeatureMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TFeatureMetaInfo_IsIgnored_get(long jarg1, TFeatureMetaInfo jarg1_);
  public final static native void TFeatureMetaInfo_IsAvailable_set(long jarg1, TFeatureMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TFeatureMetaInfo_IsAvailable_get(long jarg1, TFeatureMetaInfo jarg1_);
  /**
   * Unlike most types here, the constructor entry comes before the equality entry. Otherwise the
   * set of entries for this type follows the usual pattern.
   */
  public final static native long new_TFeatureMetaInfo();
  public final static native boolean TFeatureMetaInfo_equalsImpl(long jarg1, TFeatureMetaInfo jarg1_, long jarg2, TFeatureMetaInfo jarg3);
  public final static native void delete_TFeatureMetaInfo(long jarg1);
  /**
   * Vector of feature descriptions. TFeaturesLayout_Init and MakeFeaturesLayout__SWIG_0 take it to
   * build a layout.
   */
  public final static native void TVector_TFeatureMetaInfo_yresize(long jarg1, TVector_TFeatureMetaInfo jarg1_, long jarg2);
  public final static native void TVector_TFeatureMetaInfo_reserve(long jarg1, TVector_TFeatureMetaInfo jarg1_, long jarg2);
  public final static native long TVector_TFeatureMetaInfo_getImpl(long jarg1, TVector_TFeatureMetaInfo jarg1_, int jarg2);
  public final static native long TVector_TFeatureMetaInfo_setImpl(long jarg1, TVector_TFeatureMetaInfo jarg1_, int jarg2, long jarg3, TFeatureMetaInfo jarg3_);
  public final static native int TVector_TFeatureMetaInfo_sizeImpl(long jarg1, TVector_TFeatureMetaInfo jarg1_);
  public final static native void TVector_TFeatureMetaInfo_addImpl__SWIG_0(long jarg1, TVector_TFeatureMetaInfo jarg1_, long jarg2, TFeatureMetaInfo jarg2_);
  public final static native void TVector_TFeatureMetaInfo_addImpl__SWIG_1(long jarg1, TVector_TFeatureMetaInfo jarg1_, int jarg2, long jarg3, TFeatureMetaInfo jarg3_);
  public final static native long TVector_TFeatureMetaInfo_removeImpl(long jarg1, TVector_TFeatureMetaInfo jarg1_, int jarg2);
  public final static native boolean TVector_TFeatureMetaInfo_equalsImpl(long jarg1, TVector_TFeatureMetaInfo jarg1_, long jarg2, TVector_TFeatureMetaInfo jarg3);
  public final static native long new_TVector_TFeatureMetaInfo();
  public final static native void delete_TVector_TFeatureMetaInfo(long jarg1);
  /**
   * A layout is created empty by new_TFeaturesLayout and then filled by Init from a vector of
   * feature descriptions.
   */
  public final static native long new_TFeaturesLayout();
  public final static native void TFeaturesLayout_Init(long jarg1, TFeaturesLayout jarg1_, long jarg2, TVector_TFeatureMetaInfo jarg2_);
  /**
   * GetExternalFeatureIds returns the address of a result object. GetExternalFeatureCount returns
   * a count, even though both are declared as long.
   */
  public final static native long TFeaturesLayout_GetExternalFeatureIds(long jarg1, TFeaturesLayout jarg1_);
  public final static native long TFeaturesLayout_GetExternalFeatureCount(long jarg1, TFeaturesLayout jarg1_);
  /**
   * Can throw Exception, unlike the two getters above. The address it returns is a new vector of
   * feature descriptions.
   */
  public final static native long TFeaturesLayout_GetExternalFeaturesMetaInfoAsVector(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  public final static native boolean TFeaturesLayout_equalsImpl(long jarg1, TFeaturesLayout jarg1_, long jarg2, TFeaturesLayout jarg3);
  public final static native void delete_TFeaturesLayout(long jarg1);
  /**
   * __deref__ and Get both return the address of the layout that this holder points to. Set takes
   * a plain layout.
   */
  public final static native long TFeaturesLayoutPtr___deref__(long jarg1, TFeaturesLayoutPtr jarg1_);
  public final static native long TFeaturesLayoutPtr_Get(long jarg1, TFeaturesLayoutPtr jarg1_);
  public final static native void TFeaturesLayoutPtr_Set(long jarg1, TFeaturesLayoutPtr jarg1_, long jarg2, TFeaturesLayout jarg2_);
  public final static native long new_TFeaturesLayoutPtr();
  public final static native void delete_TFeaturesLayoutPtr(long jarg1);
  /**
   * These entries repeat the layout's Init and getters, but on the holder, so callers can work
   * through it without dereferencing first.
   */
  public final static native void TFeaturesLayoutPtr_Init(long jarg1, TFeaturesLayoutPtr jarg1_, long jarg2, TVector_TFeatureMetaInfo jarg2_);
  public final static native long TFeaturesLayoutPtr_GetExternalFeatureIds(long jarg1, TFeaturesLayoutPtr jarg1_);
  public final static native long TFeaturesLayoutPtr_GetExternalFeatureCount(long jarg1, TFeaturesLayoutPtr jarg1_);
  public final static native long TFeaturesLayoutPtr_GetExternalFeaturesMetaInfoAsVector(long jarg1, TFeaturesLayoutPtr jarg1_) throws java.lang.Exception;
  /**
   * Compares the holder against a plain TFeaturesLayout, not against another holder.
   */
  public final static native boolean TFeaturesLayoutPtr_equalsImpl(long jarg1, TFeaturesLayoutPtr jarg1_, long jarg2, TFeaturesLayout jarg3);
  /**
   * Four overloads take 5, 4, 3 and 2 arguments. Each drops the trailing boolean of the one
   * before, so the omitted flags get whatever defaults the native function declares.
   */
  public final static native long MakeFeatureMetaInfo__SWIG_0(int jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5) throws java.lang.Exception;
  public final static native long MakeFeatureMetaInfo__SWIG_1(int jarg1, String jarg2, boolean jarg3, boolean jarg4) throws java.lang.Exception;
  public final static native long MakeFeatureMetaInfo__SWIG_2(int jarg1, String jarg2, boolean jarg3) throws java.lang.Exception;
  public final static native long MakeFeatureMetaInfo__SWIG_3(int jarg1, String jarg2) throws java.lang.Exception;
  /**
   * Two ways to build a layout. __SWIG_0 uses a vector of feature descriptions. __SWIG_1 uses an
   * int, a vector of strings and a vector of ints.
   */
  public final static native long MakeFeaturesLayout__SWIG_0(long jarg1, TVector_TFeatureMetaInfo jarg1_) throws java.lang.Exception;
  public final static native long MakeFeaturesLayout__SWIG_1(int jarg1, long jarg2, TVector_TString jarg2_, long jarg3, TVector_i32 jarg3_) throws java.lang.Exception;
  /**
   * The selection arrives as a Java int[], not as a native vector, and the result is the address
   * of a new layout.
   */
  public final static native long CloneWithSelectedFeatures(long jarg1, TFeaturesLayout jarg1_, int[] jarg2) throws java.lang.Exception;
  /**
   * Four entries that each take a layout and return an address. They split the available features
   * into float and categorical, and report each group either as feature lists or as flat indices.
   */
  public final static native long GetAvailableFeatures_Float(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  public final static native long GetAvailableFeatures_Categorical(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  public final static native long GetAvailableFeaturesFlatIndices_Float(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  public final static native long GetAvailableFeaturesFlatIndices_Categorical(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  /**
   * Columns is a whole vector field. _set takes a vector's address and wrapper, and _get returns
   * an address.
   */
  public final static native void TDataColumnsMetaInfo_Columns_set(long jarg1, TDataColumnsMetaInfo jarg1_, long jarg2, TVector_TColumn jarg2_);
  public final static native long TDataColumnsMetaInfo_Columns_get(long jarg1, TDataColumnsMetaInfo jarg1_);
  public final static native boolean TDataColumnsMetaInfo_equalsImpl(long jarg1, TDataColumnsMetaInfo jarg1_, long jarg2, TDataColumnsMetaInfo jarg3);
  public final static native long new_TDataColumnsMetaInfo();
  public final static native void delete_TDataColumnsMetaInfo(long jarg1);
  /**
   * Optional of column information. Unlike the string optional, GetRef here returns an address,
   * because the held value is a native object.
   */
  public final static native long new_TMaybe_TDataColumnsMetaInfo__SWIG_0();
  public final static native long new_TMaybe_TDataColumnsMetaInfo__SWIG_1(long jarg1, TDataColumnsMetaInfo jarg1_);
  public final static native boolean TMaybe_TDataColumnsMetaInfo_Defined(long jarg1, TMaybe_TDataColumnsMetaInfo jarg1_);
  public final static native long TMaybe_TDataColumnsMetaInfo_GetRef(long jarg1, TMaybe_TDataColumnsMetaInfo jarg1_);
  public final static native void TMaybe_TDataColumnsMetaInfo_MoveInto(long jarg1, TMaybe_TDataColumnsMetaInfo jarg1_, long jarg2, TMaybe_TDataColumnsMetaInfo jarg3);
  public final static native boolean TMaybe_TDataColumnsMetaInfo_equalsImpl(long jarg1, TMaybe_TDataColumnsMetaInfo jarg1_, long jarg2, TMaybe_TDataColumnsMetaInfo jarg3);
  public final static native void delete_TMaybe_TDataColumnsMetaInfo(long jarg1);
  /**
   * ObjectCount travels as BigInteger, so counts beyond the range of a signed Java long can be
   * passed in both directions.
   */
  public final static native void TDataMetaInfo_ObjectCount_set(long jarg1, TDataMetaInfo jarg1_, BigInteger jarg2);
  public final static native BigInteger TDataMetaInfo_ObjectCount_get(long jarg1, TDataMetaInfo jarg1_);
  /**
   * The layout field holds the pointer-holder type, not a plain TFeaturesLayout.
   */
  public final static native void TDataMetaInfo_FeaturesLayout_set(long jarg1, TDataMetaInfo jarg1_, long jarg2, TFeaturesLayoutPtr jarg2_);
  public final static native long TDataMetaInfo_FeaturesLayout_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_TargetType_set(long jarg1, TDataMetaInfo jarg1_, int jarg2);
  public final static native int TDataMetaInfo_TargetType_get(long jarg1, TDataMetaInfo jarg1_);
  /**
   * The target and baseline counts are plain long values.
   */
  public final static native void TDataMetaInfo_TargetCount_set(long jarg1, TDataMetaInfo jarg1_, long jarg2);
  public final static native long TDataMetaInfo_TargetCount_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_BaselineCount_set(long jarg1, TDataMetaInfo jarg1_, long jarg2);
  public final static native long TDataMetaInfo_BaselineCount_get(long jarg1, TDataMetaInfo jarg1_);
  /**
   * Flags that state which optional per-object data columns are present. There is one _set and
   * _get pair per flag.
   */
  public final static native void TDataMetaInfo_HasGroupId_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasGroupId_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_HasGroupWeight_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasGroupWeight_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_HasSubgroupIds_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasSubgroupIds_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_HasWeights_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasWeights_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_HasTimestamp_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasTimestamp_get(long jarg1, TDataMetaInfo jarg1_);
  public final static native void TDataMetaInfo_HasPairs_set(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TDataMetaInfo_HasPairs_get(long jarg1, TDataMetaInfo jarg1_);
  /**
   * The column information field is an optional, so it may be empty.
   */
  public final static native void TDataMetaInfo_ColumnsInfo_set(long jarg1, TDataMetaInfo jarg1_, long jarg2, TMaybe_TDataColumnsMetaInfo jarg2_);
  public final static native long TDataMetaInfo_ColumnsInfo_get(long jarg1, TDataMetaInfo jarg1_);
  /**
   * Returns a long count, not an address.
   */
  public final static native long TDataMetaInfo_GetFeatureCount(long jarg1, TDataMetaInfo jarg1_);
  public final static native long new_TDataMetaInfo();
  public final static native void delete_TDataMetaInfo(long jarg1);
  /**
   * __SWIG_1 builds from existing data meta-information plus a boolean. __SWIG_0 builds with no
   * arguments.
   */
  public final static native long new_TIntermediateDataMetaInfo__SWIG_0();
  public final static native long new_TIntermediateDataMetaInfo__SWIG_1(long jarg1, TDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TIntermediateDataMetaInfo_HasSparseFeatures(long jarg1, TIntermediateDataMetaInfo jarg1_) throws java.lang.Exception;
  public final static native void TIntermediateDataMetaInfo_HasUnknownNumberOfSparseFeatures_set(long jarg1, TIntermediateDataMetaInfo jarg1_, boolean jarg2);
  public final static native boolean TIntermediateDataMetaInfo_HasUnknownNumberOfSparseFeatures_get(long jarg1, TIntermediateDataMetaInfo jarg1_);
  /**
   * The feature selection is passed as a Java int[], and the long returned is an address.
   */
  public final static native long TIntermediateDataMetaInfo_SetAvailableFeatures(long jarg1, TIntermediateDataMetaInfo jarg1_, int[] jarg2);
  public final static native boolean TIntermediateDataMetaInfo_equalsImpl(long jarg1, TIntermediateDataMetaInfo jarg1_, long jarg2, TIntermediateDataMetaInfo jarg3);
  public final static native void delete_TIntermediateDataMetaInfo(long jarg1);
  /**
   * Takes three Strings, an optional string as address plus wrapper, and one more String. It
   * returns the address of a new object, and failures surface as Exception.
   */
  public final static native long GetIntermediateDataMetaInfo(String jarg1, String jarg2, String jarg3, long jarg4, TMaybe_TString jarg4_, String jarg5) throws java.lang.Exception;
  /**
   * Options for delimiter-separated text input. The header flag and quoting flag are booleans.
   */
  public final static native void TDsvFormatOptions_HasHeader_set(long jarg1, TDsvFormatOptions jarg1_, boolean jarg2);
  public final static native boolean TDsvFormatOptions_HasHeader_get(long jarg1, TDsvFormatOptions jarg1_);
  /**
   * Delimiters cross as a Java char, so each one is a single UTF-16 code unit.
   */
  public final static native void TDsvFormatOptions_Delimiter_set(long jarg1, TDsvFormatOptions jarg1_, char jarg2);
  public final static native char TDsvFormatOptions_Delimiter_get(long jarg1, TDsvFormatOptions jarg1_);
  public final static native void TDsvFormatOptions_NumVectorDelimiter_set(long jarg1, TDsvFormatOptions jarg1_, char jarg2);
  public final static native char TDsvFormatOptions_NumVectorDelimiter_get(long jarg1, TDsvFormatOptions jarg1_);
  public final static native void TDsvFormatOptions_IgnoreCsvQuoting_set(long jarg1, TDsvFormatOptions jarg1_, boolean jarg2);
  public final static native boolean TDsvFormatOptions_IgnoreCsvQuoting_get(long jarg1, TDsvFormatOptions jarg1_);
  public final static native long new_TDsvFormatOptions();
  public final static native void delete_TDsvFormatOptions(long jarg1);
  /**
   * Native-side entries of the line reader. The line count is a BigInteger, and the header comes
   * back as an address.
   */
  public final static native BigInteger ILineDataReader_GetDataLineCount(long jarg1, ILineDataReader jarg1_);
  public final static native long ILineDataReader_GetHeader(long jarg1, ILineDataReader jarg1_);
  /**
   * The line buffers are raw addresses with no wrapper. Nothing in these calls keeps the buffers'
   * owners alive, so the caller has to.
   */
  public final static native boolean ILineDataReader_ReadLine__SWIG_0(long jarg1, ILineDataReader jarg1_, long jarg2);
  public final static native boolean ILineDataReader_ReadLine__SWIG_1(long jarg1, ILineDataReader jarg1_, long jarg2, long jarg3);
  public final static native void delete_ILineDataReader(long jarg1);
  /**
   * Creates the native reader that a Java subclass instance is bound to, so that native calls can
   * reach the Java overrides through the upcalls below.
   */
  public final static native long new_ILineDataReader();
  /**
   * Connects a Java reader object to its native counterpart. The mem_own and weak_global flags are
   * passed through as given.
   */
  public final static native void ILineDataReader_director_connect(ILineDataReader obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Changes which side manages the native object. The boolean picks between taking and releasing.
   */
  public final static native void ILineDataReader_change_ownership(ILineDataReader obj, long cptr, boolean take_or_release);
  /**
   * Builds a wrapper around an existing address. Assign writes a byte array and an int length into
   * the string it wraps.
   */
  public final static native long new_TStringOutWrapper(long jarg1);
  public final static native void TStringOutWrapper_Assign(long jarg1, TStringOutWrapper jarg1_, byte[] jarg2, int jarg3);
  public final static native void delete_TStringOutWrapper(long jarg1);
  /**
   * Two native entries exist for each ReadLine overload. The SwigExplicit form calls the native
   * base implementation directly, so a Java override that calls up to it does not come back
   * through the upcall and recurse.
   */
  public final static native boolean IJVMLineDataReader_ReadLine__SWIG_0(long jarg1, IJVMLineDataReader jarg1_, long jarg2);
  public final static native boolean IJVMLineDataReader_ReadLineSwigExplicitIJVMLineDataReader__SWIG_0(long jarg1, IJVMLineDataReader jarg1_, long jarg2);
  public final static native boolean IJVMLineDataReader_ReadLine__SWIG_1(long jarg1, IJVMLineDataReader jarg1_, long jarg2, long jarg3);
  public final static native boolean IJVMLineDataReader_ReadLineSwigExplicitIJVMLineDataReader__SWIG_1(long jarg1, IJVMLineDataReader jarg1_, long jarg2, long jarg3);
  /**
   * The read variant that writes its result through a TStringOutWrapper instead of a native string
   * address.
   */
  public final static native boolean IJVMLineDataReader_ReadLineJVM(long jarg1, IJVMLineDataReader jarg1_, long jarg2, TStringOutWrapper jarg2_);
  public final static native long new_IJVMLineDataReader();
  public final static native void delete_IJVMLineDataReader(long jarg1);
  /**
   * Director hooks for the second reader interface, with the same meaning as the ILineDataReader
   * pair above.
   */
  public final static native void IJVMLineDataReader_director_connect(IJVMLineDataReader obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IJVMLineDataReader_change_ownership(IJVMLineDataReader obj, long cptr, boolean take_or_release);
  /**
   * Fields of one parsed input row. GroupId and Timestamp are long, SubgroupId is int, and the
   * target comes as either a String or a float.
   */
  public final static native void TRawDatasetRow_GroupId_set(long jarg1, TRawDatasetRow jarg1_, long jarg2);
  public final static native long TRawDatasetRow_GroupId_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_SubgroupId_set(long jarg1, TRawDatasetRow jarg1_, int jarg2);
  public final static native int TRawDatasetRow_SubgroupId_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_Timestamp_set(long jarg1, TRawDatasetRow jarg1_, long jarg2);
  public final static native long TRawDatasetRow_Timestamp_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_StringTarget_set(long jarg1, TRawDatasetRow jarg1_, String jarg2);
  public final static native String TRawDatasetRow_StringTarget_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_FloatTarget_set(long jarg1, TRawDatasetRow jarg1_, float jarg2);
  public final static native float TRawDatasetRow_FloatTarget_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_Weight_set(long jarg1, TRawDatasetRow jarg1_, float jarg2);
  public final static native float TRawDatasetRow_Weight_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_GroupWeight_set(long jarg1, TRawDatasetRow jarg1_, float jarg2);
  public final static native float TRawDatasetRow_GroupWeight_get(long jarg1, TRawDatasetRow jarg1_);
  /**
   * A sparse float feature set is held as two parallel fields: a vector of int indices and a
   * vector of double values.
   */
  public final static native void TRawDatasetRow_SparseFloatFeaturesIndices_set(long jarg1, TRawDatasetRow jarg1_, long jarg2, TVector_i32 jarg2_);
  public final static native long TRawDatasetRow_SparseFloatFeaturesIndices_get(long jarg1, TRawDatasetRow jarg1_);
  public final static native void TRawDatasetRow_SparseFloatFeaturesValues_set(long jarg1, TRawDatasetRow jarg1_, long jarg2, TVector_double jarg2_);
  public final static native long TRawDatasetRow_SparseFloatFeaturesValues_get(long jarg1, TRawDatasetRow jarg1_);
  /**
   * Both getters fill a double[] supplied by the caller instead of returning a new array.
   */
  public final static native void TRawDatasetRow_GetDenseFloatFeatures(long jarg1, TRawDatasetRow jarg1_, double[] jarg2);
  public final static native void TRawDatasetRow_GetBaselines(long jarg1, TRawDatasetRow jarg1_, double[] jarg2);
  public final static native long new_TRawDatasetRow();
  public final static native void delete_TRawDatasetRow(long jarg1);
  /**
   * Takes a line reader as address plus wrapper, a vector of columns, booleans and ints, along
   * with three Strings. Construction can fail with Exception.
   */
  public final static native long new_TRawDatasetRowsReader(String jarg1, long jarg2, ILineDataReader jarg2_, String jarg3, long jarg4, TVector_TColumn jarg4_, String jarg5, boolean jarg6, int jarg7, int jarg8) throws java.lang.Exception;
  public final static native long TRawDatasetRowsReader_GetMetaInfo(long jarg1, TRawDatasetRowsReader jarg1_);
  /**
   * ReadNextBlock returns an int, and GetRow takes an int. Both can throw, and GetRow returns a
   * row address.
   */
  public final static native int TRawDatasetRowsReader_ReadNextBlock(long jarg1, TRawDatasetRowsReader jarg1_) throws java.lang.Exception;
  public final static native long TRawDatasetRowsReader_GetRow(long jarg1, TRawDatasetRowsReader jarg1_, int jarg2) throws java.lang.Exception;
  public final static native void delete_TRawDatasetRowsReader(long jarg1);
  /**
   * Idx is a long and Fraction is a float. The quantization getters and setters take this object.
   */
  public final static native void TDefaultQuantizedBin_Idx_set(long jarg1, TDefaultQuantizedBin jarg1_, long jarg2);
  public final static native long TDefaultQuantizedBin_Idx_get(long jarg1, TDefaultQuantizedBin jarg1_);
  public final static native void TDefaultQuantizedBin_Fraction_set(long jarg1, TDefaultQuantizedBin jarg1_, float jarg2);
  public final static native float TDefaultQuantizedBin_Fraction_get(long jarg1, TDefaultQuantizedBin jarg1_);
  public final static native long new_TDefaultQuantizedBin();
  public final static native void delete_TDefaultQuantizedBin(long jarg1);
  /**
   * A native bool held at its own address. assign and value write and read it, cast returns its
   * raw address, and frompointer wraps an existing address.
   */
  public final static native long new_boolp();
  public final static native void delete_boolp(long jarg1);
  public final static native void boolp_assign(long jarg1, boolp jarg1_, boolean jarg2);
  public final static native boolean boolp_value(long jarg1, boolp jarg1_);
  public final static native long boolp_cast(long jarg1, boolp jarg1_);
  public final static native long boolp_frompointer(long jarg1);
  /**
   * Init takes a layout. GetFeaturesLayout returns the address of the layout held by this object.
   */
  public final static native long TQuantizedFeaturesInfo_GetFeaturesLayout(long jarg1, TQuantizedFeaturesInfo jarg1_);
  public final static native void TQuantizedFeaturesInfo_Init(long jarg1, TQuantizedFeaturesInfo jarg1_, long jarg2, TFeaturesLayout jarg2_);
  /**
   * Two comparison overloads, one with an extra boolean and one without.
   */
  public final static native boolean TQuantizedFeaturesInfo_EqualWithoutOptionsTo__SWIG_0(long jarg1, TQuantizedFeaturesInfo jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3, boolean jarg4);
  public final static native boolean TQuantizedFeaturesInfo_EqualWithoutOptionsTo__SWIG_1(long jarg1, TQuantizedFeaturesInfo jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3);
  /**
   * The NaN mode is read and written per feature as an int, and both calls can throw.
   */
  public final static native int TQuantizedFeaturesInfo_GetNanMode(long jarg1, TQuantizedFeaturesInfo jarg1_, int jarg2) throws java.lang.Exception;
  public final static native void TQuantizedFeaturesInfo_SetNanMode(long jarg1, TQuantizedFeaturesInfo jarg1_, int jarg2, int jarg3) throws java.lang.Exception;
  /**
   * Results are written through the arguments: a float vector, a raw address that has no wrapper,
   * and a default-bin object.
   */
  public final static native void TQuantizedFeaturesInfo_GetQuantization(long jarg1, TQuantizedFeaturesInfo jarg1_, int jarg2, long jarg3, TVector_float jarg3_, long jarg4, long jarg5, TDefaultQuantizedBin jarg5_) throws java.lang.Exception;
  /**
   * __SWIG_0 sets borders together with a default bin. __SWIG_1 sets borders only.
   */
  public final static native void TQuantizedFeaturesInfo_SetQuantization__SWIG_0(long jarg1, TQuantizedFeaturesInfo jarg1_, int jarg2, long jarg3, TVector_float jarg3_, long jarg4, TDefaultQuantizedBin jarg4_) throws java.lang.Exception;
  public final static native void TQuantizedFeaturesInfo_SetQuantization__SWIG_1(long jarg1, TQuantizedFeaturesInfo jarg1_, int jarg2, long jarg3, TVector_float jarg3_) throws java.lang.Exception;
  public final static native boolean TQuantizedFeaturesInfo_equalsImpl(long jarg1, TQuantizedFeaturesInfo jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3);
  public final static native long new_TQuantizedFeaturesInfo();
  public final static native void delete_TQuantizedFeaturesInfo(long jarg1);
  /**
   * Holder of a TQuantizedFeaturesInfo. __deref__ and Get return the address it holds.
   */
  public final static native long QuantizedFeaturesInfoPtr___deref__(long jarg1, QuantizedFeaturesInfoPtr jarg1_);
  public final static native long QuantizedFeaturesInfoPtr_Get(long jarg1, QuantizedFeaturesInfoPtr jarg1_);
  public final static native void QuantizedFeaturesInfoPtr_Set(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, TQuantizedFeaturesInfo jarg2_);
  public final static native long new_QuantizedFeaturesInfoPtr();
  public final static native void delete_QuantizedFeaturesInfoPtr(long jarg1);
  /**
   * Repeats the TQuantizedFeaturesInfo methods on the holder, so calls do not need a separate
   * dereference.
   */
  public final static native long QuantizedFeaturesInfoPtr_GetFeaturesLayout(long jarg1, QuantizedFeaturesInfoPtr jarg1_);
  public final static native void QuantizedFeaturesInfoPtr_Init(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, TFeaturesLayout jarg2_);
  public final static native boolean QuantizedFeaturesInfoPtr_EqualWithoutOptionsTo__SWIG_0(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3, boolean jarg4);
  public final static native boolean QuantizedFeaturesInfoPtr_EqualWithoutOptionsTo__SWIG_1(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3);
  public final static native int QuantizedFeaturesInfoPtr_GetNanMode(long jarg1, QuantizedFeaturesInfoPtr jarg1_, int jarg2) throws java.lang.Exception;
  public final static native void QuantizedFeaturesInfoPtr_SetNanMode(long jarg1, QuantizedFeaturesInfoPtr jarg1_, int jarg2, int jarg3) throws java.lang.Exception;
  public final static native void QuantizedFeaturesInfoPtr_GetQuantization(long jarg1, QuantizedFeaturesInfoPtr jarg1_, int jarg2, long jarg3, TVector_float jarg3_, long jarg4, long jarg5, TDefaultQuantizedBin jarg5_) throws java.lang.Exception;
  public final static native void QuantizedFeaturesInfoPtr_SetQuantization__SWIG_0(long jarg1, QuantizedFeaturesInfoPtr jarg1_, int jarg2, long jarg3, TVector_float jarg3_, long jarg4, TDefaultQuantizedBin jarg4_) throws java.lang.Exception;
  public final static native void QuantizedFeaturesInfoPtr_SetQuantization__SWIG_1(long jarg1, QuantizedFeaturesInfoPtr jarg1_, int jarg2, long jarg3, TVector_float jarg3_) throws java.lang.Exception;
  /**
   * Compares the holder against a plain TQuantizedFeaturesInfo.
   */
  public final static native boolean QuantizedFeaturesInfoPtr_equalsImpl(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, TQuantizedFeaturesInfo jarg3);
  /**
   * One factory builds from a layout, and the other takes only an int. Both return new addresses.
   */
  public final static native long MakeQuantizedFeaturesInfo(long jarg1, TFeaturesLayout jarg1_) throws java.lang.Exception;
  public final static native long MakeEstimatedQuantizedFeaturesInfo(int jarg1) throws java.lang.Exception;
  /**
   * Takes the feature list as a Java int[] and updates the given TQuantizedFeaturesInfo in place.
   */
  public final static native void UpdateCatFeaturesInfo(int[] jarg1, long jarg2, TQuantizedFeaturesInfo jarg2_) throws java.lang.Exception;
  public final static native int CalcMaxCategoricalFeaturesUniqueValuesCountOnLearn(long jarg1, TQuantizedFeaturesInfo jarg1_) throws java.lang.Exception;
  public final static native long GetCategoricalFeaturesUniqueValuesCounts(long jarg1, TQuantizedFeaturesInfo jarg1_) throws java.lang.Exception;
  /**
   * Writes a dump of the object, identified by the String argument. It is the only free function
   * in this group that declares no exception.
   */
  public final static native void DbgDump(long jarg1, TQuantizedFeaturesInfo jarg1_, String jarg2);
  /**
   * The data provider holder has only a constructor and a destructor here. Java code just passes
   * its address around.
   */
  public final static native long new_TQuantizedObjectsDataProviderPtr();
  public final static native void delete_TQuantizedObjectsDataProviderPtr(long jarg1);
  /**
   * GetObjectCount returns a plain long. GetQuantizedObjectsDataProvider returns an address and
   * can throw.
   */
  public final static native long TDataProviderPtr_GetObjectCount(long jarg1, TDataProviderPtr jarg1_);
  public final static native long TDataProviderPtr_GetQuantizedObjectsDataProvider(long jarg1, TDataProviderPtr jarg1_) throws java.lang.Exception;
  public final static native long new_TDataProviderPtr();
  public final static native void delete_TDataProviderPtr(long jarg1);
  /**
   * Learn holds a single quantized provider, and Test holds a vector of them.
   */
  public final static native void TEstimatedForCPUObjectsDataProviders_Learn_set(long jarg1, TEstimatedForCPUObjectsDataProviders jarg1_, long jarg2, TQuantizedObjectsDataProviderPtr jarg2_);
  public final static native long TEstimatedForCPUObjectsDataProviders_Learn_get(long jarg1, TEstimatedForCPUObjectsDataProviders jarg1_);
  public final static native void TEstimatedForCPUObjectsDataProviders_Test_set(long jarg1, TEstimatedForCPUObjectsDataProviders jarg1_, long jarg2, TVector_TQuantizedObjectsDataProviderPtr jarg2_);
  public final static native long TEstimatedForCPUObjectsDataProviders_Test_get(long jarg1, TEstimatedForCPUObjectsDataProviders jarg1_);
  public final static native long new_TEstimatedForCPUObjectsDataProviders();
  public final static native void delete_TEstimatedForCPUObjectsDataProviders(long jarg1);
  /**
   * Vector of data provider holders, with the same element-address rules as the other object
   * vectors.
   */
  public final static native void TVector_TDataProviderPtr_yresize(long jarg1, TVector_TDataProviderPtr jarg1_, long jarg2);
  public final static native void TVector_TDataProviderPtr_reserve(long jarg1, TVector_TDataProviderPtr jarg1_, long jarg2);
  public final static native long TVector_TDataProviderPtr_getImpl(long jarg1, TVector_TDataProviderPtr jarg1_, int jarg2);
  public final static native long TVector_TDataProviderPtr_setImpl(long jarg1, TVector_TDataProviderPtr jarg1_, int jarg2, long jarg3, TDataProviderPtr jarg3_);
  public final static native int TVector_TDataProviderPtr_sizeImpl(long jarg1, TVector_TDataProviderPtr jarg1_);
  public final static native void TVector_TDataProviderPtr_addImpl__SWIG_0(long jarg1, TVector_TDataProviderPtr jarg1_, long jarg2, TDataProviderPtr jarg2_);
  public final static native void TVector_TDataProviderPtr_addImpl__SWIG_1(long jarg1, TVector_TDataProviderPtr jarg1_, int jarg2, long jarg3, TDataProviderPtr jarg3_);
  public final static native long TVector_TDataProviderPtr_removeImpl(long jarg1, TVector_TDataProviderPtr jarg1_, int jarg2);
  public final static native boolean TVector_TDataProviderPtr_equalsImpl(long jarg1, TVector_TDataProviderPtr jarg1_, long jarg2, TVector_TDataProviderPtr jarg3);
  public final static native long new_TVector_TDataProviderPtr();
  public final static native void delete_TVector_TDataProviderPtr(long jarg1);
  /**
   * Vector of quantized provider holders. The estimated-feature and final-counter entries take it
   * for test data.
   */
  public final static native void TVector_TQuantizedObjectsDataProviderPtr_yresize(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, long jarg2);
  public final static native void TVector_TQuantizedObjectsDataProviderPtr_reserve(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, long jarg2);
  public final static native long TVector_TQuantizedObjectsDataProviderPtr_getImpl(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, int jarg2);
  public final static native long TVector_TQuantizedObjectsDataProviderPtr_setImpl(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, int jarg2, long jarg3, TQuantizedObjectsDataProviderPtr jarg3_);
  public final static native int TVector_TQuantizedObjectsDataProviderPtr_sizeImpl(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_);
  public final static native void TVector_TQuantizedObjectsDataProviderPtr_addImpl__SWIG_0(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, long jarg2, TQuantizedObjectsDataProviderPtr jarg2_);
  public final static native void TVector_TQuantizedObjectsDataProviderPtr_addImpl__SWIG_1(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, int jarg2, long jarg3, TQuantizedObjectsDataProviderPtr jarg3_);
  public final static native long TVector_TQuantizedObjectsDataProviderPtr_removeImpl(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, int jarg2);
  public final static native boolean TVector_TQuantizedObjectsDataProviderPtr_equalsImpl(long jarg1, TVector_TQuantizedObjectsDataProviderPtr jarg1_, long jarg2, TVector_TQuantizedObjectsDataProviderPtr jarg3);
  public final static native long new_TVector_TQuantizedObjectsDataProviderPtr();
  public final static native void delete_TVector_TQuantizedObjectsDataProviderPtr(long jarg1);
  /**
   * Each element crosses as a whole Java float[], so every get, set, add or remove moves one full
   * array across the boundary.
   */
  public final static native void TVector_TMaybeOwningConstArrayHolder_float_yresize(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, long jarg2);
  public final static native void TVector_TMaybeOwningConstArrayHolder_float_reserve(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, long jarg2);
  public final static native float[] TVector_TMaybeOwningConstArrayHolder_float_getImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, int jarg2);
  public final static native float[] TVector_TMaybeOwningConstArrayHolder_float_setImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, int jarg2, float[] jarg3);
  public final static native int TVector_TMaybeOwningConstArrayHolder_float_sizeImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_);
  public final static native void TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_0(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, float[] jarg2);
  public final static native void TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_1(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, int jarg2, float[] jarg3);
  public final static native float[] TVector_TMaybeOwningConstArrayHolder_float_removeImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, int jarg2);
  public final static native boolean TVector_TMaybeOwningConstArrayHolder_float_equalsImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_float jarg1_, long jarg2, TVector_TMaybeOwningConstArrayHolder_float jarg3);
  public final static native long new_TVector_TMaybeOwningConstArrayHolder_float();
  public final static native void delete_TVector_TMaybeOwningConstArrayHolder_float(long jarg1);
  /**
   * Same as the float array vector, with int[] elements.
   */
  public final static native void TVector_TMaybeOwningConstArrayHolder_i32_yresize(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, long jarg2);
  public final static native void TVector_TMaybeOwningConstArrayHolder_i32_reserve(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, long jarg2);
  public final static native int[] TVector_TMaybeOwningConstArrayHolder_i32_getImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, int jarg2);
  public final static native int[] TVector_TMaybeOwningConstArrayHolder_i32_setImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, int jarg2, int[] jarg3);
  public final static native int TVector_TMaybeOwningConstArrayHolder_i32_sizeImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_);
  public final static native void TVector_TMaybeOwningConstArrayHolder_i32_addImpl__SWIG_0(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, int[] jarg2);
  public final static native void TVector_TMaybeOwningConstArrayHolder_i32_addImpl__SWIG_1(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, int jarg2, int[] jarg3);
  public final static native int[] TVector_TMaybeOwningConstArrayHolder_i32_removeImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, int jarg2);
  public final static native boolean TVector_TMaybeOwningConstArrayHolder_i32_equalsImpl(long jarg1, TVector_TMaybeOwningConstArrayHolder_i32 jarg1_, long jarg2, TVector_TMaybeOwningConstArrayHolder_i32 jarg3);
  public final static native long new_TVector_TMaybeOwningConstArrayHolder_i32();
  public final static native void delete_TVector_TMaybeOwningConstArrayHolder_i32(long jarg1);
  /**
   * Start takes meta-information, an int and the quantized feature info. The Add entries that
   * follow pass whole Java arrays per call.
   */
  public final static native void IQuantizedFeaturesDataVisitor_Start(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, long jarg2, TDataMetaInfo jarg2_, int jarg3, long jarg4, TQuantizedFeaturesInfo jarg4_) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddGroupId(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, long[] jarg2) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddSubgroupId(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, int[] jarg2) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddTimestamp(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, long[] jarg2) throws java.lang.Exception;
  /**
   * Adds one feature's data: a layout, two ints, a byte and a vector of long values.
   */
  public final static native void IQuantizedFeaturesDataVisitor_AddFeature(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, long jarg2, TFeaturesLayout jarg2_, int jarg3, int jarg4, byte jarg5, long jarg6, TVector_i64 jarg6_) throws java.lang.Exception;
  /**
   * Two target overloads: a float[] for numeric targets, or a vector of strings.
   */
  public final static native void IQuantizedFeaturesDataVisitor_AddTarget__SWIG_0(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, float[] jarg2) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddTarget__SWIG_1(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, long jarg2, TVector_TString jarg2_) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddBaseline(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, int jarg2, float[] jarg3) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddWeight(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, float[] jarg2) throws java.lang.Exception;
  public final static native void IQuantizedFeaturesDataVisitor_AddGroupWeight(long jarg1, IQuantizedFeaturesDataVisitor jarg1_, float[] jarg2) throws java.lang.Exception;
  /**
   * Finish is the only visitor entry that declares no exception.
   */
  public final static native void IQuantizedFeaturesDataVisitor_Finish(long jarg1, IQuantizedFeaturesDataVisitor jarg1_);
  public final static native void delete_IQuantizedFeaturesDataVisitor(long jarg1);
  /**
   * The RAM limit travels as BigInteger, like the other unsigned-sized counts here.
   */
  public final static native void TDataProviderBuilderOptions_MaxCpuRamUsage_set(long jarg1, TDataProviderBuilderOptions jarg1_, BigInteger jarg2);
  public final static native BigInteger TDataProviderBuilderOptions_MaxCpuRamUsage_get(long jarg1, TDataProviderBuilderOptions jarg1_);
  public final static native void TDataProviderBuilderOptions_SkipCheck_set(long jarg1, TDataProviderBuilderOptions jarg1_, boolean jarg2);
  public final static native boolean TDataProviderBuilderOptions_SkipCheck_get(long jarg1, TDataProviderBuilderOptions jarg1_);
  public final static native long new_TDataProviderBuilderOptions();
  public final static native void delete_TDataProviderBuilderOptions(long jarg1);
  /**
   * Combines a layout holder, a raw address with no wrapper, float and int array vectors, and two
   * ints. It returns the address of a new provider.
   */
  public final static native long CreateRawObjectsDataProvider(long jarg1, TFeaturesLayoutPtr jarg1_, long jarg2, long jarg3, TVector_TMaybeOwningConstArrayHolder_float jarg3_, long jarg4, TVector_TMaybeOwningConstArrayHolder_i32 jarg4_, int jarg5, int jarg6) throws java.lang.Exception;
  /**
   * Built from a quantized provider. AssembleObjectBlob writes into a byte[] supplied by the
   * caller, and GetObjectBlobSize is the assembler's only size query.
   */
  public final static native long new_TQuantizedRowAssembler(long jarg1, TQuantizedObjectsDataProviderPtr jarg1_) throws java.lang.Exception;
  public final static native int TQuantizedRowAssembler_GetObjectBlobSize(long jarg1, TQuantizedRowAssembler jarg1_);
  public final static native void TQuantizedRowAssembler_AssembleObjectBlob(long jarg1, TQuantizedRowAssembler jarg1_, int jarg2, byte[] jarg3) throws java.lang.Exception;
  public final static native void delete_TQuantizedRowAssembler(long jarg1);
  /**
   * Three constructor overloads that drop trailing arguments one at a time: the int, then the
   * boolean.
   */
  public final static native long new_TDataProviderClosureForJVM__SWIG_0(int jarg1, long jarg2, TDataProviderBuilderOptions jarg2_, boolean jarg3, int jarg4) throws java.lang.Exception;
  public final static native long new_TDataProviderClosureForJVM__SWIG_1(int jarg1, long jarg2, TDataProviderBuilderOptions jarg2_, boolean jarg3) throws java.lang.Exception;
  public final static native long new_TDataProviderClosureForJVM__SWIG_2(int jarg1, long jarg2, TDataProviderBuilderOptions jarg2_) throws java.lang.Exception;
  /**
   * GetQuantizedVisitor returns the address of the visitor to feed. GetResult returns the address
   * of the built result and can throw.
   */
  public final static native long TDataProviderClosureForJVM_GetQuantizedVisitor(long jarg1, TDataProviderClosureForJVM jarg1_);
  public final static native long TDataProviderClosureForJVM_GetResult(long jarg1, TDataProviderClosureForJVM jarg1_) throws java.lang.Exception;
  public final static native void delete_TDataProviderClosureForJVM(long jarg1);
  /**
   * Add takes a long and two ints. __SWIG_1 also takes a float, and __SWIG_0 leaves it out.
   */
  public final static native void TPairsDataBuilder_Add__SWIG_0(long jarg1, TPairsDataBuilder jarg1_, long jarg2, int jarg3, int jarg4) throws java.lang.Exception;
  public final static native void TPairsDataBuilder_Add__SWIG_1(long jarg1, TPairsDataBuilder jarg1_, long jarg2, int jarg3, int jarg4, float jarg5) throws java.lang.Exception;
  /**
   * Passes the collected pairs into a visitor.
   */
  public final static native void TPairsDataBuilder_AddToResult(long jarg1, TPairsDataBuilder jarg1_, long jarg2, IQuantizedFeaturesDataVisitor jarg2_) throws java.lang.Exception;
  /**
   * The Pairs field is set and read as a raw address with no wrapper.
   */
  public final static native void TPairsDataBuilder_Pairs_set(long jarg1, TPairsDataBuilder jarg1_, long jarg2);
  public final static native long TPairsDataBuilder_Pairs_get(long jarg1, TPairsDataBuilder jarg1_);
  public final static native long new_TPairsDataBuilder();
  public final static native void delete_TPairsDataBuilder(long jarg1);
  /**
   * Takes a provider and a String and returns nothing. Failures surface only as Exception.
   */
  public final static native void SavePairsInGroupedDsvFormat(long jarg1, TDataProviderPtr jarg1_, String jarg2) throws java.lang.Exception;
  public final static native long PrepareQuantizationParameters(long jarg1, TFeaturesLayout jarg1_, String jarg2) throws java.lang.Exception;
  /**
   * Built from a quantized feature info holder. The other entries set a sample size, add double[]
   * samples and finish with an int.
   */
  public final static native long new_TNanModeAndBordersBuilder(long jarg1, QuantizedFeaturesInfoPtr jarg1_) throws java.lang.Exception;
  /**
   * The builder's only query, and it declares no exception.
   */
  public final static native boolean TNanModeAndBordersBuilder_HasFeaturesToCalc(long jarg1, TNanModeAndBordersBuilder jarg1_);
  public final static native void TNanModeAndBordersBuilder_SetSampleSize(long jarg1, TNanModeAndBordersBuilder jarg1_, int jarg2) throws java.lang.Exception;
  public final static native void TNanModeAndBordersBuilder_AddSample(long jarg1, TNanModeAndBordersBuilder jarg1_, double[] jarg2) throws java.lang.Exception;
  public final static native void TNanModeAndBordersBuilder_Finish(long jarg1, TNanModeAndBordersBuilder jarg1_, int jarg2) throws java.lang.Exception;
  public final static native void delete_TNanModeAndBordersBuilder(long jarg1);
  /**
   * Takes a quantized feature info holder, a raw address with no wrapper, and an int. It returns a
   * new address.
   */
  public final static native long Quantize(long jarg1, QuantizedFeaturesInfoPtr jarg1_, long jarg2, int jarg3) throws java.lang.Exception;
  /**
   * Fills three int vectors given by the caller, after the layout and quantization info.
   */
  public final static native void GetActiveFeaturesIndices(long jarg1, TFeaturesLayoutPtr jarg1_, long jarg2, QuantizedFeaturesInfoPtr jarg2_, long jarg3, TVector_i32 jarg3_, long jarg4, TVector_i32 jarg4_, long jarg5, TVector_i32 jarg5_) throws java.lang.Exception;
  /**
   * Append merges a second meta-data object into this one. SerializeToJson and DeserializeFromJson
   * convert to and from a String.
   */
  public final static native void TPrecomputedOnlineCtrMetaData_Append(long jarg1, TPrecomputedOnlineCtrMetaData jarg1_, long jarg2, TPrecomputedOnlineCtrMetaData jarg2_) throws java.lang.Exception;
  public final static native String TPrecomputedOnlineCtrMetaData_SerializeToJson(long jarg1, TPrecomputedOnlineCtrMetaData jarg1_) throws java.lang.Exception;
  public final static native long TPrecomputedOnlineCtrMetaData_DeserializeFromJson(String jarg1) throws java.lang.Exception;
  public final static native long new_TPrecomputedOnlineCtrMetaData();
  public final static native void delete_TPrecomputedOnlineCtrMetaData(long jarg1);
  /**
   * Both fields are plain longs.
   */
  public final static native void TTargetStatsForCtrs_LearnTargetClass_set(long jarg1, TTargetStatsForCtrs jarg1_, long jarg2);
  public final static native long TTargetStatsForCtrs_LearnTargetClass_get(long jarg1, TTargetStatsForCtrs jarg1_);
  public final static native void TTargetStatsForCtrs_TargetClassesCount_set(long jarg1, TTargetStatsForCtrs jarg1_, long jarg2);
  public final static native long TTargetStatsForCtrs_TargetClassesCount_get(long jarg1, TTargetStatsForCtrs jarg1_);
  public final static native long new_TTargetStatsForCtrs();
  public final static native void delete_TTargetStatsForCtrs(long jarg1);
  /**
   * Takes options, a layout and a float[]. It returns an address.
   */
  public final static native long GetCtrHelper(long jarg1, TCatBoostOptions jarg1_, long jarg2, TFeaturesLayout jarg2_, float[] jarg3) throws java.lang.Exception;
  /**
   * Computes from a raw address, a float[] and an executor, and returns a new address.
   */
  public final static native long ComputeTargetStatsForCtrs(long jarg1, float[] jarg2, long jarg3, TLocalExecutor jarg3_) throws java.lang.Exception;
  /**
   * Returns nothing. Its results go into the estimated-providers object and the meta-data object
   * passed as the last arguments.
   */
  public final static native void ComputeEstimatedCtrFeatures(long jarg1, long jarg2, TCatBoostOptions jarg2_, long jarg3, TTargetStatsForCtrs jarg3_, long jarg4, TQuantizedObjectsDataProviderPtr jarg4_, long jarg5, TVector_TQuantizedObjectsDataProviderPtr jarg5_, long jarg6, TLocalExecutor jarg6_, long jarg7, TEstimatedForCPUObjectsDataProviders jarg7_, long jarg8, TPrecomputedOnlineCtrMetaData jarg8_) throws java.lang.Exception;
  /**
   * Construction takes a model, options, quantization info, a float[], target stats, a raw address
   * and an executor.
   */
  public final static native long new_TFinalCtrsCalcer(long jarg1, TFullModel jarg1_, long jarg2, TCatBoostOptions jarg2_, long jarg3, TQuantizedFeaturesInfo jarg3_, float[] jarg4, long jarg5, TTargetStatsForCtrs jarg5_, long jarg6, long jarg7, TLocalExecutor jarg7_) throws java.lang.Exception;
  /**
   * These calls run on one calcer: get the categorical feature indices, process features one at a
   * time by int, then get the resulting model as an address.
   */
  public final static native long TFinalCtrsCalcer_GetCatFeatureFlatIndicesUsedForCtrs(long jarg1, TFinalCtrsCalcer jarg1_) throws java.lang.Exception;
  public final static native void TFinalCtrsCalcer_ProcessForFeature(long jarg1, TFinalCtrsCalcer jarg1_, int jarg2, long jarg3, TQuantizedObjectsDataProviderPtr jarg3_, long jarg4, TVector_TQuantizedObjectsDataProviderPtr jarg4_) throws java.lang.Exception;
  public final static native long TFinalCtrsCalcer_GetModelWithCtrData(long jarg1, TFinalCtrsCalcer jarg1_) throws java.lang.Exception;
  public final static native void delete_TFinalCtrsCalcer(long jarg1);
  /**
   * Writes the given provider to the path or name in the String, and failures surface as
   * Exception.
   */
  public final static native void SaveQuantizedPoolWrapper(long jarg1, TDataProviderPtr jarg1_, String jarg2) throws java.lang.Exception;
  /**
   * Options are created from an int, then filled from a String by InitCatBoostOptions.
   */
  public final static native long new_TCatBoostOptions(int jarg1);
  public final static native void delete_TCatBoostOptions(long jarg1);
  public final static native void InitCatBoostOptions(String jarg1, long jarg2, TCatBoostOptions jarg2_) throws java.lang.Exception;
  /**
   * Takes an int, a boolean and a String, and returns an int.
   */
  public final static native int GetOneHotMaxSize(int jarg1, boolean jarg2, String jarg3) throws java.lang.Exception;
  /**
   * GetDimensionsCount returns a long count, not an address.
   */
  public final static native long TFullModel_GetDimensionsCount(long jarg1, TFullModel jarg1_);
  /**
   * Both entries read one double[] and write another. CalcSparse also takes an int and an int[] of
   * indices.
   */
  public final static native void TFullModel_Calc(long jarg1, TFullModel jarg1_, double[] jarg2, double[] jarg3);
  public final static native void TFullModel_CalcSparse(long jarg1, TFullModel jarg1_, int jarg2, int[] jarg3, double[] jarg4, double[] jarg5);
  /**
   * Save takes two Strings and two ints, and can throw.
   */
  public final static native void TFullModel_Save(long jarg1, TFullModel jarg1_, String jarg2, int jarg3, String jarg4, int jarg5) throws java.lang.Exception;
  /**
   * Serialize returns a native address, while Deserialize takes a Java byte[]. The two directions
   * therefore use different types.
   */
  public final static native long TFullModel_Serialize(long jarg1, TFullModel jarg1_) throws java.lang.Exception;
  public final static native void TFullModel_Deserialize(long jarg1, TFullModel jarg1_, byte[] jarg2) throws java.lang.Exception;
  public final static native boolean TFullModel_equalsImpl(long jarg1, TFullModel jarg1_, long jarg2, TFullModel jarg3);
  public final static native long new_TFullModel();
  public final static native void delete_TFullModel(long jarg1);
  /**
   * Reads one double[] and writes the other.
   */
  public final static native void CalcSoftmax(double[] jarg1, double[] jarg2);
  /**
   * Two overloads, one with an int after the String and one without.
   */
  public final static native long ReadModelWrapper__SWIG_0(String jarg1, int jarg2) throws java.lang.Exception;
  public final static native long ReadModelWrapper__SWIG_1(String jarg1) throws java.lang.Exception;
  /**
   * Takes the arguments as a vector of native strings and returns an int.
   */
  public final static native int ModeFitImpl(long jarg1, TVector_TString jarg1_) throws java.lang.Exception;
  /**
   * Takes providers, quantization info and Strings, and returns nothing. Errors surface as
   * Exception.
   */
  public final static native void CreateTrainingDataForWorker(int jarg1, int jarg2, String jarg3, long jarg4, TDataProviderPtr jarg4_, long jarg5, QuantizedFeaturesInfoPtr jarg5_, long jarg6, TDataProviderPtr jarg6_, String jarg7) throws java.lang.Exception;
  public final static native void RunWorkerWrapper(int jarg1, int jarg2) throws java.lang.Exception;
  /**
   * Built from a model, a raw address with no wrapper and two ints. Results are read one by one by
   * int index, or all at once as an address.
   */
  public final static native long new_TApplyResultIterator(long jarg1, TFullModel jarg1_, long jarg2, int jarg3, int jarg4) throws java.lang.Exception;
  public final static native double TApplyResultIterator_GetSingleDimensionalResult(long jarg1, TApplyResultIterator jarg1_, int jarg2);
  public final static native long TApplyResultIterator_GetSingleDimensionalResults(long jarg1, TApplyResultIterator jarg1_);
  /**
   * Writes one object's multi-dimensional result into a double[] supplied by the caller.
   */
  public final static native void TApplyResultIterator_GetMultiDimensionalResult(long jarg1, TApplyResultIterator jarg1_, int jarg2, double[] jarg3);
  public final static native void delete_TApplyResultIterator(long jarg1);
  /**
   * Turns a derived-type address into the address of its base part. With C++ inheritance this can
   * differ from the input, so the derived address must not be passed where a base address is
   * expected.
   */
  public final static native long TIntermediateDataMetaInfo_SWIGUpcast(long jarg1);
  public final static native long IJVMLineDataReader_SWIGUpcast(long jarg1);

  // Director upcalls, invoked by name from native code.
  public static BigInteger SwigDirector_ILineDataReader_GetDataLineCount(ILineDataReader jself) {
    // Returns the Java override's BigInteger unchanged.
    return jself.GetDataLineCount();
  }
  public static long SwigDirector_ILineDataReader_GetHeader(ILineDataReader jself) {
    // Returns only the native address behind the TMaybe_TString that the Java override produced,
    // and keeps no reference to that Java object.
    return TMaybe_TString.getCPtr(jself.GetHeader());
  }
  public static boolean SwigDirector_ILineDataReader_ReadLine__SWIG_0(ILineDataReader jself, long line) {
    // An address of zero becomes null, so the override receives null instead of a wrapper around
    // address zero.
    return jself.ReadLine((line == 0) ? null : new SWIGTYPE_p_TString(line, false));
  }
  public static boolean SwigDirector_ILineDataReader_ReadLine__SWIG_1(ILineDataReader jself, long line, long secondLine) {
    // Each of the two addresses is checked for zero on its own. For example, a second line of zero
    // with a non-zero first line passes one wrapper and one null.
    return jself.ReadLine((line == 0) ? null : new SWIGTYPE_p_TString(line, false), (secondLine == 0) ? null : new SWIGTYPE_p_TString(secondLine, false));
  }
  public static BigInteger SwigDirector_IJVMLineDataReader_GetDataLineCount(IJVMLineDataReader jself) {
    // Same as the ILineDataReader line-count upcall, for the second reader interface.
    return jself.GetDataLineCount();
  }
  public static long SwigDirector_IJVMLineDataReader_GetHeader(IJVMLineDataReader jself) {
    // Same as the ILineDataReader header upcall, returning only the native address.
    return TMaybe_TString.getCPtr(jself.GetHeader());
  }
  public static boolean SwigDirector_IJVMLineDataReader_ReadLine__SWIG_0(IJVMLineDataReader jself, long line) {
    // Same zero-to-null mapping as the ILineDataReader single-line upcall.
    return jself.ReadLine((line == 0) ? null : new SWIGTYPE_p_TString(line, false));
  }
  public static boolean SwigDirector_IJVMLineDataReader_ReadLine__SWIG_1(IJVMLineDataReader jself, long line, long secondLine) {
    // Same independent zero checks as the two-line ILineDataReader upcall.
    return jself.ReadLine((line == 0) ? null : new SWIGTYPE_p_TString(line, false), (secondLine == 0) ? null : new SWIGTYPE_p_TString(secondLine, false));
  }
  public static boolean SwigDirector_IJVMLineDataReader_ReadLineJVM(IJVMLineDataReader jself, long line) {
    // Unlike the ReadLine upcalls, this one does not check the address for zero, and it passes
    // true as the second constructor argument where those pass false.
    return jself.ReadLineJVM(new TStringOutWrapper(line, true));
  }

  /**
   * Private, so the static initializer is the only caller, and it runs once after the library
   * load.
   */
  private final static native void swig_module_init();
}
