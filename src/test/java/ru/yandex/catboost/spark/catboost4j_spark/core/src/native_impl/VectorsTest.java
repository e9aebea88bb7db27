package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class VectorsTest {
  @Test
  public void numberAndStringVectors() {
    TVector_i16 v = new TVector_i16(new_TVector_i16(), true), w = new TVector_i16(new_TVector_i16(), true);
    long p = TVector_i16.getCPtr(v);
    TVector_i16_yresize(p, v, 2);
    TVector_i16_addImpl__SWIG_0(p, v, (short) 5);
    TVector_i16_addImpl__SWIG_1(p, v, 0, (short) 9);
    assertEquals(0, TVector_i16_setImpl(p, v, 1, (short) 3));
    assertEquals(0, TVector_i16_removeImpl(p, v, 2));
    TVector_i16_reserve(p, v, 100);
    assertArrayEquals(new short[] {9, 3, 5}, toPrimitiveArrayImpl_i16(p, v));
    ByteBuffer b = (ByteBuffer) asDirectByteBufferImpl_i16(p, v);
    assertTrue(b.isDirect() && b.order() == ByteOrder.nativeOrder() && b.capacity() == 6 && b.getShort(4) == 5);
    TVector_i16_addImpl__SWIG_0(TVector_i16.getCPtr(w), w, (short) 9);
    assertFalse(TVector_i16_equalsImpl(p, v, TVector_i16.getCPtr(w), w));
    TVector_i16_yresize(p, v, 1);
    assertTrue(TVector_i16_equalsImpl(p, v, TVector_i16.getCPtr(w), w));
    assertThrows(IndexOutOfBoundsException.class, () -> TVector_i16_getImpl(p, v, 1));

    TVector_TString s = new TVector_TString(new_TVector_TString(), true);
    TVector_TString_yresize(TVector_TString.getCPtr(s), s, 1);
    TVector_TString_addImpl__SWIG_0(TVector_TString.getCPtr(s), s, "b");
    assertEquals("", TVector_TString_setImpl(TVector_TString.getCPtr(s), s, 0, "a"));
    assertEquals("b", TVector_TString_getImpl(TVector_TString.getCPtr(s), s, 1));
    assertThrows(IndexOutOfBoundsException.class, () -> TVector_TString_removeImpl(TVector_TString.getCPtr(s), s, 2));
  }

  @Test
  public void objectAndArrayVectorsHoldCopies() {
    TVector_TColumn v = new TVector_TColumn(new_TVector_TColumn(), true);
    long p = TVector_TColumn.getCPtr(v);
    TColumn c = new TColumn(new_TColumn(), true);
    TColumn_Id_set(TColumn.getCPtr(c), c, "a");
    TVector_TColumn_addImpl__SWIG_0(p, v, TColumn.getCPtr(c), c);
    TColumn_Id_set(TColumn.getCPtr(c), c, "b");
    TColumn element = new TColumn(TVector_TColumn_getImpl(p, v, 0), false);
    assertEquals("a", TColumn_Id_get(TColumn.getCPtr(element), element));
    TColumn_Type_set(TColumn.getCPtr(element), element, 4);
    TColumn old = new TColumn(TVector_TColumn_setImpl(p, v, 0, TColumn.getCPtr(c), c), true);
    assertEquals(4, TColumn_Type_get(TColumn.getCPtr(old), old));
    TColumn removed = new TColumn(TVector_TColumn_removeImpl(p, v, 0), true);
    assertTrue(TColumn_equalsImpl(TColumn.getCPtr(removed), removed, TColumn.getCPtr(c), c));
    assertEquals(0, TVector_TColumn_sizeImpl(p, v));

    TVector_TMaybeOwningConstArrayHolder_float a = new TVector_TMaybeOwningConstArrayHolder_float(new_TVector_TMaybeOwningConstArrayHolder_float(), true);
    float[] values = {1, 2};
    TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_0(TVector_TMaybeOwningConstArrayHolder_float.getCPtr(a), a, values);
    values[0] = 7;
    assertArrayEquals(new float[] {1, 2}, TVector_TMaybeOwningConstArrayHolder_float_getImpl(TVector_TMaybeOwningConstArrayHolder_float.getCPtr(a), a, 0), 0);
  }

  @Test
  public void optionalValuesAndHelpers() throws Exception {
    TMaybe_TString empty = new TMaybe_TString(new_TMaybe_TString__SWIG_0(), true);
    TMaybe_TString text = new TMaybe_TString(MakeMaybeUtf8String("h\u00e9llo!".getBytes(StandardCharsets.UTF_8), 6), true);
    assertFalse(TMaybe_TString_Defined(TMaybe_TString.getCPtr(empty), empty));
    assertThrows(IllegalStateException.class, () -> TMaybe_TString_GetRef(TMaybe_TString.getCPtr(empty), empty));
    assertEquals("h\u00e9llo", TMaybe_TString_GetRef(TMaybe_TString.getCPtr(text), text));
    TMaybe_TString_MoveInto(TMaybe_TString.getCPtr(text), text, TMaybe_TString.getCPtr(empty), empty);
    assertFalse(TMaybe_TString_Defined(TMaybe_TString.getCPtr(text), text));
    TMaybe_TString same = new TMaybe_TString(new_TMaybe_TString__SWIG_1("h\u00e9llo"), true);
    assertTrue(TMaybe_TString_equalsImpl(TMaybe_TString.getCPtr(empty), empty, TMaybe_TString.getCPtr(same), same));

    TDataColumnsMetaInfo columns = new TDataColumnsMetaInfo(new_TDataColumnsMetaInfo(), true);
    TMaybe_TDataColumnsMetaInfo maybe = new TMaybe_TDataColumnsMetaInfo(new_TMaybe_TDataColumnsMetaInfo__SWIG_1(TDataColumnsMetaInfo.getCPtr(columns), columns), true);
    TDataColumnsMetaInfo held = new TDataColumnsMetaInfo(TMaybe_TDataColumnsMetaInfo_GetRef(TMaybe_TDataColumnsMetaInfo.getCPtr(maybe), maybe), false);
    assertTrue(TDataColumnsMetaInfo_equalsImpl(TDataColumnsMetaInfo.getCPtr(held), held, TDataColumnsMetaInfo.getCPtr(columns), columns));

    boolp flag = new boolp(new_boolp(), true);
    boolp_assign(boolp.getCPtr(flag), flag, true);
    assertEquals(boolp.getCPtr(flag), boolp_cast(boolp.getCPtr(flag), flag));
    assertTrue(boolp_value(boolp_frompointer(boolp.getCPtr(flag)), null));
    assertEquals(0xaf63dc4c8601ec8cL, CalcGroupIdForString("a"));

    TLocalExecutor executor = new TLocalExecutor(new_TLocalExecutor(), true);
    TLocalExecutor_Init(TLocalExecutor.getCPtr(executor), executor, 2);
    assertThrows(Exception.class, () -> TLocalExecutor_Init(TLocalExecutor.getCPtr(executor), executor, 0));
  }
}
