/*
 * Tests feature layouts, dataset meta info read from column descriptions, and row readers in which
 * native code pulls lines from Java. Line sources are ILineDataReader subclasses whose overrides
 * native code calls; reader builds a TRawDatasetRowsReader over one, and row wraps a row that the
 * reader keeps. ReadNextBlock returns the number of rows in the block it reads, 0 at the end.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class DatasetTest {
  @Test
  public void featuresLayout() throws Exception {
    var color = new TFeatureMetaInfo(MakeFeatureMetaInfo__SWIG_3(1, "color"), true);
    // Three features: flat index 1, color, is categorical, and the other two are float.
    var p = layout(3, strings("size", "color", "age"), ints(1));
    var layout = get(p);
    var ids = new TVector_TString(TFeaturesLayout_GetExternalFeatureIds(address(layout), layout), true);
    assertEquals("age", TVector_TString_getImpl(address(ids), ids, 2));
    var metas = new TVector_TFeatureMetaInfo(TFeaturesLayout_GetExternalFeaturesMetaInfoAsVector(address(layout), layout), true);
    // The meta info for flat feature 1 equals one made directly for color.
    assertTrue(TFeatureMetaInfo_equalsImpl(TVector_TFeatureMetaInfo_getImpl(address(metas), metas, 1), null, address(color), color));
    var same = new TFeaturesLayoutPtr(MakeFeaturesLayout__SWIG_0(address(metas), metas), true);
    assertTrue(TFeaturesLayoutPtr_equalsImpl(address(same), same, address(layout), layout));
    // Float features get per-type indices: size is float 0 and age is float 1.
    assertArrayEquals(new int[] {0, 1}, array(GetAvailableFeatures_Float(address(layout), layout)));
    // Selecting flat 1 and 2 keeps flat indices, so age stays at 2 and color is categorical 0,
    // while size becomes unavailable.
    var selected = get(new TFeaturesLayoutPtr(CloneWithSelectedFeatures(address(layout), layout, new int[] {1, 2}), true));
    assertArrayEquals(new int[] {2}, array(GetAvailableFeaturesFlatIndices_Float(address(selected), selected)));
    assertArrayEquals(new int[] {0}, array(GetAvailableFeatures_Categorical(address(selected), selected)));

    // The test expects these to throw: MakeFeatureMetaInfo with these flags, selecting index 3 of
    // 3 features, and marking feature 2 of 2 as categorical.
    assertThrows(Exception.class, () -> MakeFeatureMetaInfo__SWIG_0(2, "x", false, false, true));
    assertThrows(Exception.class, () -> CloneWithSelectedFeatures(address(layout), layout, new int[] {3}));
    assertThrows(Exception.class, () -> layout(2, strings(), ints(2)));
  }

  @Test
  public void datasetMetaInfo() throws Exception {
    // Columns: 0 label, 1 with no type given, 2 categorical named color, 3 weight. With the header
    // y,size,c,w and a comma delimiter the features are size and color, since the name from the
    // description replaces c.
    Path cd = Files.writeString(Files.createTempFile("meta", ".cd"), "0\tLabel\n2\tCateg\tcolor\n3\tWeight\n");
    var header = new TMaybe_TString(new_TMaybe_TString__SWIG_1("y,size,c,w"), true);
    var meta = new TIntermediateDataMetaInfo(GetIntermediateDataMetaInfo("dsv", cd.toString(), "{\"delimiter\":\",\"}", address(header), header, "1,0.5,red,2"), true);
    long m = address(meta);
    // Two features, columns 1 and 2; the label and weight columns are not counted.
    assertEquals(2, TDataMetaInfo_GetFeatureCount(m, meta));
    assertTrue(TDataMetaInfo_TargetType_get(m, meta) == 1 && TDataMetaInfo_HasWeights_get(m, meta) && !TDataMetaInfo_HasGroupId_get(m, meta));
    var ids = new TVector_TString(TFeaturesLayoutPtr_GetExternalFeatureIds(TDataMetaInfo_FeaturesLayout_get(m, meta), null), true);
    assertTrue(TVector_TString_equalsImpl(address(ids), ids, address(strings("size", "color")), strings("size", "color")));
    long columns = TDataColumnsMetaInfo_Columns_get(TMaybe_TDataColumnsMetaInfo_GetRef(TDataMetaInfo_ColumnsInfo_get(m, meta), null), null);
    assertEquals(4, TColumn_Type_get(TVector_TColumn_getImpl(columns, null, 3), null));
    assertFalse(TIntermediateDataMetaInfo_HasSparseFeatures(m, meta));
    // Keeping only flat feature 1, the categorical color, leaves no float features available.
    var only = new TIntermediateDataMetaInfo(TIntermediateDataMetaInfo_SetAvailableFeatures(m, meta, new int[] {1}), true);
    assertArrayEquals(new int[] {}, array(GetAvailableFeaturesFlatIndices_Float(TFeaturesLayoutPtr_Get(TDataMetaInfo_FeaturesLayout_get(address(only), only), null), null)));

    // A libsvm line with no column description, and descriptions naming column 4 of a two-column
    // line or an unknown type, are all expected to throw.
    assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("libsvm", "", "", 0, null, "1 1:2"));
    for (String description : new String[] {"4\tNum", "1\tWeird"}) {
      Files.writeString(cd, description);
      assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("dsv", cd.toString(), "", 0, null, "1\t2"));
    }
  }

  /**
   * Wraps a new rows reader over lines with the given format, column description path, header flag
   * and block size.
   */
  static TRawDatasetRowsReader reader(String scheme, ILineDataReader lines, String cd, boolean hasHeader, int blockSize) throws Exception {
    return new TRawDatasetRowsReader(new_TRawDatasetRowsReader(scheme, address(lines), lines, cd, 0, null, "", hasHeader, blockSize, 1), true);
  }

  /**
   * Row i of the last block read; the proxy is non-owning because the reader keeps the row.
   */
  static TRawDatasetRow row(TRawDatasetRowsReader r, int i) throws Exception {
    return new TRawDatasetRow(TRawDatasetRowsReader_GetRow(address(r), r, i), false);
  }

  /** A plain reader: its ReadLine override writes the target string through a TStringOutWrapper. */
  static class PlainLines extends ILineDataReader {
    byte read;

    /**
     * Calls 0, 1 and 2 write "7\t0", "7\t1" and "7\t2" and return true; the fourth writes "7\t3"
     * but returns false, so 3 rows are read.
     */
    public boolean ReadLine(SWIGTYPE_p_TString line) {
      new TStringOutWrapper(new_TStringOutWrapper(SWIGTYPE_p_TString.getCPtr(line)), true).Assign(new byte[] {'7', '\t', (byte) ('0' + read)}, 3);
      return read++ < 3;
    }
  }

  @Test
  public void nativeCodeReadsThroughTheJavaOverrides() throws Exception {
    // Two data lines after the header "a".
    var jvm = new Example.DsvLines("a", "1", "2");
    assertEquals(2, ILineDataReader_GetDataLineCount(address(jvm), jvm).intValue());
    assertEquals("a", TMaybe_TString_GetRef(ILineDataReader_GetHeader(address(jvm), jvm), null));
    var rows = reader("dsv", new PlainLines(), "", false, 10);
    assertEquals(3, TRawDatasetRowsReader_ReadNextBlock(address(rows), rows));
    double[] features = new double[2];
    // Row 2 came from "7\t2".
    TRawDatasetRow_GetDenseFloatFeatures(address(row(rows, 2)), null, features);
    assertArrayEquals(new double[] {7, 2}, features, 0);

    int[] calls = {0};
    IJVMLineDataReader explicit = new Example.DsvLines(null, "5") {
      public boolean ReadLine(SWIGTYPE_p_TString line) {
        calls[0]++;
        return super.ReadLine(line);
      }
    };
    long address = address(explicit);
    // Ownership passes to the native side and the proxy stops owning; the test expects the reader
    // to survive dropping explicit and a GC run, and then to be used by address alone.
    IJVMLineDataReader_change_ownership(explicit, address, false);
    explicit.swigCMemOwn = false;
    explicit = null;
    System.gc();
    rows = new TRawDatasetRowsReader(new_TRawDatasetRowsReader("dsv", address, null, "", 0, null, "", false, 10, 1), true);
    assertEquals(1, TRawDatasetRowsReader_ReadNextBlock(address(rows), rows));
    // One data line plus the call that returns false give two ReadLine calls.
    assertEquals(2, calls[0]);
  }

  @Test
  public void rawDatasetRowsInBlocks() throws Exception {
    // Column 1 has no type given; the other columns are label, categorical, weight, group id,
    // timestamp and baseline.
    var cd = Files.writeString(Files.createTempFile("rows", ".cd"), "0\tLabel\n2\tCateg\n3\tWeight\n4\tGroupId\n5\tTimestamp\n6\tBaseline\n");
    var lines = new Example.DsvLines("y\tx\tc\tw\tg\tt\tb", "1\t0.5\tred\t2\tg1\t7\t0.1", "0\t1.5\tblue\t1\tg1\t8\t0.2", "1\t2.5\tred\t3\tg2\t9\t0.3");
    // Block size 2 over 3 data lines: blocks of 2, then 1, then 0 at the end.
    var r = reader("dsv", lines, cd.toString(), true, 2);
    long p = address(r);
    assertTrue(TDataMetaInfo_HasTimestamp_get(TRawDatasetRowsReader_GetMetaInfo(p, r), null));
    assertEquals(2, TRawDatasetRowsReader_ReadNextBlock(p, r));
    var row = row(r, 1);
    long a = address(row);
    assertTrue(TRawDatasetRow_FloatTarget_get(a, row) == 0 && TRawDatasetRow_Weight_get(a, row) == 1 && TRawDatasetRow_Timestamp_get(a, row) == 8);
    assertEquals(CalcGroupIdForString("g1"), TRawDatasetRow_GroupId_get(a, row));
    double[] features = new double[2], baselines = new double[1];
    TRawDatasetRow_GetDenseFloatFeatures(a, row, features);
    TRawDatasetRow_GetBaselines(a, row, baselines);
    // A categorical value comes through the dense float features as its string hash cast to int,
    // here for "blue".
    assertArrayEquals(new double[] {1.5, (int) CalcGroupIdForString("blue"), 0.2}, new double[] {features[0], features[1], baselines[0]}, 0);
    assertEquals(1, TRawDatasetRowsReader_ReadNextBlock(p, r));
    assertEquals(0, TRawDatasetRowsReader_ReadNextBlock(p, r));

    var svm = reader("libsvm", new Example.DsvLines(null, "1 3:0.5 7:1"), "", false, 5);
    TRawDatasetRowsReader_ReadNextBlock(address(svm), svm);
    // libsvm indices come through as written, 3 and 7.
    assertArrayEquals(new int[] {3, 7}, toPrimitiveArrayImpl_i32(TRawDatasetRow_SparseFloatFeaturesIndices_get(address(row(svm, 0)), null), null));
    var bad = reader("dsv", new Example.DsvLines(null, "1\t2", "1\tx"), "", false, 5);
    assertTrue(assertThrows(Exception.class, () -> TRawDatasetRowsReader_ReadNextBlock(address(bad), bad)).getMessage().contains("line 2"));
  }
}
