package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A caller's part, from DSV lines read through a Java line reader to applying the trained model. */
public class Example {
  /** In-memory DSV lines, read by native code through the IJVMLineDataReader upcalls. */
  public static class DsvLines extends IJVMLineDataReader {
    private final String header;
    private final List<String> lines;
    private int next;

    public DsvLines(String header, String... lines) {
      this.header = header;
      this.lines = Arrays.asList(lines);
    }

    public BigInteger GetDataLineCount() {
      return BigInteger.valueOf(lines.size());
    }

    public TMaybe_TString GetHeader() {
      return new TMaybe_TString(header == null ? native_implJNI.new_TMaybe_TString__SWIG_0() : native_implJNI.new_TMaybe_TString__SWIG_1(header), true);
    }

    public boolean ReadLineJVM(TStringOutWrapper line) {
      if (next == lines.size()) {
        return false;
      }
      byte[] bytes = lines.get(next++).getBytes(StandardCharsets.UTF_8);
      line.Assign(bytes, bytes.length);
      return true;
    }
  }

  /** Borders for the float features of a layout, from sample rows (one value per flat feature). */
  public static QuantizedFeaturesInfoPtr borders(TFeaturesLayout layout, String params, double[][] rows) throws Exception {
    QuantizedFeaturesInfoPtr info = new QuantizedFeaturesInfoPtr(native_implJNI.PrepareQuantizationParameters(TFeaturesLayout.getCPtr(layout), layout, params), true);
    TNanModeAndBordersBuilder builder = new TNanModeAndBordersBuilder(native_implJNI.new_TNanModeAndBordersBuilder(QuantizedFeaturesInfoPtr.getCPtr(info), info), true);
    long b = TNanModeAndBordersBuilder.getCPtr(builder);
    native_implJNI.TNanModeAndBordersBuilder_SetSampleSize(b, builder, rows.length);
    for (double[] row : rows) {
      native_implJNI.TNanModeAndBordersBuilder_AddSample(b, builder, row);
    }
    native_implJNI.TNanModeAndBordersBuilder_Finish(b, builder, 1);
    return info;
  }

  /** A quantized dataset built through the visitor: float features binned by the info's borders. */
  public static TDataProviderPtr quantized(TDataMetaInfo meta, QuantizedFeaturesInfoPtr infoPtr, double[][] rows, float[] target) throws Exception {
    TQuantizedFeaturesInfo info = new TQuantizedFeaturesInfo(native_implJNI.QuantizedFeaturesInfoPtr_Get(QuantizedFeaturesInfoPtr.getCPtr(infoPtr), infoPtr), false);
    TFeaturesLayoutPtr layoutPtr = new TFeaturesLayoutPtr(native_implJNI.TDataMetaInfo_FeaturesLayout_get(TDataMetaInfo.getCPtr(meta), meta), false);
    TFeaturesLayout layout = new TFeaturesLayout(native_implJNI.TFeaturesLayoutPtr_Get(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr), false);
    TDataProviderBuilderOptions options = new TDataProviderBuilderOptions(native_implJNI.new_TDataProviderBuilderOptions(), true);
    TDataProviderClosureForJVM closure = new TDataProviderClosureForJVM(native_implJNI.new_TDataProviderClosureForJVM__SWIG_2(2, TDataProviderBuilderOptions.getCPtr(options), options), true);
    IQuantizedFeaturesDataVisitor visitor = new IQuantizedFeaturesDataVisitor(native_implJNI.TDataProviderClosureForJVM_GetQuantizedVisitor(TDataProviderClosureForJVM.getCPtr(closure), closure), false);
    long v = IQuantizedFeaturesDataVisitor.getCPtr(visitor);
    native_implJNI.IQuantizedFeaturesDataVisitor_Start(v, visitor, TDataMetaInfo.getCPtr(meta), meta, rows.length, TQuantizedFeaturesInfo.getCPtr(info), info);
    TVector_i32 flat = new TVector_i32(native_implJNI.GetAvailableFeaturesFlatIndices_Float(TFeaturesLayout.getCPtr(layout), layout), true);
    for (int k = 0; k < native_implJNI.TVector_i32_sizeImpl(TVector_i32.getCPtr(flat), flat); k++) {
      int f = native_implJNI.TVector_i32_getImpl(TVector_i32.getCPtr(flat), flat, k);
      TVector_float borders = new TVector_float(native_implJNI.new_TVector_float(), true);
      boolp hasDefaultBin = new boolp(native_implJNI.new_boolp(), true);
      TDefaultQuantizedBin defaultBin = new TDefaultQuantizedBin(native_implJNI.new_TDefaultQuantizedBin(), true);
      native_implJNI.TQuantizedFeaturesInfo_GetQuantization(TQuantizedFeaturesInfo.getCPtr(info), info, k, TVector_float.getCPtr(borders), borders,
          boolp.getCPtr(hasDefaultBin), TDefaultQuantizedBin.getCPtr(defaultBin), defaultBin);
      float[] b = native_implJNI.toPrimitiveArrayImpl_float(TVector_float.getCPtr(borders), borders);
      TVector_i64 words = new TVector_i64(native_implJNI.new_TVector_i64(), true);
      native_implJNI.TVector_i64_yresize(TVector_i64.getCPtr(words), words, (rows.length + 7) / 8);
      for (int i = 0; i < rows.length; i++) {
        long bin = 0;
        while (bin < b.length && b[(int) bin] < rows[i][f]) {
          bin++;
        }
        long word = native_implJNI.TVector_i64_getImpl(TVector_i64.getCPtr(words), words, i / 8);
        native_implJNI.TVector_i64_setImpl(TVector_i64.getCPtr(words), words, i / 8, word | bin << (8 * (i % 8)));
      }
      native_implJNI.IQuantizedFeaturesDataVisitor_AddFeature(v, visitor, TFeaturesLayout.getCPtr(layout), layout, f, rows.length, (byte) 8, TVector_i64.getCPtr(words), words);
    }
    native_implJNI.IQuantizedFeaturesDataVisitor_AddTarget__SWIG_0(v, visitor, target);
    native_implJNI.IQuantizedFeaturesDataVisitor_Finish(v, visitor);
    return new TDataProviderPtr(native_implJNI.TDataProviderClosureForJVM_GetResult(TDataProviderClosureForJVM.getCPtr(closure), closure), true);
  }

  /** Trains by ModeFitImpl on a saved pool and reads the model back. */
  public static TFullModel train(TDataProviderPtr pool, String lossFunction, Path dir) throws Exception {
    Path poolFile = dir.resolve("pool.bin"), params = Files.writeString(dir.resolve("params.json"), "{\"loss_function\":\"" + lossFunction + "\"}");
    native_implJNI.SaveQuantizedPoolWrapper(TDataProviderPtr.getCPtr(pool), pool, poolFile.toString());
    TVector_TString args = new TVector_TString(native_implJNI.new_TVector_TString(), true);
    for (String arg : new String[] {"--learn-set", "quantized://" + poolFile, "--params-file", params.toString(), "--model-file", dir.resolve("model.bin").toString()}) {
      native_implJNI.TVector_TString_addImpl__SWIG_0(TVector_TString.getCPtr(args), args, arg);
    }
    native_implJNI.ModeFitImpl(TVector_TString.getCPtr(args), args);
    return new TFullModel(native_implJNI.ReadModelWrapper__SWIG_1(dir.resolve("model.bin").toString()), true);
  }

  public static void main(String[] args) throws Exception {
    Path dir = Files.createTempDirectory("example");
    Path cd = Files.writeString(dir.resolve("pool.cd"), "0\tLabel\n2\tCateg\n");
    DsvLines lines = new DsvLines("target\tsize\tcolor", "0\t1.0\tred", "0\t1.5\tblue", "0\t2.0\tred", "1\t4.0\tred", "1\t4.5\tblue", "1\t5.0\tgreen");
    TRawDatasetRowsReader reader = new TRawDatasetRowsReader(native_implJNI.new_TRawDatasetRowsReader("dsv", IJVMLineDataReader.getCPtr(lines), lines, cd.toString(), 0, null, "", true, 100, 1), true);
    long r = TRawDatasetRowsReader.getCPtr(reader);
    TDataMetaInfo meta = new TDataMetaInfo(native_implJNI.TRawDatasetRowsReader_GetMetaInfo(r, reader), false);
    int count = native_implJNI.TRawDatasetRowsReader_ReadNextBlock(r, reader);
    double[][] rows = new double[count][(int) native_implJNI.TDataMetaInfo_GetFeatureCount(TDataMetaInfo.getCPtr(meta), meta)];
    float[] target = new float[count];
    for (int i = 0; i < count; i++) {
      TRawDatasetRow row = new TRawDatasetRow(native_implJNI.TRawDatasetRowsReader_GetRow(r, reader, i), false);
      native_implJNI.TRawDatasetRow_GetDenseFloatFeatures(TRawDatasetRow.getCPtr(row), row, rows[i]);
      target[i] = native_implJNI.TRawDatasetRow_FloatTarget_get(TRawDatasetRow.getCPtr(row), row);
      System.out.println("row " + i + ": features " + Arrays.toString(rows[i]) + ", target " + target[i]);
    }
    TFeaturesLayoutPtr layoutPtr = new TFeaturesLayoutPtr(native_implJNI.TDataMetaInfo_FeaturesLayout_get(TDataMetaInfo.getCPtr(meta), meta), false);
    TVector_TString names = new TVector_TString(native_implJNI.TFeaturesLayoutPtr_GetExternalFeatureIds(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr), true);
    System.out.println("features: " + native_implJNI.TVector_TString_getImpl(TVector_TString.getCPtr(names), names, 0) + ", " + native_implJNI.TVector_TString_getImpl(TVector_TString.getCPtr(names), names, 1));
    TFeaturesLayout layout = new TFeaturesLayout(native_implJNI.TFeaturesLayoutPtr_Get(TFeaturesLayoutPtr.getCPtr(layoutPtr), layoutPtr), false);
    QuantizedFeaturesInfoPtr info = borders(layout, "{\"border_count\":4}", rows);
    TQuantizedFeaturesInfo infoObject = new TQuantizedFeaturesInfo(native_implJNI.QuantizedFeaturesInfoPtr_Get(QuantizedFeaturesInfoPtr.getCPtr(info), info), false);
    native_implJNI.DbgDump(TQuantizedFeaturesInfo.getCPtr(infoObject), infoObject, dir.resolve("borders.txt").toString());
    System.out.print("quantization: " + Files.readString(dir.resolve("borders.txt")));
    TDataProviderPtr pool = quantized(meta, info, rows, target);
    System.out.println("quantized objects: " + native_implJNI.TDataProviderPtr_GetObjectCount(TDataProviderPtr.getCPtr(pool), pool));
    TFullModel model = train(pool, "Logloss", dir);
    double[] result = new double[1];
    for (int i = 0; i < count; i++) {
      native_implJNI.TFullModel_Calc(TFullModel.getCPtr(model), model, rows[i], result);
      System.out.println("row " + i + ": raw prediction " + result[0] + " for target " + target[i]);
    }
  }
}
