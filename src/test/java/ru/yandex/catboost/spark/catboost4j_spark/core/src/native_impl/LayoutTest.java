package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class LayoutTest {
  static TVector_i32 ints(int... values) {
    TVector_i32 v = new TVector_i32(new_TVector_i32(), true);
    for (int x : values) {
      TVector_i32_addImpl__SWIG_0(TVector_i32.getCPtr(v), v, x);
    }
    return v;
  }

  static TVector_TString strings(String... values) {
    TVector_TString v = new TVector_TString(new_TVector_TString(), true);
    for (String x : values) {
      TVector_TString_addImpl__SWIG_0(TVector_TString.getCPtr(v), v, x);
    }
    return v;
  }

  static TFeaturesLayoutPtr layout(int count, TVector_TString names, TVector_i32 categorical) throws Exception {
    return new TFeaturesLayoutPtr(MakeFeaturesLayout__SWIG_1(count, TVector_TString.getCPtr(names), names, TVector_i32.getCPtr(categorical), categorical), true);
  }

  static TFeaturesLayout get(TFeaturesLayoutPtr p) {
    return new TFeaturesLayout(TFeaturesLayoutPtr_Get(TFeaturesLayoutPtr.getCPtr(p), p), false);
  }

  static int[] array(long vectorAddress) {
    TVector_i32 v = new TVector_i32(vectorAddress, true);
    return toPrimitiveArrayImpl_i32(TVector_i32.getCPtr(v), v);
  }

  @Test
  public void featuresLayout() throws Exception {
    TFeatureMetaInfo color = new TFeatureMetaInfo(MakeFeatureMetaInfo__SWIG_3(1, "color"), true);
    assertTrue(TFeatureMetaInfo_IsAvailable_get(TFeatureMetaInfo.getCPtr(color), color) && !TFeatureMetaInfo_IsSparse_get(TFeatureMetaInfo.getCPtr(color), color));
    TFeaturesLayoutPtr p = layout(3, strings("size", "color", "age"), ints(1));
    TFeaturesLayout layout = get(p);
    assertEquals(3, TFeaturesLayoutPtr_GetExternalFeatureCount(TFeaturesLayoutPtr.getCPtr(p), p));
    TVector_TString ids = new TVector_TString(TFeaturesLayout_GetExternalFeatureIds(TFeaturesLayout.getCPtr(layout), layout), true);
    assertTrue(TVector_TString_equalsImpl(TVector_TString.getCPtr(ids), ids, TVector_TString.getCPtr(strings("size", "color", "age")), strings("size", "color", "age")));
    TVector_TFeatureMetaInfo metas = new TVector_TFeatureMetaInfo(TFeaturesLayout_GetExternalFeaturesMetaInfoAsVector(TFeaturesLayout.getCPtr(layout), layout), true);
    TFeatureMetaInfo second = new TFeatureMetaInfo(TVector_TFeatureMetaInfo_getImpl(TVector_TFeatureMetaInfo.getCPtr(metas), metas, 1), false);
    assertTrue(TFeatureMetaInfo_equalsImpl(TFeatureMetaInfo.getCPtr(second), second, TFeatureMetaInfo.getCPtr(color), color));
    TFeaturesLayoutPtr same = new TFeaturesLayoutPtr(MakeFeaturesLayout__SWIG_0(TVector_TFeatureMetaInfo.getCPtr(metas), metas), true);
    assertTrue(TFeaturesLayoutPtr_equalsImpl(TFeaturesLayoutPtr.getCPtr(same), same, TFeaturesLayout.getCPtr(layout), layout));

    assertArrayEquals(new int[] {0, 1}, array(GetAvailableFeatures_Float(TFeaturesLayout.getCPtr(layout), layout)));
    assertArrayEquals(new int[] {0, 2}, array(GetAvailableFeaturesFlatIndices_Float(TFeaturesLayout.getCPtr(layout), layout)));
    TFeaturesLayout selected = get(new TFeaturesLayoutPtr(CloneWithSelectedFeatures(TFeaturesLayout.getCPtr(layout), layout, new int[] {1, 2}), true));
    assertArrayEquals(new int[] {1}, array(GetAvailableFeatures_Float(TFeaturesLayout.getCPtr(selected), selected)));
    assertArrayEquals(new int[] {1}, array(GetAvailableFeaturesFlatIndices_Categorical(TFeaturesLayout.getCPtr(selected), selected)));

    assertThrows(Exception.class, () -> MakeFeatureMetaInfo__SWIG_0(2, "x", false, false, true));
    assertThrows(Exception.class, () -> CloneWithSelectedFeatures(TFeaturesLayout.getCPtr(layout), layout, new int[] {3}));
    assertThrows(Exception.class, () -> layout(2, strings(), ints(2)));
  }

  @Test
  public void datasetMetaInfo() throws Exception {
    Path cd = Files.createTempFile("meta", ".cd");
    Files.writeString(cd, "0\tLabel\n2\tCateg\tcolor\n3\tWeight\n");
    TMaybe_TString header = new TMaybe_TString(new_TMaybe_TString__SWIG_1("y,size,c,w"), true);
    TIntermediateDataMetaInfo meta = new TIntermediateDataMetaInfo(GetIntermediateDataMetaInfo("dsv", cd.toString(), "{\"delimiter\":\",\"}",
        TMaybe_TString.getCPtr(header), header, "1,0.5,red,2"), true);
    long m = TIntermediateDataMetaInfo.getCPtr(meta);
    assertEquals(2, TDataMetaInfo_GetFeatureCount(m, meta));
    assertEquals(1, TDataMetaInfo_TargetType_get(m, meta));
    assertEquals(1, TDataMetaInfo_TargetCount_get(m, meta));
    assertTrue(TDataMetaInfo_HasWeights_get(m, meta) && !TDataMetaInfo_HasGroupId_get(m, meta));
    TFeaturesLayoutPtr p = new TFeaturesLayoutPtr(TDataMetaInfo_FeaturesLayout_get(m, meta), false);
    TVector_TString ids = new TVector_TString(TFeaturesLayoutPtr_GetExternalFeatureIds(TFeaturesLayoutPtr.getCPtr(p), p), true);
    assertEquals("color", TVector_TString_getImpl(TVector_TString.getCPtr(ids), ids, 1));
    assertEquals("size", TVector_TString_getImpl(TVector_TString.getCPtr(ids), ids, 0));
    TMaybe_TDataColumnsMetaInfo info = new TMaybe_TDataColumnsMetaInfo(TDataMetaInfo_ColumnsInfo_get(m, meta), false);
    TDataColumnsMetaInfo columns = new TDataColumnsMetaInfo(TMaybe_TDataColumnsMetaInfo_GetRef(TMaybe_TDataColumnsMetaInfo.getCPtr(info), info), false);
    TVector_TColumn list = new TVector_TColumn(TDataColumnsMetaInfo_Columns_get(TDataColumnsMetaInfo.getCPtr(columns), columns), false);
    TColumn weight = new TColumn(TVector_TColumn_getImpl(TVector_TColumn.getCPtr(list), list, 3), false);
    assertEquals(4, TColumn_Type_get(TColumn.getCPtr(weight), weight));

    assertFalse(TIntermediateDataMetaInfo_HasSparseFeatures(m, meta));
    TIntermediateDataMetaInfo only = new TIntermediateDataMetaInfo(TIntermediateDataMetaInfo_SetAvailableFeatures(m, meta, new int[] {1}), true);
    p = new TFeaturesLayoutPtr(TDataMetaInfo_FeaturesLayout_get(TIntermediateDataMetaInfo.getCPtr(only), only), false);
    assertArrayEquals(new int[] {}, array(GetAvailableFeaturesFlatIndices_Float(TFeaturesLayoutPtr_Get(TFeaturesLayoutPtr.getCPtr(p), p), null)));

    assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("libsvm", "", "", 0, null, "1 1:2"));
    Files.writeString(cd, "4\tNum\n");
    assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("dsv", cd.toString(), "", 0, null, "1\t2"));
    Files.writeString(cd, "1\tWeird\n");
    assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("dsv", cd.toString(), "", 0, null, "1\t2"));
  }
}
