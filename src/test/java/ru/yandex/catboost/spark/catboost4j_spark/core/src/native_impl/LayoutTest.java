package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import static org.junit.Assert.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.Natives.*;
import static ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl.native_implJNI.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class LayoutTest {
  @Test
  public void featuresLayout() throws Exception {
    var color = new TFeatureMetaInfo(MakeFeatureMetaInfo__SWIG_3(1, "color"), true);
    var p = layout(3, strings("size", "color", "age"), ints(1));
    var layout = get(p);
    var ids = new TVector_TString(TFeaturesLayout_GetExternalFeatureIds(address(layout), layout), true);
    assertEquals("age", TVector_TString_getImpl(address(ids), ids, 2));
    var metas = new TVector_TFeatureMetaInfo(TFeaturesLayout_GetExternalFeaturesMetaInfoAsVector(address(layout), layout), true);
    var second = new TFeatureMetaInfo(TVector_TFeatureMetaInfo_getImpl(address(metas), metas, 1), false);
    assertTrue(TFeatureMetaInfo_equalsImpl(address(second), second, address(color), color));
    var same = new TFeaturesLayoutPtr(MakeFeaturesLayout__SWIG_0(address(metas), metas), true);
    assertTrue(TFeaturesLayoutPtr_equalsImpl(address(same), same, address(layout), layout));
    assertArrayEquals(new int[] {0, 1}, array(GetAvailableFeatures_Float(address(layout), layout)));
    var selected = get(new TFeaturesLayoutPtr(CloneWithSelectedFeatures(address(layout), layout, new int[] {1, 2}), true));
    assertArrayEquals(new int[] {2}, array(GetAvailableFeaturesFlatIndices_Float(address(selected), selected)));
    assertArrayEquals(new int[] {0}, array(GetAvailableFeatures_Categorical(address(selected), selected)));

    assertThrows(Exception.class, () -> MakeFeatureMetaInfo__SWIG_0(2, "x", false, false, true));
    assertThrows(Exception.class, () -> CloneWithSelectedFeatures(address(layout), layout, new int[] {3}));
    assertThrows(Exception.class, () -> layout(2, strings(), ints(2)));
  }

  @Test
  public void datasetMetaInfo() throws Exception {
    Path cd = Files.writeString(Files.createTempFile("meta", ".cd"), "0\tLabel\n2\tCateg\tcolor\n3\tWeight\n");
    var header = new TMaybe_TString(new_TMaybe_TString__SWIG_1("y,size,c,w"), true);
    var meta = new TIntermediateDataMetaInfo(GetIntermediateDataMetaInfo("dsv", cd.toString(), "{\"delimiter\":\",\"}", address(header), header, "1,0.5,red,2"), true);
    long m = address(meta);
    assertEquals(2, TDataMetaInfo_GetFeatureCount(m, meta));
    assertTrue(TDataMetaInfo_TargetType_get(m, meta) == 1 && TDataMetaInfo_HasWeights_get(m, meta) && !TDataMetaInfo_HasGroupId_get(m, meta));
    var p = new TFeaturesLayoutPtr(TDataMetaInfo_FeaturesLayout_get(m, meta), false);
    var ids = new TVector_TString(TFeaturesLayoutPtr_GetExternalFeatureIds(address(p), p), true);
    assertTrue(TVector_TString_equalsImpl(address(ids), ids, address(strings("size", "color")), strings("size", "color")));
    var info = new TMaybe_TDataColumnsMetaInfo(TDataMetaInfo_ColumnsInfo_get(m, meta), false);
    var columns = new TDataColumnsMetaInfo(TMaybe_TDataColumnsMetaInfo_GetRef(address(info), info), false);
    var list = new TVector_TColumn(TDataColumnsMetaInfo_Columns_get(address(columns), columns), false);
    var weight = new TColumn(TVector_TColumn_getImpl(address(list), list, 3), false);
    assertEquals(4, TColumn_Type_get(address(weight), weight));
    assertFalse(TIntermediateDataMetaInfo_HasSparseFeatures(m, meta));
    var only = new TIntermediateDataMetaInfo(TIntermediateDataMetaInfo_SetAvailableFeatures(m, meta, new int[] {1}), true);
    p = new TFeaturesLayoutPtr(TDataMetaInfo_FeaturesLayout_get(address(only), only), false);
    assertArrayEquals(new int[] {}, array(GetAvailableFeaturesFlatIndices_Float(TFeaturesLayoutPtr_Get(address(p), p), null)));

    assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("libsvm", "", "", 0, null, "1 1:2"));
    for (String description : new String[] {"4\tNum", "1\tWeird"}) {
      Files.writeString(cd, description);
      assertThrows(Exception.class, () -> GetIntermediateDataMetaInfo("dsv", cd.toString(), "", 0, null, "1\t2"));
    }
  }
}
