package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class TrainingTest {
  final TFeaturesLayoutPtr layoutPtr = LayoutTest.layout(1, LayoutTest.strings(), LayoutTest.ints());
  final TDataMetaInfo meta = new TDataMetaInfo(new_TDataMetaInfo(), true);
  final QuantizedFeaturesInfoPtr info;
  final TCatBoostOptions options = new TCatBoostOptions(new_TCatBoostOptions(0), true);
  final TLocalExecutor executor = new TLocalExecutor(new_TLocalExecutor(), true);

  public TrainingTest() throws Exception {
    TDataMetaInfo_FeaturesLayout_set(TDataMetaInfo.getCPtr(meta), meta, TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr);
    info = Example.borders(LayoutTest.get(layoutPtr), "{}", new double[][] {{1}, {2}, {3}, {4}});
  }

  TDataProviderPtr dataset(float... target) throws Exception {
    return Example.quantized(meta, info, new double[][] {{1}, {2}, {3}, {4}}.clone(), target);
  }

  static double[] calc(TFullModel model, double... features) {
    double[] result = new double[(int) TFullModel_GetDimensionsCount(TFullModel.getCPtr(model), model)];
    TFullModel_Calc(TFullModel.getCPtr(model), model, features, result);
    return result;
  }

  static int fit(String... args) throws Exception {
    TVector_TString v = LayoutTest.strings(args);
    return ModeFitImpl(TVector_TString.getCPtr(v), v);
  }

  @Test
  public void trainingOptions() throws Exception {
    InitCatBoostOptions("{\"loss_function\":\"Logloss\"}", TCatBoostOptions.getCPtr(options), options);
    assertThrows(Exception.class, () -> InitCatBoostOptions("{\"loss_function\":", TCatBoostOptions.getCPtr(options), options));
    assertEquals(2, GetOneHotMaxSize(10, true, "{}"));
    assertEquals(10, GetOneHotMaxSize(10, false, "{}"));
    assertEquals(4, GetOneHotMaxSize(10, true, "{\"one_hot_max_size\":4}"));
  }

  @Test
  public void estimatedAndFinalCtrFeatures() throws Exception {
    TFeaturesLayoutPtr cats = LayoutTest.layout(1, LayoutTest.strings(), LayoutTest.ints(0));
    TFeaturesLayout layout = LayoutTest.get(cats);
    QuantizedFeaturesInfoPtr catInfo = new QuantizedFeaturesInfoPtr(MakeQuantizedFeaturesInfo(TFeaturesLayout.getCPtr(layout), layout), true);
    TVector_TMaybeOwningConstArrayHolder_float floats = new TVector_TMaybeOwningConstArrayHolder_float(new_TVector_TMaybeOwningConstArrayHolder_float(), true);
    TVector_TMaybeOwningConstArrayHolder_i32 values = new TVector_TMaybeOwningConstArrayHolder_i32(new_TVector_TMaybeOwningConstArrayHolder_i32(), true);
    TVector_TMaybeOwningConstArrayHolder_i32_addImpl__SWIG_0(TVector_TMaybeOwningConstArrayHolder_i32.getCPtr(values), values, new int[] {5, 6, 5, 5});
    long raw = CreateRawObjectsDataProvider(TFeaturesLayoutPtr.getCPtr(cats), cats, 4, TVector_TMaybeOwningConstArrayHolder_float.getCPtr(floats), floats, TVector_TMaybeOwningConstArrayHolder_i32.getCPtr(values), values, 0, 1);
    TDataProviderPtr data = new TDataProviderPtr(Quantize(QuantizedFeaturesInfoPtr.getCPtr(catInfo), catInfo, raw, 1), true);
    TQuantizedObjectsDataProviderPtr learn = new TQuantizedObjectsDataProviderPtr(TDataProviderPtr_GetQuantizedObjectsDataProvider(TDataProviderPtr.getCPtr(data), data), true);
    TVector_TQuantizedObjectsDataProviderPtr tests = new TVector_TQuantizedObjectsDataProviderPtr(new_TVector_TQuantizedObjectsDataProviderPtr(), true);
    TVector_TQuantizedObjectsDataProviderPtr_addImpl__SWIG_0(TVector_TQuantizedObjectsDataProviderPtr.getCPtr(tests), tests, TQuantizedObjectsDataProviderPtr.getCPtr(learn), learn);
    float[] target = {1, 0, 0, 1};
    long helper = GetCtrHelper(TCatBoostOptions.getCPtr(options), options, TFeaturesLayout.getCPtr(layout), layout, target);
    TTargetStatsForCtrs stats = new TTargetStatsForCtrs(ComputeTargetStatsForCtrs(helper, target, TLocalExecutor.getCPtr(executor), executor), true);
    TVector_i32 classes = new TVector_i32(TTargetStatsForCtrs_LearnTargetClass_get(TTargetStatsForCtrs.getCPtr(stats), stats), false);
    assertArrayEquals(new int[] {1, 0, 0, 1}, toPrimitiveArrayImpl_i32(TVector_i32.getCPtr(classes), classes));
    TEstimatedForCPUObjectsDataProviders estimated = new TEstimatedForCPUObjectsDataProviders(new_TEstimatedForCPUObjectsDataProviders(), true);
    TPrecomputedOnlineCtrMetaData ctrs = new TPrecomputedOnlineCtrMetaData(new_TPrecomputedOnlineCtrMetaData(), true);
    ComputeEstimatedCtrFeatures(helper, TCatBoostOptions.getCPtr(options), options, TTargetStatsForCtrs.getCPtr(stats), stats, TQuantizedObjectsDataProviderPtr.getCPtr(learn), learn,
        TVector_TQuantizedObjectsDataProviderPtr.getCPtr(tests), tests, TLocalExecutor.getCPtr(executor), executor,
        TEstimatedForCPUObjectsDataProviders.getCPtr(estimated), estimated, TPrecomputedOnlineCtrMetaData.getCPtr(ctrs), ctrs);
    TQuantizedObjectsDataProviderPtr learnCtr = new TQuantizedObjectsDataProviderPtr(TEstimatedForCPUObjectsDataProviders_Learn_get(TEstimatedForCPUObjectsDataProviders.getCPtr(estimated), estimated), false);
    byte[] ordered = new byte[4];
    for (int i = 0; i < 4; i++) {
      ordered[i] = DataTest.blob(learnCtr, i)[0];
    }
    assertArrayEquals(new byte[] {7, 7, 11, 7}, ordered);
    TVector_TQuantizedObjectsDataProviderPtr testCtrs = new TVector_TQuantizedObjectsDataProviderPtr(TEstimatedForCPUObjectsDataProviders_Test_get(TEstimatedForCPUObjectsDataProviders.getCPtr(estimated), estimated), false);
    assertArrayEquals(new byte[] {3}, DataTest.blob(new TQuantizedObjectsDataProviderPtr(TVector_TQuantizedObjectsDataProviderPtr_getImpl(TVector_TQuantizedObjectsDataProviderPtr.getCPtr(testCtrs), testCtrs, 0), false), 1));

    String json = TPrecomputedOnlineCtrMetaData_SerializeToJson(TPrecomputedOnlineCtrMetaData.getCPtr(ctrs), ctrs);
    TPrecomputedOnlineCtrMetaData back = new TPrecomputedOnlineCtrMetaData(TPrecomputedOnlineCtrMetaData_DeserializeFromJson(json), true);
    TPrecomputedOnlineCtrMetaData_Append(TPrecomputedOnlineCtrMetaData.getCPtr(back), back, TPrecomputedOnlineCtrMetaData.getCPtr(ctrs), ctrs);
    assertEquals("[[0,1,16],[0,1,16]]", TPrecomputedOnlineCtrMetaData_SerializeToJson(TPrecomputedOnlineCtrMetaData.getCPtr(back), back));
    assertThrows(Exception.class, () -> TPrecomputedOnlineCtrMetaData_DeserializeFromJson("[[0,"));

    TFullModel model = new TFullModel(new_TFullModel(), true);
    TQuantizedFeaturesInfo catInfoObject = DataTest.get(catInfo);
    TFinalCtrsCalcer calcer = new TFinalCtrsCalcer(new_TFinalCtrsCalcer(TFullModel.getCPtr(model), model, TCatBoostOptions.getCPtr(options), options,
        TQuantizedFeaturesInfo.getCPtr(catInfoObject), catInfoObject, target, TTargetStatsForCtrs.getCPtr(stats), stats, helper, TLocalExecutor.getCPtr(executor), executor), true);
    assertArrayEquals(new int[] {0}, LayoutTest.array(TFinalCtrsCalcer_GetCatFeatureFlatIndicesUsedForCtrs(TFinalCtrsCalcer.getCPtr(calcer), calcer)));
    TFinalCtrsCalcer_ProcessForFeature(TFinalCtrsCalcer.getCPtr(calcer), calcer, 0, TQuantizedObjectsDataProviderPtr.getCPtr(learn), learn, TVector_TQuantizedObjectsDataProviderPtr.getCPtr(tests), tests);
    TFullModel withCtrs = new TFullModel(TFinalCtrsCalcer_GetModelWithCtrData(TFinalCtrsCalcer.getCPtr(calcer), calcer), true);
    assertFalse(TFullModel_equalsImpl(TFullModel.getCPtr(model), model, TFullModel.getCPtr(withCtrs), withCtrs));
  }

  @Test
  public void trainingOnASavedPool() throws Exception {
    TFullModel model = Example.train(dataset(0, 0, 1, 1), "RMSE", Files.createTempDirectory("fit"));
    assertArrayEquals(new double[] {1}, calc(model, 3.7), 1e-9);
    assertArrayEquals(new double[] {0}, calc(model, 1.2), 1e-9);
    assertThrows(Exception.class, () -> fit("--learn-set", "x", "--bogus", "y"));
    assertThrows(Exception.class, () -> fit("--model-file", "m.bin"));
  }

  @Test
  public void workersServeTheirPartsToTheMaster() throws Exception {
    Path dir = Files.createTempDirectory("workers"), hosts = dir.resolve("hosts");
    int[] ports = new int[2];
    Thread[] workers = new Thread[2];
    for (int i = 0; i < 2; i++) {
      try (ServerSocket free = new ServerSocket(0)) {
        ports[i] = free.getLocalPort();
      }
      TDataProviderPtr part = dataset(i, i, i, i);
      int port = ports[i], host = i;
      workers[i] = new Thread(() -> {
        try {
          CreateTrainingDataForWorker(host, 1, "{}", TDataProviderPtr.getCPtr(part), part, QuantizedFeaturesInfoPtr.getCPtr(info), info, 0, null, "");
          RunWorkerWrapper(1, port);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      workers[i].start();
    }
    Files.writeString(hosts, "127.0.0.1:" + ports[0] + "\n127.0.0.1:" + ports[1] + "\n");
    assertEquals(0, fit("--node-type", "Master", "--file-with-hosts", hosts.toString(), "--model-file", dir.resolve("m").toString()));
    for (Thread worker : workers) {
      worker.join();
    }
    TFullModel model = new TFullModel(ReadModelWrapper__SWIG_1(dir.resolve("m").toString()), true);
    assertEquals(0.5, calc(model, 3)[0], 1e-9);
    assertThrows(Exception.class, () -> fit("--node-type", "Master", "--file-with-hosts", hosts.toString()));
  }

  @Test
  public void modelsRoundTripAndCalc() throws Exception {
    Path dir = Files.createTempDirectory("model");
    TFullModel model = Example.train(dataset(0, 1, 2, 2), "MultiClass", dir);
    double[] dense = calc(model, 4), sparse = new double[3];
    assertEquals(3, dense.length);
    TFullModel_CalcSparse(TFullModel.getCPtr(model), model, 1, new int[] {0}, new double[] {4}, sparse);
    assertArrayEquals(dense, sparse, 0);
    TFullModel_Save(TFullModel.getCPtr(model), model, dir.resolve("m.json").toString(), 1, "", 1);
    TFullModel json = new TFullModel(ReadModelWrapper__SWIG_0(dir.resolve("m.json").toString(), 1), true);
    assertTrue(TFullModel_equalsImpl(TFullModel.getCPtr(model), model, TFullModel.getCPtr(json), json));
    TVector_i8 bytes = new TVector_i8(TFullModel_Serialize(TFullModel.getCPtr(model), model), true);
    TFullModel copy = new TFullModel(new_TFullModel(), true);
    TFullModel_Deserialize(TFullModel.getCPtr(copy), copy, toPrimitiveArrayImpl_i8(TVector_i8.getCPtr(bytes), bytes));
    assertTrue(TFullModel_equalsImpl(TFullModel.getCPtr(model), model, TFullModel.getCPtr(copy), copy));
    double[] probabilities = new double[2];
    CalcSoftmax(new double[] {0, Math.log(3)}, probabilities);
    assertArrayEquals(new double[] {0.25, 0.75}, probabilities, 1e-9);
    assertThrows(Exception.class, () -> ReadModelWrapper__SWIG_1(dir.resolve("params.json").toString()));
    assertThrows(Exception.class, () -> ReadModelWrapper__SWIG_0(dir.resolve("pool.bin").toString(), 1));
  }

  @Test
  public void applyingAModel() throws Exception {
    TFullModel model = Example.train(dataset(0, 0, 1, 1), "Logloss", Files.createTempDirectory("apply"));
    TVector_TMaybeOwningConstArrayHolder_float floats = new TVector_TMaybeOwningConstArrayHolder_float(new_TVector_TMaybeOwningConstArrayHolder_float(), true);
    TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_0(TVector_TMaybeOwningConstArrayHolder_float.getCPtr(floats), floats, new float[] {1, 4});
    TDataProviderPtr raw = new TDataProviderPtr(CreateRawObjectsDataProvider(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr, 2, TVector_TMaybeOwningConstArrayHolder_float.getCPtr(floats), floats, 0, null, 0, 1), true);
    double leaf = Math.log(2.5 / 0.5);
    double[] expected = {leaf, 1 / (1 + Math.exp(-leaf)), 1, Math.exp(leaf)};
    for (int type = 0; type < 4; type++) {
      TApplyResultIterator results = new TApplyResultIterator(new_TApplyResultIterator(TFullModel.getCPtr(model), model, TDataProviderPtr.getCPtr(raw), type, 1), true);
      assertEquals(expected[type], TApplyResultIterator_GetSingleDimensionalResult(TApplyResultIterator.getCPtr(results), results, 1), 1e-9);
      double[] first = new double[1];
      TApplyResultIterator_GetMultiDimensionalResult(TApplyResultIterator.getCPtr(results), results, 0, first);
      TVector_double all = new TVector_double(TApplyResultIterator_GetSingleDimensionalResults(TApplyResultIterator.getCPtr(results), results), true);
      assertEquals(first[0], TVector_double_getImpl(TVector_double.getCPtr(all), all, 0), 0);
    }
  }
}
