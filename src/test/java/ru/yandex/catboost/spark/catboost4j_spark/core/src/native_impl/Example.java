package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

public class Example {
  public static void main(String[] args) throws Exception {
    TVector_i32 v = new TVector_i32(native_implJNI.new_TVector_i32(), true);
    System.out.println(native_implJNI.TVector_i32_sizeImpl(TVector_i32.getCPtr(v), v));
  }
}
