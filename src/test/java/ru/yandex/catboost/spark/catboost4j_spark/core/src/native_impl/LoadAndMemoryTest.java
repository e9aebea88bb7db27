package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class LoadAndMemoryTest {
  @Test
  public void firstUseLoadsTheLibraryAndWithoutItTheJvmExits() throws Exception {
    var v = new TVector_i32(native_implJNI.new_TVector_i32(), true);
    native_implJNI.TVector_i32_addImpl__SWIG_0(address(v), v, 7);
    assertEquals(7, native_implJNI.TVector_i32_getImpl(address(v), v, 0));

    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=" + new File("target/none").getAbsolutePath(),
        "-cp", System.getProperty("java.class.path"), Example.class.getName()).redirectErrorStream(true).start();
    var out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, p.waitFor());
    assertTrue(out, out.contains("Failed to load catboost4j-spark-impl native library"));
  }

  @Test
  public void deleteFreesWhatTheProxyOwnsOnce() throws Exception {
    var owned = new TColumn(native_implJNI.new_TColumn(), true);
    long address = address(owned);
    var view = new TColumn(address, false);
    view.delete();
    native_implJNI.TColumn_Id_set(address, owned, "kept");
    owned.delete();
    owned.delete();
    assertEquals(0, address(owned));
    try {
      native_implJNI.TColumn_Id_get(address, null);
      fail("a freed address still answers");
    } catch (IllegalStateException expected) {
    }
  }
}
