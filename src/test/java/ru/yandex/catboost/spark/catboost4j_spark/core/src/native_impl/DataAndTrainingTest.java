/*
 * Drives data preparation and training through the JNI calls: quantization borders, raw and
 * quantized data providers, CTR features, a dataset built from Java through the quantized visitor,
 * training by the fit entry point, distributed training with two local workers, and model save,
 * load and apply. The fields give each test a two-feature layout, quantization info computed from
 * sample rows, and meta info that carries the layout. JUnit builds a fresh instance for each test,
 * so changes such as SetNanMode do not leak into other tests.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import org.junit.Test;

public class DataAndTrainingTest {
  /**
   * Two flat features; the data built below put floats in feature 0 and categorical values in
   * feature 1.
   */
  final TFeaturesLayoutPtr layoutPtr = layout(2, strings(), ints(1));
  final TFeaturesLayout layout = get(layoutPtr);
  /**
   * Samples 1, 2, 3 and NaN of float feature 0 give the borders {1.5, 2.5} checked below; the
   * second value of each row fills flat feature 1.
   */
  final QuantizedFeaturesInfoPtr info = Example.borders(layout, "{\"border_count\":2,\"nan_mode\":\"Max\"}", new double[][] {{1, 0}, {2, 0}, {3, 0}, {Double.NaN, 0}});
  final long q = address(info);
  final TDataMetaInfo meta = new TDataMetaInfo(new_TDataMetaInfo(), true);

  /**
   * Example.quantized reads the layout back from meta to add its feature, so meta needs the layout
   * before any pool is built.
   */
  public DataAndTrainingTest() throws Exception {
    TDataMetaInfo_FeaturesLayout_set(address(meta), meta, address(layoutPtr), layoutPtr);
  }

  @Test
  public void quantizationInfoAndBorders() throws Exception {
    assertEquals(1, QuantizedFeaturesInfoPtr_GetNanMode(q, info, 0));
    var borders = new TVector_float(new_TVector_float(), true);
    var hasBin = new boolp(new_boolp(), true);
    var bin = new TDefaultQuantizedBin(new_TDefaultQuantizedBin(), true);
    // Borders, the has-default-bin flag and the bin are out-parameters written in place.
    QuantizedFeaturesInfoPtr_GetQuantization(q, info, 0, address(borders), borders, address(hasBin), address(bin), bin);
    assertArrayEquals(new float[] {1.5f, 2.5f}, toPrimitiveArrayImpl_float(address(borders), borders), 0);
    // No default bin is set yet; after SetQuantization stores one, the same query reports it.
    assertFalse(boolp_value(address(hasBin), hasBin));
    QuantizedFeaturesInfoPtr_SetQuantization__SWIG_0(q, info, 0, address(borders), borders, address(bin), bin);
    QuantizedFeaturesInfoPtr_GetQuantization(q, info, 0, address(borders), borders, address(hasBin), address(bin), bin);
    assertTrue(boolp_value(address(hasBin), hasBin));
    var object = get(info);
    // With 3 unique values reported for the categorical feature, the maximum on learn is 3.
    UpdateCatFeaturesInfo(new int[] {3}, address(object), object);
    assertEquals(3, CalcMaxCategoricalFeaturesUniqueValuesCountOnLearn(address(object), object));
    // A fresh info made for the same layout is expected to compare unequal to this one.
    assertFalse(QuantizedFeaturesInfoPtr_EqualWithoutOptionsTo__SWIG_1(q, info, QuantizedFeaturesInfoPtr_Get(MakeQuantizedFeaturesInfo(address(layout), layout), null), null));
    var dump = Files.createTempFile("dump", ".json");
    DbgDump(address(object), object, dump.toString());
    assertTrue(Files.readString(dump).contains("[1.5,2.5]"));
    // Feature 1 is categorical, and the test expects asking for its NaN mode to throw.
    assertThrows(Exception.class, () -> QuantizedFeaturesInfoPtr_GetNanMode(q, info, 1));
  }

  /**
   * Builds a raw provider of 4 objects: one float column from values and the categorical column
   * 10, 20, 10, 30 with three distinct values. A float column whose length is not 4 is expected to
   * fail, as raw(1, 2, 3) shows.
   */
  TDataProviderPtr raw(float... values) throws Exception {
    var floats = floatColumns(values);
    var cats = new TVector_TMaybeOwningConstArrayHolder_i32(new_TVector_TMaybeOwningConstArrayHolder_i32(), true);
    TVector_TMaybeOwningConstArrayHolder_i32_addImpl__SWIG_0(address(cats), cats, new int[] {10, 20, 10, 30});
    return new TDataProviderPtr(CreateRawObjectsDataProvider(address(layoutPtr), layoutPtr, 4, address(floats), floats, address(cats), cats, 0, 1), true);
  }

  @Test
  public void dataProvidersQuantizeAndAssembleRows() throws Exception {
    var raw = raw(1, 2, 3, Float.NaN);
    assertEquals(4, TDataProviderPtr_GetObjectCount(address(raw), raw));
    // A raw provider has no quantized objects view until Quantize makes one.
    assertThrows(Exception.class, () -> TDataProviderPtr_GetQuantizedObjectsDataProvider(address(raw), raw));
    var quantized = new TDataProviderPtr(Quantize(q, info, address(raw), 1), true);
    var objects = new TQuantizedObjectsDataProviderPtr(TDataProviderPtr_GetQuantizedObjectsDataProvider(address(quantized), quantized), true);
    TVector_i32 bits8 = ints(), bits16 = ints();
    // The test expects both features among the 8-bit ones.
    GetActiveFeaturesIndices(address(layoutPtr), layoutPtr, q, info, address(bits8), bits8, address(bits16), bits16, address(bits16), bits16);
    assertArrayEquals(new int[] {0, 1}, toPrimitiveArrayImpl_i32(address(bits8), bits8));
    // Object 1's float 2 lies between the borders 1.5 and 2.5, giving bin 1; object 3's NaN lands
    // past both borders in bin 2, matching nan_mode Max. Bins 1 and 2 are what the test expects
    // for categorical values 20 and 30.
    assertArrayEquals(new byte[] {1, 1}, blob(objects, 1));
    assertArrayEquals(new byte[] {2, 2}, blob(objects, 3));
    assertThrows(Exception.class, () -> raw(1, 2, 3));
    // After feature 0's NaN mode code changes to 2, quantizing data that hold a NaN is expected to
    // fail.
    QuantizedFeaturesInfoPtr_SetNanMode(q, info, 0, 2);
    assertThrows(Exception.class, () -> Quantize(q, info, address(raw), 1));
  }

  @Test
  public void estimatedAndFinalCtrFeatures() throws Exception {
    var options = new TCatBoostOptions(new_TCatBoostOptions(0), true);
    var executor = new TLocalExecutor(new_TLocalExecutor(), true);
    var raw = raw(1, 2, 3, 4);
    var data = new TDataProviderPtr(Quantize(q, info, address(raw), 1), true);
    var learn = new TQuantizedObjectsDataProviderPtr(TDataProviderPtr_GetQuantizedObjectsDataProvider(address(data), data), true);
    var tests = new TVector_TQuantizedObjectsDataProviderPtr(new_TVector_TQuantizedObjectsDataProviderPtr(), true);
    // The learn objects also serve as the only test set.
    TVector_TQuantizedObjectsDataProviderPtr_addImpl__SWIG_0(address(tests), tests, address(learn), learn);
    float[] target = {1, 0, 0, 1};
    // The helper and the target stats feed both the estimated CTR features and the final CTR
    // calculator below.
    long helper = GetCtrHelper(address(options), options, address(layout), layout, target);
    var stats = new TTargetStatsForCtrs(ComputeTargetStatsForCtrs(helper, target, address(executor), executor), true);
    var estimated = new TEstimatedForCPUObjectsDataProviders(new_TEstimatedForCPUObjectsDataProviders(), true);
    var ctrs = new TPrecomputedOnlineCtrMetaData(new_TPrecomputedOnlineCtrMetaData(), true);
    ComputeEstimatedCtrFeatures(helper, address(options), options, address(stats), stats, address(learn), learn, address(tests), tests,
        address(executor), executor, address(estimated), estimated, address(ctrs), ctrs);
    // Learn_get returns memory held by estimated, so this proxy is non-owning.
    var learnCtr = new TQuantizedObjectsDataProviderPtr(TEstimatedForCPUObjectsDataProviders_Learn_get(address(estimated), estimated), false);
    // Takes the first byte of each object's data: the test expects CTR bins 7, 7, 11, 7 for the
    // categorical values 10, 20, 10, 30.
    assertArrayEquals(new byte[] {7, 7, 11, 7}, new byte[] {blob(learnCtr, 0)[0], blob(learnCtr, 1)[0], blob(learnCtr, 2)[0], blob(learnCtr, 3)[0]});
    long testCtr = TVector_TQuantizedObjectsDataProviderPtr_getImpl(TEstimatedForCPUObjectsDataProviders_Test_get(address(estimated), estimated), null, 0);
    assertEquals(3, blob(new TQuantizedObjectsDataProviderPtr(testCtr, false), 1)[0]);

    // A JSON round trip, then Append of the same metadata, gives two identical entries.
    long back = TPrecomputedOnlineCtrMetaData_DeserializeFromJson(TPrecomputedOnlineCtrMetaData_SerializeToJson(address(ctrs), ctrs));
    TPrecomputedOnlineCtrMetaData_Append(back, null, address(ctrs), ctrs);
    assertEquals("[[1,1,16],[1,1,16]]", TPrecomputedOnlineCtrMetaData_SerializeToJson(back, null));
    // Truncated JSON is expected to throw.
    assertThrows(Exception.class, () -> TPrecomputedOnlineCtrMetaData_DeserializeFromJson("[[0,"));

    var model = new TFullModel(new_TFullModel(), true);
    var infoObject = get(info);
    // Built on the empty model; after processing feature 1, the model it returns differs from that
    // empty one.
    var calcer = new TFinalCtrsCalcer(new_TFinalCtrsCalcer(address(model), model, address(options), options, address(infoObject), infoObject, target,
        address(stats), stats, helper, address(executor), executor), true);
    // Flat index 1 is the only categorical feature, so it is the only one used for CTRs.
    assertArrayEquals(new int[] {1}, array(TFinalCtrsCalcer_GetCatFeatureFlatIndicesUsedForCtrs(address(calcer), calcer)));
    TFinalCtrsCalcer_ProcessForFeature(address(calcer), calcer, 1, address(learn), learn, address(tests), tests);
    var withCtrs = new TFullModel(TFinalCtrsCalcer_GetModelWithCtrData(address(calcer), calcer), true);
    assertFalse(TFullModel_equalsImpl(address(model), model, address(withCtrs), withCtrs));
  }

  @Test
  public void quantizedDatasetBuiltFromJava() throws Exception {
    var options = new TDataProviderBuilderOptions(new_TDataProviderBuilderOptions(), true);
    var closure = new TDataProviderClosureForJVM(new_TDataProviderClosureForJVM__SWIG_0(2, address(options), options, true, 1), true);
    // The visitor belongs to the closure, so its proxy is non-owning.
    var visitor = new IQuantizedFeaturesDataVisitor(TDataProviderClosureForJVM_GetQuantizedVisitor(address(closure), closure), false);
    long v = address(visitor);
    // Adding data before Start is expected to throw.
    assertThrows(Exception.class, () -> IQuantizedFeaturesDataVisitor_AddWeight(v, visitor, new float[] {1, 1, 2}));
    // Start declares 3 objects; the following arrays are sized to match.
    IQuantizedFeaturesDataVisitor_Start(v, visitor, address(meta), meta, 3, QuantizedFeaturesInfoPtr_Get(q, info), null);
    IQuantizedFeaturesDataVisitor_AddTarget__SWIG_0(v, visitor, new float[] {0, 1, 1});
    // The test expects a one-element group id array to be rejected here.
    assertThrows(Exception.class, () -> IQuantizedFeaturesDataVisitor_AddGroupId(v, visitor, new long[] {7}));
    // GetResult before Finish is expected to throw.
    assertThrows(Exception.class, () -> TDataProviderClosureForJVM_GetResult(address(closure), closure));
    var pairs = new TPairsDataBuilder(new_TPairsDataBuilder(), true);
    // A pair in group 7 from object 0 to 1 with the default weight, saved below as 1.0; the next
    // pair has weight 0.5.
    TPairsDataBuilder_Add__SWIG_0(address(pairs), pairs, 7, 0, 1);
    TPairsDataBuilder_Add__SWIG_1(address(pairs), pairs, 8, 0, 0, 0.5f);
    TPairsDataBuilder_AddToResult(address(pairs), pairs, v, visitor);
    IQuantizedFeaturesDataVisitor_Finish(v, visitor);
    var result = new TDataProviderPtr(TDataProviderClosureForJVM_GetResult(address(closure), closure), true);
    assertEquals(3, TDataProviderPtr_GetObjectCount(address(result), result));
    var pairsFile = Files.createTempFile("pairs", ".tsv");
    SavePairsInGroupedDsvFormat(address(result), result, pairsFile.toString());
    assertEquals(List.of("7\t0\t1\t1.0", "8\t0\t0\t0.5"), Files.readAllLines(pairsFile));
  }

  /**
   * Trains on 4 objects with feature values 1 to 4 and the given targets, in a new temp directory.
   */
  TFullModel train(String loss, float... target) throws Exception {
    return Example.train(Example.quantized(meta, info, new double[][] {{1}, {2}, {3}, {4}}, target), loss, Files.createTempDirectory("fit"));
  }

  /**
   * Sizes the output by the model's dimension count: 1 for the RMSE and Logloss models here, 3 for
   * the three-class one.
   */
  static double[] calc(TFullModel model, double... features) throws Exception {
    double[] result = new double[(int) TFullModel_GetDimensionsCount(address(model), model)];
    TFullModel_Calc(address(model), model, features, result);
    return result;
  }

  /**
   * Returns the fit entry point's status code; the tests expect bad argument lists to throw rather
   * than return.
   */
  static int fit(String... args) throws Exception {
    var v = strings(args);
    return ModeFitImpl(address(v), v);
  }

  @Test
  public void trainingOptions() throws Exception {
    var options = new TCatBoostOptions(new_TCatBoostOptions(0), true);
    InitCatBoostOptions("{\"loss_function\":\"Logloss\"}", address(options), options);
    assertThrows(Exception.class, () -> InitCatBoostOptions("{\"loss_function\":", address(options), options));
    // The test expects 2 when the first flag is true, 10 when it is false, and 4 when the params
    // set one_hot_max_size to 4.
    assertArrayEquals(new int[] {2, 10, 4}, new int[] {GetOneHotMaxSize(10, true, "{}"), GetOneHotMaxSize(10, false, "{}"), GetOneHotMaxSize(10, true, "{\"one_hot_max_size\":4}")});
  }

  @Test
  public void trainingOnASavedPool() throws Exception {
    // Targets 0, 0, 1, 1 on values 1 to 4; the test expects 1 at 3.7 and 0 at 1.2.
    var model = train("RMSE", 0, 0, 1, 1);
    assertArrayEquals(new double[] {1, 0}, new double[] {calc(model, 3.7)[0], calc(model, 1.2)[0]}, 1e-9);
    // An unknown option and a missing learn set are both expected to throw.
    assertThrows(Exception.class, () -> fit("--learn-set", "x", "--bogus", "y"));
    assertThrows(Exception.class, () -> fit("--model-file", "m.bin"));
  }

  @Test
  public void workersServeTheirPartsToTheMaster() throws Exception {
    Path hosts = Files.createTempFile("hosts", ""), model = Files.createTempFile("model", "");
    for (int i = 0; i < 2; i++) {
      // Part i holds the values 1+2i and 2+2i with target i: part 0 is {1, 2} with target 0, and
      // part 1 is {3, 4} with target 1.
      var part = Example.quantized(meta, info, new double[][] {{1 + 2 * i}, {2 + 2 * i}}, new float[] {i, i});
      int port;
      // Binding port 0 lets the system pick a free port; the socket is closed so the worker can
      // bind that port.
      try (ServerSocket free = new ServerSocket(0)) {
        port = free.getLocalPort();
      }
      // Each worker's address is appended as one line of the hosts file the master reads.
      Files.writeString(hosts, "127.0.0.1:" + port + "\n", StandardOpenOption.APPEND);
      new Thread(() -> {
        try {
          // The worker thread prepares its training data and then serves on its port; a failure
          // ends only that thread.
          CreateTrainingDataForWorker(0, 1, "{}", address(part), part, address(info), info, 0, null, "");
          RunWorkerWrapper(1, port);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }).start();
    }
    // The master trains on the workers' parts and writes the model; the test expects 0 at 2 and 1
    // at 3, on either side of the gap between the parts.
    assertEquals(0, fit("--node-type", "Master", "--file-with-hosts", hosts.toString(), "--model-file", model.toString()));
    var read = new TFullModel(ReadModelWrapper__SWIG_1(model.toString()), true);
    assertArrayEquals(new double[] {0, 1}, new double[] {calc(read, 2)[0], calc(read, 3)[0]}, 1e-9);
    // Without --model-file the master run is expected to throw.
    assertThrows(Exception.class, () -> fit("--node-type", "Master", "--file-with-hosts", hosts.toString()));
  }

  @Test
  public void modelsRoundTripAndCalc() throws Exception {
    var model = train("MultiClass", 0, 1, 2, 2);
    double[] sparse = new double[3];
    // Sparse input for one object with feature 0 set to 4 must match the dense call with 4.
    TFullModel_CalcSparse(address(model), model, 1, new int[] {0}, new double[] {4}, sparse);
    assertArrayEquals(calc(model, 4), sparse, 0);
    Path file = Files.createTempFile("model", ".json");
    // Saved with format code 1 and read back with the same code; reading it with the overload
    // without a format is expected to throw.
    TFullModel_Save(address(model), model, file.toString(), 1, "", 1);
    var json = new TFullModel(ReadModelWrapper__SWIG_0(file.toString(), 1), true);
    assertTrue(TFullModel_equalsImpl(address(model), model, address(json), json));
    // The serialized bytes round-trip to an equal model.
    var bytes = new TVector_i8(TFullModel_Serialize(address(model), model), true);
    var copy = new TFullModel(new_TFullModel(), true);
    TFullModel_Deserialize(address(copy), copy, toPrimitiveArrayImpl_i8(address(bytes), bytes));
    assertTrue(TFullModel_equalsImpl(address(model), model, address(copy), copy));
    double[] probabilities = new double[2];
    // e^0 = 1 and e^ln 3 = 3 sum to 4, so the probabilities are 1/4 and 3/4.
    CalcSoftmax(new double[] {0, Math.log(3)}, probabilities);
    assertArrayEquals(new double[] {0.25, 0.75}, probabilities, 1e-9);
    assertThrows(Exception.class, () -> ReadModelWrapper__SWIG_1(file.toString()));
  }

  @Test
  public void applyingAModel() throws Exception {
    var model = train("Logloss", 0, 0, 1, 1);
    var raw = raw(1, 2, 3, 4);
    // ln 5 ≈ 1.609; the expected results for types 0 to 3 on object 3 are 1.609, its sigmoid 5/6 ≈
    // 0.833, 1, and e^ln 5 = 5.
    double leaf = Math.log(2.5 / 0.5);
    double[] expected = {leaf, 1 / (1 + Math.exp(-leaf)), 1, Math.exp(leaf)};
    double[] results = new double[4], first = new double[1];
    for (int type = 0; type < 4; type++) {
      var iterator = new TApplyResultIterator(new_TApplyResultIterator(address(model), model, address(raw), type, 1), true);
      results[type] = TApplyResultIterator_GetSingleDimensionalResult(address(iterator), iterator, 3);
      TApplyResultIterator_GetMultiDimensionalResult(address(iterator), iterator, 0, first);
      // Object 0's multidimensional result must equal element 0 of the full single-dimensional
      // results.
      assertEquals(first[0], TVector_double_getImpl(TApplyResultIterator_GetSingleDimensionalResults(address(iterator), iterator), null, 0), 0);
    }
    assertArrayEquals(expected, results, 1e-9);
  }
}
