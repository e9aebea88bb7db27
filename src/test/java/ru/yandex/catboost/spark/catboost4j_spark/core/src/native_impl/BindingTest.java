/*
 * Tests the generated JNI calls directly: library loading and the exit of a JVM that cannot find
 * the library, proxy ownership on delete, element operations on number, string and object vectors,
 * optional strings, the boolean cell and helper natives. Calls pass a native address along with
 * its proxy, or with null where only an address is at hand.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class BindingTest {
  @Test
  public void firstUseLoadsTheLibraryAndWithoutItTheJvmExits() throws Exception {
    // A first native call makes this JVM load the library; a fresh vector has size 0.
    assertEquals(0, TVector_i32_sizeImpl(new_TVector_i32(), null));
    // A child JVM runs Example.main with a library path that holds no library; stderr is merged
    // into stdout so the loader's message can be read, and the test expects exit code 1.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=/nonexistent", "-cp", System.getProperty("java.class.path"),
        Example.class.getName()).redirectErrorStream(true).start();
    assertTrue(new String(p.getInputStream().readAllBytes()).contains("Failed to load catboost4j-spark-impl native library"));
    assertEquals(1, p.waitFor());
  }

  @Test
  public void deleteFreesWhatTheProxyOwnsOnce() throws Exception {
    var owned = new TColumn(new_TColumn(), true);
    long address = address(owned);
    // A non-owning proxy on the same address: its delete only clears its own pointer, so the Id
    // write below still reaches live memory.
    new TColumn(address, false).delete();
    TColumn_Id_set(address, owned, "kept");
    // The second delete is a no-op because the first zeroed the pointer; the test then expects the
    // freed address to be rejected with IllegalStateException.
    owned.delete();
    owned.delete();
    assertThrows(IllegalStateException.class, () -> TColumn_Id_get(address, null));
  }

  @Test
  public void numberAndStringVectors() throws Exception {
    var v = new TVector_i16(new_TVector_i16(), true);
    long p = address(v);
    // Trace: resize to 2 gives {0, 0}; add 5 gives {0, 0, 5}; insert 9 at 0 gives {9, 0, 0, 5};
    // set index 1 to 3 returns the old 0; remove index 2 returns 0, leaving {9, 3, 5}; reserve
    // leaves the contents alone.
    TVector_i16_yresize(p, v, 2);
    TVector_i16_addImpl__SWIG_0(p, v, (short) 5);
    TVector_i16_addImpl__SWIG_1(p, v, 0, (short) 9);
    assertEquals(0, TVector_i16_setImpl(p, v, 1, (short) 3));
    assertEquals(0, TVector_i16_removeImpl(p, v, 2));
    TVector_i16_reserve(p, v, 9);
    assertArrayEquals(new short[] {9, 3, 5}, toPrimitiveArrayImpl_i16(p, v));
    var b = (ByteBuffer) asDirectByteBufferImpl_i16(p, v);
    // Three shorts take 6 bytes, and byte offset 4 is element 2, which holds 5.
    assertTrue(b.isDirect() && b.order() == ByteOrder.nativeOrder() && b.capacity() == 6 && b.getShort(4) == 5);
    // After shrinking to one element, index 1 is out of range.
    TVector_i16_yresize(p, v, 1);
    assertThrows(IndexOutOfBoundsException.class, () -> TVector_i16_getImpl(p, v, 1));
    var s = new TVector_TString(new_TVector_TString(), true);
    var t = strings("", "b");
    // Resizing to one gives {""}, and adding "b" gives {"", "b"}, equal to t.
    TVector_TString_yresize(address(s), s, 1);
    TVector_TString_addImpl__SWIG_0(address(s), s, "b");
    assertTrue(TVector_TString_equalsImpl(address(s), s, address(t), t));
  }

  @Test
  public void objectAndArrayVectorsHoldCopies() throws Exception {
    var v = new TVector_TColumn(new_TVector_TColumn(), true);
    var c = new TColumn(new_TColumn(), true);
    // The vector stores a copy, so setting c's Id afterwards leaves element 0 with an empty Id.
    TVector_TColumn_addImpl__SWIG_0(address(v), v, address(c), c);
    TColumn_Id_set(address(c), c, "b");
    // getImpl returns the address of the element inside the vector, so this write changes the
    // stored copy.
    TColumn_Type_set(TVector_TColumn_getImpl(address(v), v, 0), null, 4);
    // setImpl returns the element it replaced, and the new proxy owns it.
    var old = new TColumn(TVector_TColumn_setImpl(address(v), v, 0, address(c), c), true);
    assertTrue(TColumn_Type_get(address(old), old) == 4 && TColumn_Id_get(address(old), old).isEmpty());
    var removed = new TColumn(TVector_TColumn_removeImpl(address(v), v, 0), true);
    assertTrue(TColumn_equalsImpl(address(removed), removed, address(c), c));
    float[] values = {1, 2};
    var a = floatColumns(values);
    values[0] = 7;
    // floatColumns copies the array, so the later write to values[0] is not seen.
    assertArrayEquals(new float[] {1, 2}, TVector_TMaybeOwningConstArrayHolder_float_getImpl(address(a), a, 0), 0);
  }

  @Test
  public void optionalValuesAndHelpers() throws Exception {
    var empty = new TMaybe_TString(new_TMaybe_TString__SWIG_0(), true);
    // In UTF-8 "é" takes two bytes, so 6 bytes cover "héllo" and leave out the "!".
    var text = new TMaybe_TString(MakeMaybeUtf8String("h\u00e9llo!".getBytes("UTF-8"), 6), true);
    assertThrows(IllegalStateException.class, () -> TMaybe_TString_GetRef(address(empty), empty));
    // MoveInto leaves text undefined and empty holding "héllo".
    TMaybe_TString_MoveInto(address(text), text, address(empty), empty);
    assertFalse(TMaybe_TString_Defined(address(text), text));
    var same = new TMaybe_TString(new_TMaybe_TString__SWIG_1("h\u00e9llo"), true);
    assertTrue(TMaybe_TString_equalsImpl(address(empty), empty, address(same), same));
    var flag = new boolp(new_boolp(), true);
    boolp_assign(address(flag), flag, true);
    // cast and frompointer round-trip the cell's address, so the value written above reads back.
    assertTrue(boolp_value(boolp_frompointer(boolp_cast(address(flag), flag)), null));
    // Pins the string hash of "a" to a fixed constant.
    assertEquals(0xaf63dc4c8601ec8cL, CalcGroupIdForString("a"));
    var executor = new TLocalExecutor(new_TLocalExecutor(), true);
    TLocalExecutor_Init(address(executor), executor, 2);
    // Init with 2 succeeds; the test expects a second Init with 0 on the same executor to throw.
    assertThrows(Exception.class, () -> TLocalExecutor_Init(address(executor), executor, 0));
  }
}
