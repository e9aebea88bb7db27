package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import org.junit.Test;

public class TrainingTest {
  final TFeaturesLayoutPtr layoutPtr = layout(1, strings(), ints());
  final TDataMetaInfo meta = new TDataMetaInfo(new_TDataMetaInfo(), true);
  final QuantizedFeaturesInfoPtr info = Example.borders(get(layoutPtr), "{}", new double[][] {{1}, {2}, {3}, {4}});

  public TrainingTest() throws Exception {
    TDataMetaInfo_FeaturesLayout_set(address(meta), meta, address(layoutPtr), layoutPtr);
  }

  TFullModel train(String loss, float... target) throws Exception {
    return Example.train(Example.quantized(meta, info, new double[][] {{1}, {2}, {3}, {4}}, target), loss, Files.createTempDirectory("fit"));
  }

  static double[] calc(TFullModel model, double... features) throws Exception {
    double[] result = new double[(int) TFullModel_GetDimensionsCount(address(model), model)];
    TFullModel_Calc(address(model), model, features, result);
    return result;
  }

  static int fit(String... args) throws Exception {
    var v = strings(args);
    return ModeFitImpl(address(v), v);
  }

  @Test
  public void trainingOptions() throws Exception {
    var options = new TCatBoostOptions(new_TCatBoostOptions(0), true);
    InitCatBoostOptions("{\"loss_function\":\"Logloss\"}", address(options), options);
    assertThrows(Exception.class, () -> InitCatBoostOptions("{\"loss_function\":", address(options), options));
    assertArrayEquals(new int[] {2, 10, 4}, new int[] {GetOneHotMaxSize(10, true, "{}"), GetOneHotMaxSize(10, false, "{}"), GetOneHotMaxSize(10, true, "{\"one_hot_max_size\":4}")});
  }

  @Test
  public void trainingOnASavedPool() throws Exception {
    var model = train("RMSE", 0, 0, 1, 1);
    assertArrayEquals(new double[] {1, 0}, new double[] {calc(model, 3.7)[0], calc(model, 1.2)[0]}, 1e-9);
    assertThrows(Exception.class, () -> fit("--learn-set", "x", "--bogus", "y"));
    assertThrows(Exception.class, () -> fit("--model-file", "m.bin"));
  }

  @Test
  public void workersServeTheirPartsToTheMaster() throws Exception {
    Path hosts = Files.createTempFile("hosts", ""), model = Files.createTempFile("model", "");
    for (int i = 0; i < 2; i++) {
      var part = Example.quantized(meta, info, new double[][] {{1 + 2 * i}, {2 + 2 * i}}, new float[] {i, i});
      int port;
      try (ServerSocket free = new ServerSocket(0)) {
        port = free.getLocalPort();
      }
      Files.writeString(hosts, "127.0.0.1:" + port + "\n", StandardOpenOption.APPEND);
      new Thread(() -> {
        try {
          CreateTrainingDataForWorker(0, 1, "{}", address(part), part, address(info), info, 0, null, "");
          RunWorkerWrapper(1, port);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }).start();
    }
    assertEquals(0, fit("--node-type", "Master", "--file-with-hosts", hosts.toString(), "--model-file", model.toString()));
    var read = new TFullModel(ReadModelWrapper__SWIG_1(model.toString()), true);
    assertArrayEquals(new double[] {0, 1}, new double[] {calc(read, 2)[0], calc(read, 3)[0]}, 1e-9);
    assertThrows(Exception.class, () -> fit("--node-type", "Master", "--file-with-hosts", hosts.toString()));
  }

  @Test
  public void modelsRoundTripAndCalc() throws Exception {
    var model = train("MultiClass", 0, 1, 2, 2);
    double[] sparse = new double[3];
    TFullModel_CalcSparse(address(model), model, 1, new int[] {0}, new double[] {4}, sparse);
    assertArrayEquals(calc(model, 4), sparse, 0);
    Path file = Files.createTempFile("model", ".json");
    TFullModel_Save(address(model), model, file.toString(), 1, "", 1);
    var json = new TFullModel(ReadModelWrapper__SWIG_0(file.toString(), 1), true);
    assertTrue(TFullModel_equalsImpl(address(model), model, address(json), json));
    var bytes = new TVector_i8(TFullModel_Serialize(address(model), model), true);
    var copy = new TFullModel(new_TFullModel(), true);
    TFullModel_Deserialize(address(copy), copy, toPrimitiveArrayImpl_i8(address(bytes), bytes));
    assertTrue(TFullModel_equalsImpl(address(model), model, address(copy), copy));
    double[] probabilities = new double[2];
    CalcSoftmax(new double[] {0, Math.log(3)}, probabilities);
    assertArrayEquals(new double[] {0.25, 0.75}, probabilities, 1e-9);
    assertThrows(Exception.class, () -> ReadModelWrapper__SWIG_1(file.toString()));
  }

  @Test
  public void applyingAModel() throws Exception {
    var model = train("Logloss", 0, 0, 1, 1);
    var floats = floatColumns(new float[] {1, 4});
    long raw = CreateRawObjectsDataProvider(address(layoutPtr), layoutPtr, 2, address(floats), floats, 0, null, 0, 1);
    double leaf = Math.log(2.5 / 0.5);
    double[] expected = {leaf, 1 / (1 + Math.exp(-leaf)), 1, Math.exp(leaf)};
    double[] results = new double[4], first = new double[1];
    for (int type = 0; type < 4; type++) {
      var iterator = new TApplyResultIterator(new_TApplyResultIterator(address(model), model, raw, type, 1), true);
      results[type] = TApplyResultIterator_GetSingleDimensionalResult(address(iterator), iterator, 1);
      TApplyResultIterator_GetMultiDimensionalResult(address(iterator), iterator, 0, first);
      assertEquals(first[0], TVector_double_getImpl(TApplyResultIterator_GetSingleDimensionalResults(address(iterator), iterator), null, 0), 0);
    }
    assertArrayEquals(expected, results, 1e-9);
  }
}
