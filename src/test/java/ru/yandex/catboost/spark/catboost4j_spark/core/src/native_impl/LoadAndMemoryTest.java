package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import org.junit.Test;

public class LoadAndMemoryTest {
  @Test
  public void firstUseLoadsTheLibraryAndWithoutItTheJvmExits() throws Exception {
    assertEquals(0, TVector_i32_sizeImpl(new_TVector_i32(), null));
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=/nonexistent", "-cp", System.getProperty("java.class.path"),
        Example.class.getName()).redirectErrorStream(true).start();
    assertTrue(new String(p.getInputStream().readAllBytes()).contains("Failed to load catboost4j-spark-impl native library"));
    assertEquals(1, p.waitFor());
  }

  @Test
  public void deleteFreesWhatTheProxyOwnsOnce() throws Exception {
    var owned = new TColumn(new_TColumn(), true);
    long address = address(owned);
    new TColumn(address, false).delete();
    TColumn_Id_set(address, owned, "kept");
    owned.delete();
    owned.delete();
    assertThrows(IllegalStateException.class, () -> TColumn_Id_get(address, null));
  }
}
