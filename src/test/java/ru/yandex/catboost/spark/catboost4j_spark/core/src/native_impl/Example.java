/*
 * Runs a whole pipeline on six DSV lines. A rows reader pulls them through the DsvLines upcalls
 * and the column description, borders computes quantization borders from the rows' float values,
 * quantized bins each row's first feature into a pool through the visitor, and train fits a
 * Logloss model with the command-line entry point and reads it back for per-row predictions.
 * Native calls take an address from getCPtr with the proxy or null; proxies for memory held by
 * another object are built with ownership false.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/** A caller's part, from DSV lines read through a Java line reader to applying the trained model. */
public class Example {
  /** In-memory DSV lines, read by native code through the IJVMLineDataReader upcalls. */
  public static class DsvLines extends IJVMLineDataReader {
    private final String header;
    private final List<String> lines;
    /**
     * Index of the next line to hand out; it only moves forward, so a DsvLines yields its lines
     * once.
     */
    private int next;

    public DsvLines(String header, String... lines) {
      this.header = header;
      this.lines = Arrays.asList(lines);
    }

    /**
     * The count leaves out the header.
     */
    public BigInteger GetDataLineCount() {
      return BigInteger.valueOf(lines.size());
    }

    /**
     * A null header gives an empty optional.
     */
    public TMaybe_TString GetHeader() {
      return new TMaybe_TString(header == null ? new_TMaybe_TString__SWIG_0() : new_TMaybe_TString__SWIG_1(header), true);
    }

    /**
     * Copies the next line into the native string as UTF-8 and advances. Assign gets the byte
     * length, not the char count, since "é" is one char but two bytes. Returns false once every
     * line has been handed out.
     */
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
    // Parameters from the JSON string go into a new info, which the builder then fills with
    // borders.
    var info = new QuantizedFeaturesInfoPtr(PrepareQuantizationParameters(TFeaturesLayout.getCPtr(layout), layout, params), true);
    var builder = new TNanModeAndBordersBuilder(new_TNanModeAndBordersBuilder(QuantizedFeaturesInfoPtr.getCPtr(info), info), true);
    long b = TNanModeAndBordersBuilder.getCPtr(builder);
    // Calls go in this order: the sample size, one AddSample per row, then Finish; the info is
    // returned only after Finish.
    TNanModeAndBordersBuilder_SetSampleSize(b, builder, rows.length);
    for (double[] row : rows) {
      TNanModeAndBordersBuilder_AddSample(b, builder, row);
    }
    TNanModeAndBordersBuilder_Finish(b, builder, 1);
    return info;
  }

  /** A quantized dataset built through the visitor from its first feature, a float one, binned by the info's borders. */
  public static TDataProviderPtr quantized(TDataMetaInfo meta, QuantizedFeaturesInfoPtr infoPtr, double[][] rows, float[] target) throws Exception {
    // Raw address of the info, not owned here.
    long info = QuantizedFeaturesInfoPtr_Get(QuantizedFeaturesInfoPtr.getCPtr(infoPtr), infoPtr);
    var options = new TDataProviderBuilderOptions(new_TDataProviderBuilderOptions(), true);
    var closure = new TDataProviderClosureForJVM(new_TDataProviderClosureForJVM__SWIG_2(2, TDataProviderBuilderOptions.getCPtr(options), options), true);
    var visitor = new IQuantizedFeaturesDataVisitor(TDataProviderClosureForJVM_GetQuantizedVisitor(TDataProviderClosureForJVM.getCPtr(closure), closure), false);
    long v = IQuantizedFeaturesDataVisitor.getCPtr(visitor);
    IQuantizedFeaturesDataVisitor_Start(v, visitor, TDataMetaInfo.getCPtr(meta), meta, rows.length, info, null);
    var borders = new TVector_float(new_TVector_float(), true);
    var hasDefaultBin = new boolp(new_boolp(), true);
    var defaultBin = new TDefaultQuantizedBin(new_TDefaultQuantizedBin(), true);
    // Borders of flat feature 0 only, since the loop bins just that feature.
    TQuantizedFeaturesInfo_GetQuantization(info, null, 0, TVector_float.getCPtr(borders), borders,
        boolp.getCPtr(hasDefaultBin), TDefaultQuantizedBin.getCPtr(defaultBin), defaultBin);
    float[] b = toPrimitiveArrayImpl_float(TVector_float.getCPtr(borders), borders);
    var words = new TVector_i64(new_TVector_i64(), true);
    // One 64-bit word packs 8 one-byte bins: 4 rows need (4+7)/8 = 1 word, 9 rows need 2.
    TVector_i64_yresize(TVector_i64.getCPtr(words), words, (rows.length + 7) / 8);
    for (int i = 0; i < rows.length; i++) {
      long bin = 0;
      // The bin is the count of borders below the value: with borders {1.5, 2.5}, value 3 passes
      // both and gets bin 2. NaN compares false, so it gets bin 0, and each bin must stay below
      // 256 to fit its byte.
      while (bin < b.length && b[(int) bin] < rows[i][0]) {
        bin++;
      }
      long word = TVector_i64_getImpl(TVector_i64.getCPtr(words), words, i / 8);
      // Row i goes to word i/8 at byte i%8: row 2 with bin 2 ORs in 2 << 16.
      TVector_i64_setImpl(TVector_i64.getCPtr(words), words, i / 8, word | bin << (8 * (i % 8)));
    }
    long layout = TFeaturesLayoutPtr_Get(TDataMetaInfo_FeaturesLayout_get(TDataMetaInfo.getCPtr(meta), meta), null);
    // Adds flat feature 0 from the packed words; 8 matches the one-byte slots.
    IQuantizedFeaturesDataVisitor_AddFeature(v, visitor, layout, null, 0, rows.length, (byte) 8, TVector_i64.getCPtr(words), words);
    IQuantizedFeaturesDataVisitor_AddTarget__SWIG_0(v, visitor, target);
    // Finish comes before GetResult, which the tests expect to throw otherwise.
    IQuantizedFeaturesDataVisitor_Finish(v, visitor);
    return new TDataProviderPtr(TDataProviderClosureForJVM_GetResult(TDataProviderClosureForJVM.getCPtr(closure), closure), true);
  }

  /** Trains by ModeFitImpl on a saved pool and reads the model back. */
  public static TFullModel train(TDataProviderPtr pool, String lossFunction, Path dir) throws Exception {
    // The params hold only the loss function name, spliced into the JSON as given.
    Path poolFile = dir.resolve("pool.bin"), params = Files.writeString(dir.resolve("params.json"), "{\"loss_function\":\"" + lossFunction + "\"}");
    SaveQuantizedPoolWrapper(TDataProviderPtr.getCPtr(pool), pool, poolFile.toString());
    var args = new TVector_TString(new_TVector_TString(), true);
    for (String arg : new String[] {"--learn-set", "quantized://" + poolFile, "--params-file", params.toString(), "--model-file", dir.resolve("model.bin").toString()}) {
      TVector_TString_addImpl__SWIG_0(TVector_TString.getCPtr(args), args, arg);
    }
    ModeFitImpl(TVector_TString.getCPtr(args), args);
    // The model is read from the path passed as --model-file.
    return new TFullModel(ReadModelWrapper__SWIG_1(dir.resolve("model.bin").toString()), true);
  }

  public static void main(String[] args) throws Exception {
    // The description makes column 0 the label and column 2 categorical; column 1, size, has no
    // type given.
    Path dir = Files.createTempDirectory("example"), cd = Files.writeString(dir.resolve("pool.cd"), "0\tLabel\n2\tCateg\n");
    var lines = new DsvLines("target\tsize\tcolor", "0\t1.0\tred", "0\t1.5\tblue", "0\t2.0\tred", "1\t4.0\tred", "1\t4.5\tblue", "1\t5.0\tgreen");
    // Block size 100 covers all six lines in one block.
    var reader = new TRawDatasetRowsReader(new_TRawDatasetRowsReader("dsv", IJVMLineDataReader.getCPtr(lines), lines, cd.toString(), 0, null, "", true, 100, 1), true);
    long r = TRawDatasetRowsReader.getCPtr(reader);
    // The meta info belongs to the reader, so this proxy is non-owning.
    var meta = new TDataMetaInfo(TRawDatasetRowsReader_GetMetaInfo(r, reader), false);
    int count = TRawDatasetRowsReader_ReadNextBlock(r, reader);
    // Each row is as wide as the feature count, here size and color.
    double[][] rows = new double[count][(int) TDataMetaInfo_GetFeatureCount(TDataMetaInfo.getCPtr(meta), meta)];
    float[] target = new float[count];
    for (int i = 0; i < count; i++) {
      var row = new TRawDatasetRow(TRawDatasetRowsReader_GetRow(r, reader, i), false);
      TRawDatasetRow_GetDenseFloatFeatures(TRawDatasetRow.getCPtr(row), row, rows[i]);
      target[i] = TRawDatasetRow_FloatTarget_get(TRawDatasetRow.getCPtr(row), row);
    }
    // Borders are computed from every row's values with border_count 4; quantized then bins only
    // size, feature 0.
    var info = borders(new TFeaturesLayout(TFeaturesLayoutPtr_Get(TDataMetaInfo_FeaturesLayout_get(TDataMetaInfo.getCPtr(meta), meta), null), false), "{\"border_count\":4}", rows);
    DbgDump(QuantizedFeaturesInfoPtr_Get(QuantizedFeaturesInfoPtr.getCPtr(info), info), null, dir.resolve("borders.json").toString());
    System.out.println("quantization: " + Files.readString(dir.resolve("borders.json")));
    var pool = quantized(meta, info, rows, target);
    System.out.println("quantized objects: " + TDataProviderPtr_GetObjectCount(TDataProviderPtr.getCPtr(pool), pool));
    TFullModel model = train(pool, "Logloss", dir);
    double[] result = new double[1];
    for (int i = 0; i < count; i++) {
      TFullModel_Calc(TFullModel.getCPtr(model), model, rows[i], result);
      System.out.println("row " + i + ": features " + Arrays.toString(rows[i]) + ", target " + target[i] + ", raw prediction " + result[0]);
    }
  }
}
