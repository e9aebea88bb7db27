/*
 * Helpers for tests that call native_implJNI's static functions directly, each of which takes a
 * native address followed by its proxy; address recovers that address reflectively, and every
 * other helper goes through it to build owning vectors and feature layouts, wrap pointers held
 * inside shared pointers, or assemble one object's quantized row.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.assertThrows;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

/** Test helpers: the address a proxy wraps, small vectors, layouts and quantized rows. */
class Natives {
  /**
   * Walks up from the proxy's runtime class, because each SWIG getCPtr takes its own declaring
   * class as parameter and getMethod matches parameter types exactly.
   */
  static long address(Object proxy) throws Exception {
    for (Class<?> c = proxy.getClass(); ; c = c.getSuperclass()) {
      try {
        return (long) c.getMethod("getCPtr", c).invoke(null, proxy);
      } catch (NoSuchMethodException e) {
        // a caller's subclass: getCPtr takes its proxy class
      }
    }
  }

  static TVector_i32 ints(int... values) throws Exception {
    var v = new TVector_i32(new_TVector_i32(), true);
    for (int x : values) {
      TVector_i32_addImpl__SWIG_0(address(v), v, x);
    }
    return v;
  }

  static TVector_TString strings(String... values) throws Exception {
    var v = new TVector_TString(new_TVector_TString(), true);
    for (String x : values) {
      TVector_TString_addImpl__SWIG_0(address(v), v, x);
    }
    return v;
  }

  static TFeaturesLayoutPtr layout(int count, TVector_TString names, TVector_i32 categorical) throws Exception {
    return new TFeaturesLayoutPtr(MakeFeaturesLayout__SWIG_1(count, address(names), names, address(categorical), categorical), true);
  }

  static TFeaturesLayout get(TFeaturesLayoutPtr p) throws Exception {
    // Passing false keeps the proxy from owning the pointee, which stays with the shared pointer
    // p.
    return new TFeaturesLayout(TFeaturesLayoutPtr_Get(address(p), p), false);
  }

  static int[] array(long vectorAddress) throws Exception {
    // The proxy takes ownership of the vector at vectorAddress, so the caller must not free it
    // again.
    var v = new TVector_i32(vectorAddress, true);
    return toPrimitiveArrayImpl_i32(address(v), v);
  }

  static TVector_TMaybeOwningConstArrayHolder_float floatColumns(float[]... columns) throws Exception {
    var v = new TVector_TMaybeOwningConstArrayHolder_float(new_TVector_TMaybeOwningConstArrayHolder_float(), true);
    for (float[] column : columns) {
      TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_0(address(v), v, column);
    }
    return v;
  }

  static TQuantizedFeaturesInfo get(QuantizedFeaturesInfoPtr p) throws Exception {
    return new TQuantizedFeaturesInfo(QuantizedFeaturesInfoPtr_Get(address(p), p), false);
  }

  static byte[] blob(TQuantizedObjectsDataProviderPtr objects, int object) throws Exception {
    var assembler = new TQuantizedRowAssembler(new_TQuantizedRowAssembler(address(objects), objects), true);
    byte[] blob = new byte[TQuantizedRowAssembler_GetObjectBlobSize(address(assembler), assembler)];
    TQuantizedRowAssembler_AssembleObjectBlob(address(assembler), assembler, object, blob);
    // A buffer one byte shorter than the reported blob size must make assembly throw.
    assertThrows(Exception.class, () -> TQuantizedRowAssembler_AssembleObjectBlob(address(assembler), assembler, object, new byte[blob.length - 1]));
    return blob;
  }
}
