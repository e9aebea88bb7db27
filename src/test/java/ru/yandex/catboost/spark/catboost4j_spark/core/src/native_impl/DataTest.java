package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;

public class DataTest {
  final TFeaturesLayoutPtr layoutPtr;
  final TFeaturesLayout layout;

  public DataTest() throws Exception {
    layoutPtr = LayoutTest.layout(2, LayoutTest.strings(), LayoutTest.ints(1));
    layout = LayoutTest.get(layoutPtr);
  }

  QuantizedFeaturesInfoPtr info() throws Exception {
    return Example.borders(layout, "{\"border_count\":2,\"nan_mode\":\"Max\"}", new double[][] {{1, 0}, {2, 0}, {3, 0}, {Double.NaN, 0}});
  }

  static TQuantizedFeaturesInfo get(QuantizedFeaturesInfoPtr p) {
    return new TQuantizedFeaturesInfo(QuantizedFeaturesInfoPtr_Get(QuantizedFeaturesInfoPtr.getCPtr(p), p), false);
  }

  static byte[] blob(TQuantizedObjectsDataProviderPtr objects, int object) throws Exception {
    TQuantizedRowAssembler assembler = new TQuantizedRowAssembler(new_TQuantizedRowAssembler(TQuantizedObjectsDataProviderPtr.getCPtr(objects), objects), true);
    byte[] blob = new byte[TQuantizedRowAssembler_GetObjectBlobSize(TQuantizedRowAssembler.getCPtr(assembler), assembler)];
    TQuantizedRowAssembler_AssembleObjectBlob(TQuantizedRowAssembler.getCPtr(assembler), assembler, object, blob);
    assertThrows(Exception.class, () -> TQuantizedRowAssembler_AssembleObjectBlob(TQuantizedRowAssembler.getCPtr(assembler), assembler, object, new byte[blob.length - 1]));
    return blob;
  }

  @Test
  public void quantizationInfoAndBorders() throws Exception {
    QuantizedFeaturesInfoPtr info = info();
    long q = QuantizedFeaturesInfoPtr.getCPtr(info);
    assertEquals(1, QuantizedFeaturesInfoPtr_GetNanMode(q, info, 0));
    TVector_float borders = new TVector_float(new_TVector_float(), true);
    boolp hasBin = new boolp(new_boolp(), true);
    TDefaultQuantizedBin bin = new TDefaultQuantizedBin(new_TDefaultQuantizedBin(), true);
    QuantizedFeaturesInfoPtr_GetQuantization(q, info, 0, TVector_float.getCPtr(borders), borders, boolp.getCPtr(hasBin), TDefaultQuantizedBin.getCPtr(bin), bin);
    assertArrayEquals(new float[] {1.5f, 2.5f}, toPrimitiveArrayImpl_float(TVector_float.getCPtr(borders), borders), 0);
    assertFalse(boolp_value(boolp.getCPtr(hasBin), hasBin));
    TDefaultQuantizedBin_Idx_set(TDefaultQuantizedBin.getCPtr(bin), bin, 1);
    QuantizedFeaturesInfoPtr_SetQuantization__SWIG_0(q, info, 0, TVector_float.getCPtr(borders), borders, TDefaultQuantizedBin.getCPtr(bin), bin);
    QuantizedFeaturesInfoPtr_GetQuantization(q, info, 0, TVector_float.getCPtr(borders), borders, boolp.getCPtr(hasBin), TDefaultQuantizedBin.getCPtr(bin), bin);
    assertTrue(boolp_value(boolp.getCPtr(hasBin), hasBin));

    TQuantizedFeaturesInfo object = get(info);
    UpdateCatFeaturesInfo(new int[] {3}, TQuantizedFeaturesInfo.getCPtr(object), object);
    assertEquals(3, CalcMaxCategoricalFeaturesUniqueValuesCountOnLearn(TQuantizedFeaturesInfo.getCPtr(object), object));
    TQuantizedFeaturesInfo plain = get(new QuantizedFeaturesInfoPtr(MakeQuantizedFeaturesInfo(TFeaturesLayout.getCPtr(layout), layout), true));
    assertFalse(QuantizedFeaturesInfoPtr_EqualWithoutOptionsTo__SWIG_1(q, info, TQuantizedFeaturesInfo.getCPtr(plain), plain));
    Path dump = Files.createTempFile("dump", ".txt");
    DbgDump(TQuantizedFeaturesInfo.getCPtr(object), object, dump.toString());
    assertTrue(Files.readString(dump).contains("borders [1.5, 2.5]"));
    TFeaturesLayoutPtr estimated = new TFeaturesLayoutPtr(QuantizedFeaturesInfoPtr_GetFeaturesLayout(MakeEstimatedQuantizedFeaturesInfo(3), null), true);
    assertEquals(3, TFeaturesLayoutPtr_GetExternalFeatureCount(TFeaturesLayoutPtr.getCPtr(estimated), estimated));
    assertThrows(Exception.class, () -> QuantizedFeaturesInfoPtr_GetNanMode(q, info, 1));
  }

  TDataProviderPtr raw(float[] values) throws Exception {
    TVector_TMaybeOwningConstArrayHolder_float floats = new TVector_TMaybeOwningConstArrayHolder_float(new_TVector_TMaybeOwningConstArrayHolder_float(), true);
    TVector_TMaybeOwningConstArrayHolder_float_addImpl__SWIG_0(TVector_TMaybeOwningConstArrayHolder_float.getCPtr(floats), floats, values);
    TVector_TMaybeOwningConstArrayHolder_i32 cats = new TVector_TMaybeOwningConstArrayHolder_i32(new_TVector_TMaybeOwningConstArrayHolder_i32(), true);
    TVector_TMaybeOwningConstArrayHolder_i32_addImpl__SWIG_0(TVector_TMaybeOwningConstArrayHolder_i32.getCPtr(cats), cats, new int[] {10, 20, 10, 30});
    return new TDataProviderPtr(CreateRawObjectsDataProvider(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr, 4, TVector_TMaybeOwningConstArrayHolder_float.getCPtr(floats), floats,
        TVector_TMaybeOwningConstArrayHolder_i32.getCPtr(cats), cats, 0, 1), true);
  }

  @Test
  public void dataProvidersQuantizeAndAssembleRows() throws Exception {
    QuantizedFeaturesInfoPtr info = info();
    long q = QuantizedFeaturesInfoPtr.getCPtr(info);
    TDataProviderPtr raw = raw(new float[] {1, 2, 3, Float.NaN});
    assertEquals(4, TDataProviderPtr_GetObjectCount(TDataProviderPtr.getCPtr(raw), raw));
    assertThrows(Exception.class, () -> TDataProviderPtr_GetQuantizedObjectsDataProvider(TDataProviderPtr.getCPtr(raw), raw));
    TDataProviderPtr quantized = new TDataProviderPtr(Quantize(q, info, TDataProviderPtr.getCPtr(raw), 1), true);
    TQuantizedObjectsDataProviderPtr objects = new TQuantizedObjectsDataProviderPtr(TDataProviderPtr_GetQuantizedObjectsDataProvider(TDataProviderPtr.getCPtr(quantized), quantized), true);
    TVector_i32 bits8 = LayoutTest.ints(), bits16 = LayoutTest.ints(), bits32 = LayoutTest.ints();
    GetActiveFeaturesIndices(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr, q, info, TVector_i32.getCPtr(bits8), bits8, TVector_i32.getCPtr(bits16), bits16, TVector_i32.getCPtr(bits32), bits32);
    assertArrayEquals(new int[] {0, 1}, toPrimitiveArrayImpl_i32(TVector_i32.getCPtr(bits8), bits8));
    assertArrayEquals(new byte[] {1, 1}, blob(objects, 1));
    assertArrayEquals(new byte[] {2, 2}, blob(objects, 3));

    assertThrows(Exception.class, () -> raw(new float[] {1, 2, 3}));
    QuantizedFeaturesInfoPtr_SetNanMode(q, info, 0, 2);
    assertThrows(Exception.class, () -> Quantize(q, info, TDataProviderPtr.getCPtr(raw), 1));
  }

  @Test
  public void quantizedDatasetBuiltFromJava() throws Exception {
    TQuantizedFeaturesInfo info = get(info());
    TDataMetaInfo meta = new TDataMetaInfo(new_TDataMetaInfo(), true);
    TDataMetaInfo_FeaturesLayout_set(TDataMetaInfo.getCPtr(meta), meta, TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr);
    TDataProviderBuilderOptions options = new TDataProviderBuilderOptions(new_TDataProviderBuilderOptions(), true);
    TDataProviderClosureForJVM closure = new TDataProviderClosureForJVM(new_TDataProviderClosureForJVM__SWIG_0(2, TDataProviderBuilderOptions.getCPtr(options), options, true, 1), true);
    IQuantizedFeaturesDataVisitor visitor = new IQuantizedFeaturesDataVisitor(TDataProviderClosureForJVM_GetQuantizedVisitor(TDataProviderClosureForJVM.getCPtr(closure), closure), false);
    long v = IQuantizedFeaturesDataVisitor.getCPtr(visitor);
    assertThrows(Exception.class, () -> IQuantizedFeaturesDataVisitor_AddWeight(v, visitor, new float[] {1, 1, 2}));
    IQuantizedFeaturesDataVisitor_Start(v, visitor, TDataMetaInfo.getCPtr(meta), meta, 3, TQuantizedFeaturesInfo.getCPtr(info), info);
    TVector_i64 words = new TVector_i64(new_TVector_i64(), true);
    TVector_i64_addImpl__SWIG_0(TVector_i64.getCPtr(words), words, 0x020100L);
    IQuantizedFeaturesDataVisitor_AddFeature(v, visitor, TFeaturesLayout.getCPtr(layout), layout, 0, 3, (byte) 8, TVector_i64.getCPtr(words), words);
    IQuantizedFeaturesDataVisitor_AddTarget__SWIG_0(v, visitor, new float[] {0, 1, 1});
    IQuantizedFeaturesDataVisitor_AddWeight(v, visitor, new float[] {1, 1, 2});
    assertThrows(Exception.class, () -> IQuantizedFeaturesDataVisitor_AddGroupId(v, visitor, new long[] {7}));
    assertThrows(Exception.class, () -> TDataProviderClosureForJVM_GetResult(TDataProviderClosureForJVM.getCPtr(closure), closure));
    TPairsDataBuilder pairs = new TPairsDataBuilder(new_TPairsDataBuilder(), true);
    TPairsDataBuilder_Add__SWIG_0(TPairsDataBuilder.getCPtr(pairs), pairs, 7, 0, 1);
    TPairsDataBuilder_Add__SWIG_1(TPairsDataBuilder.getCPtr(pairs), pairs, 8, 0, 0, 0.5f);
    TPairsDataBuilder_AddToResult(TPairsDataBuilder.getCPtr(pairs), pairs, v, visitor);
    IQuantizedFeaturesDataVisitor_Finish(v, visitor);
    TDataProviderPtr result = new TDataProviderPtr(TDataProviderClosureForJVM_GetResult(TDataProviderClosureForJVM.getCPtr(closure), closure), true);

    assertArrayEquals(new byte[] {2}, blob(new TQuantizedObjectsDataProviderPtr(TDataProviderPtr_GetQuantizedObjectsDataProvider(TDataProviderPtr.getCPtr(result), result), true), 2));
    Path dir = Files.createTempDirectory("dataset");
    SavePairsInGroupedDsvFormat(TDataProviderPtr.getCPtr(result), result, dir.resolve("pairs").toString());
    assertEquals(List.of("7\t0\t1\t1.0", "8\t0\t0\t0.5"), Files.readAllLines(dir.resolve("pairs")));
    TFullModel model = Example.train(result, "RMSE", dir);
    double[] prediction = new double[1];
    TFullModel_Calc(TFullModel.getCPtr(model), model, new double[] {3, 0}, prediction);
    assertEquals(1, prediction[0], 1e-9);
  }
}
