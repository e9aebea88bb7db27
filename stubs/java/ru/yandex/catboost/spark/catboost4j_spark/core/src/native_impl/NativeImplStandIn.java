/*
 * Answers the native methods of native_implJNI in Java, where CatBoost runs C++ code: natives and
 * swig_module_init gather the native and upcall methods, and call routes each one by name through
 * run. run handles vectors, optionals, directors and visitors itself and passes the rest to job,
 * and an object returned by a long-returning method becomes a table key. Unlike real SWIG
 * pointers, addresses are counters that are never reused, an object keeps one address while it
 * stays in the table, and an unknown address throws IllegalStateException in obj rather than
 * reaching freed memory. Models hold a single split trained in one pass, not CatBoost's boosted
 * tree ensembles.
 */
package ru.yandex.catboost.spark.catboost4j_spark.core.src.native_impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.ref.WeakReference;
import java.lang.reflect.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the native library catboost4j-spark-impl: the C bridge in stubs/native hands each
 * native method of native_implJNI to call(name, args). Native memory is a table of Java objects
 * keyed by positive handles (0 is null).
 *
 * Integer codes: column type 0 Num, 1 Categ, 2 Label, 3 Baseline, 4 Weight, 5 GroupId,
 * 6 GroupWeight, 7 SubgroupId, 8 Timestamp, 9 Auxiliary; feature type 0 Float, 1 Categorical;
 * nan mode 0 Min, 1 Max, 2 Forbidden; target type 0 None, 1 Float, 2 String; task type 0 CPU,
 * 1 GPU; model format 0 binary (the bytes of Serialize), 1 JSON; prediction type 0 RawFormulaVal,
 * 1 Probability, 2 Class, 3 Exponent; dataset visitor type 0 raw objects order, 1 raw features
 * order, 2 quantized features.
 *
 * Readings: MoveInto(x) moves the receiver's value into x; ReadLine(line, secondLine) reads two
 * lines, true when both came. A categorical value or SubgroupId is the low 32 bits of
 * CalcGroupIdForString (FNV-1a). A Label that is a number on the first data line makes a Float
 * target, else String. libsvm indices stay as written. TPairsDataBuilder.Pairs is the address of
 * the pair list. EqualWithoutOptionsTo's bool ignores IsSparse. UpdateCatFeaturesInfo's int[]: a
 * unique value count per categorical feature. AddSample: one value per flat feature, at most
 * SetSampleSize's n. AddFeature(layout, flat index, object count, bits, words). Raw providers,
 * Quantize and GetResult give TDataProviderPtr addresses. GetCtrHelper holds the class rule. CTR
 * metadata: a JSON array of [cat feature, class, bins]. DbgDump writes JSON. A worker's part is
 * kept per thread; the master tries each host for 5 s. Leaves are smoothed by 0.5 a class. Thread
 * counts, hasFeatures, CreateRawObjectsDataProvider's last ints, Save's last two arguments and
 * CreateTrainingDataForWorker's index, params, test data and string go unused.
 */
public class NativeImplStandIn {
  static final String PKG = native_implJNI.class.getPackageName();
  static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();
  static final Map<String, Method> NATIVES = new HashMap<>(), UPCALLS = new HashMap<>();
  static final Map<Long, Object> OBJECTS = new HashMap<>();
  static final Map<Object, Long> ADDRESSES = new IdentityHashMap<>();
  static final List<String> COLUMN_TYPES = List.of("Num", "Categ", "Label", "Baseline", "Weight", "GroupId", "GroupWeight", "SubgroupId", "Timestamp", "Auxiliary");
  static final Map<String, Object> ZEROS = Map.of("i8", (byte) 0, "i16", (short) 0, "i32", 0, "i64", 0L, "float", 0f, "double", 0d, "TString", "");
  static final ThreadLocal<Data> PART = new ThreadLocal<>();
  static long next = 1;

  static class Ptr {
    Object p;

    Ptr(Object p) {
      this.p = p;
    }
  }

  static class Director {
    Object strong;
    WeakReference<Object> weak = new WeakReference<>(null);
  }

  static class QInfo implements Serializable {
    List<Object> layout = new ArrayList<>();
    TreeMap<Integer, Integer> nanModes = new TreeMap<>(), uniqueCounts = new TreeMap<>();
    TreeMap<Integer, float[]> borders = new TreeMap<>();
    TreeMap<Integer, Object> defaultBins = new TreeMap<>();
    TreeMap<Integer, TreeMap<Integer, Integer>> catBins = new TreeMap<>();
    TreeMap<String, Integer> options = new TreeMap<>();
  }

  /** A data provider: raw (a float[] or int[] a flat feature) or quantized (bins). */
  static class Data implements Serializable {
    List<Object> layout;
    QInfo info;
    int n;
    Object[] raw;
    int[][] bins;
    TreeMap<String, Object> columns = new TreeMap<>();
    List<String> pairs = new ArrayList<>();

    Data(List<Object> layout, QInfo info, int n) {
      this.layout = layout;
      this.info = info;
      this.n = n;
      bins = new int[layout.size()][];
    }
  }

  static class Closure {
    int type;
    Data data;
    boolean finished;
  }

  static class Builder {
    QInfo info;
    int size;
    List<double[]> rows = new ArrayList<>();
  }

  static class RowsReader {
    Object reader;
    String scheme, delimiter, pending;
    List<Object> columns, block;
    Map<String, Object> meta;
    int blockSize, lineNo;
  }

  /** The one-split model: leaves[1] where features[feature] > border, else leaves[0]. */
  static class Model implements Serializable {
    int feature = -1;
    float border;
    double[][] leaves = {{0}, {0}};
    TreeMap<Integer, TreeMap<Integer, int[]>> ctrs = new TreeMap<>();
  }

  static synchronized long addr(Object o) {
    if (o != null && !ADDRESSES.containsKey(o)) {
      ADDRESSES.put(o, next);
      OBJECTS.put(next++, o);
    }
    return o == null ? 0 : ADDRESSES.get(o);
  }

  static synchronized Object obj(Object address) {
    Object o = OBJECTS.get(address);
    check(o != null || (Long) address == 0, "no native object at address " + address);
    return o;
  }

  static synchronized void free(Object address) {
    ADDRESSES.remove(obj(address));
    OBJECTS.remove(address);
  }

  @SuppressWarnings("unchecked")
  static <T> T c(Object o) {
    return (T) o;
  }

  static <T> T pointee(Object address) {
    return c(((Ptr) obj(address)).p);
  }

  static Map<String, Object> struct(Object... fields) {
    Map<String, Object> s = new TreeMap<>();
    for (int i = 0; i < fields.length; i += 2) {
      s.put((String) fields[i], fields[i + 1]);
    }
    return s;
  }

  static void check(boolean ok, String error) {
    if (!ok) {
      throw new IllegalStateException(error);
    }
  }

  public static String[] natives() {
    List<String> r = new ArrayList<>();
    for (Method m : native_implJNI.class.getDeclaredMethods()) {
      if (Modifier.isNative(m.getModifiers()) && !m.getName().equals("swig_module_init")) {
        NATIVES.put(m.getName(), m);
        StringBuilder shape = new StringBuilder().append(code(m.getReturnType()));
        for (Class<?> p : m.getParameterTypes()) {
          shape.append(code(p));
        }
        r.addAll(List.of(m.getName(), MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString(), shape.toString()));
      }
    }
    return r.toArray(new String[0]);
  }

  static char code(Class<?> c) {
    char d = MethodType.methodType(c).toMethodDescriptorString().charAt(2);
    return d == '[' ? 'L' : d;
  }

  public static void swig_module_init() throws Exception {
    for (String c : new String[] {"ILineDataReader", "IJVMLineDataReader"}) {
      for (String m : new String[] {"GetDataLineCount", "GetHeader", "ReadLine__SWIG_0", "ReadLine__SWIG_1", "ReadLineJVM"}) {
        Class<?>[] p = new Class<?>[m.endsWith("1") ? 3 : m.startsWith("Read") ? 2 : 1];
        Arrays.fill(p, long.class);
        p[0] = Class.forName(PKG + "." + c);
        if (c.startsWith("IJ") || !m.endsWith("JVM")) {
          UPCALLS.put(c + "_" + m, native_implJNI.class.getMethod("SwigDirector_" + c + "_" + m, p));
        }
      }
    }
  }

  public static Object call(String name, Object[] a) throws Exception {
    Method m = NATIVES.get(name);
    Class<?>[] p = m.getParameterTypes();
    Object r = run(name, p.length > 1 && p[1].getPackageName().equals(PKG) ? p[1].getSimpleName() : "", a, m);
    return m.getReturnType() == long.class && !(r instanceof Number) ? addr(r) : r;
  }

  static Object run(String name, String self, Object[] a, Method m) throws Exception {
    if (name.startsWith(self + "_") && obj(a[0]) instanceof Ptr && !name.matches(".*Ptr_(__deref__|Get|Set)")) {
      String t = self.replaceAll("^T?(.*)Ptr$", "T$1");
      a[0] = addr(pointee(a[0]));
      return run(t + name.substring(self.length()), t, a, m);
    }
    Object me = self.isEmpty() ? null : obj(a[0]);
    String op = name.startsWith(self + "_") ? name.substring(self.length() + 1) : name, field = op.replaceAll("_[gs]et$", "");
    if (name.startsWith("new_") && a.length == 0) {
      return make(name.substring(4).replaceAll("__SWIG_\\d$", ""));
    } else if (name.startsWith("delete_")) {
      free(a[0]);
    } else if (name.endsWith("_SWIGUpcast")) {
      return a[0];
    } else if (op.equals("equalsImpl")) {
      return GSON.toJson(me).equals(GSON.toJson(obj(a[2])));
    } else if (op.endsWith("_set")) {
      ((Map<String, Object>) c(me)).put(field, a.length > 3 ? copy(obj(a[2])) : a[2]);
    } else if (op.endsWith("_get")) {
      Object v = ((Map<?, ?>) me).get(field);
      Class<?> t = m.getReturnType();
      return v != null ? v : t == String.class ? "" : t == BigInteger.class ? BigInteger.ZERO : Array.get(Array.newInstance(t, 1), 0);
    } else if (me instanceof Ptr && op.matches("__deref__|Get|Set")) {
      return op.equals("Set") ? ((Ptr) me).p = obj(a[2]) : ((Ptr) me).p;
    } else if (self.startsWith("TVector_") && (name.startsWith(self) || name.matches("(toPrimitiveArray|asDirectByteBuffer)Impl_.*"))) {
      return vector(op, self.substring(8), c(me), a, m);
    } else if (self.startsWith("TMaybe_") && name.startsWith(self)) {
      List<Object> v = c(me);
      check(!v.isEmpty() || !op.equals("GetRef"), "GetRef on an empty " + self);
      if (op.equals("MoveInto")) {
        ((List<Object>) c(obj(a[2]))).clear();
        ((List<Object>) c(obj(a[2]))).addAll(v);
        v.clear();
      }
      return op.equals("Defined") ? !v.isEmpty() : op.equals("GetRef") ? v.get(0) : null;
    } else if (me instanceof Director) {
      Object[] lines = Arrays.copyOfRange(a, 2, op.equals("ReadLineJVM") ? 3 : a.length);
      Object r = op.contains("SwigExplicit") ? readLineJvm(a[0], lines) : virt(a[0], op, lines);
      return op.equals("GetHeader") ? copy(obj(r)) : r;
    } else if (name.endsWith("_director_connect") || name.endsWith("_change_ownership")) {
      Director d = (Director) obj(a[1]);
      d.strong = (Boolean) a[a.length - 1] ? null : a[0];
      d.weak = new WeakReference<>(a[0]);
    } else if (self.startsWith("IQuantizedFeaturesDataVisitor") && op.startsWith("Add")) {
      Data d = ((Closure) me).data;
      check(d != null, op + " before Start");
      Object v = op.equals("AddBaseline") ? a[3] : op.endsWith("1") ? ((List<?>) obj(a[2])).toArray(new String[0]) : a[2];
      check((op.equals("AddFeature") ? (Integer) a[5] : Array.getLength(v)) == d.n, op + ": length is not the object count " + d.n);
      if (op.equals("AddFeature")) {
        int f = (Integer) a[4], bits = (Byte) a[6];
        List<Object> words = c(obj(a[7]));
        d.bins[f] = new int[d.n];
        for (int i = 0; i < d.n; i++) {
          d.bins[f][i] = (int) (((Long) words.get(i * bits / 64) >>> (i * bits % 64)) & ((1L << bits) - 1));
        }
      } else {
        d.columns.put(op.substring(3).replaceAll("__SWIG_\\d", "") + (op.equals("AddBaseline") ? a[2] : ""), v);
      }
    } else {
      return job(name, me, a);
    }
    return null;
  }

  static Object make(String t) {
    if (ZEROS.containsKey(t)) {
      return ZEROS.get(t);
    } else if (t.matches("TVector_.*|TMaybe_.*|TFeaturesLayout|TPrecomputedOnlineCtrMetaData")) {
      return new ArrayList<>();
    } else if (t.endsWith("Ptr")) {
      return new Ptr(null);
    }
    switch (t) {
    case "TMaybeOwningConstArrayHolder_float": return new float[0];
    case "TMaybeOwningConstArrayHolder_i32": return new int[0];
    case "ILineDataReader":
    case "IJVMLineDataReader": return new Director();
    case "TQuantizedFeaturesInfo": return new QInfo();
    case "TFullModel": return new Model();
    case "boolp": return new boolean[1];
    case "TFeatureMetaInfo": return meta(0, "", false, false, true);
    case "TDsvFormatOptions": return struct("Delimiter", '\t', "NumVectorDelimiter", ';');
    case "TRawDatasetRow": return struct("Weight", 1f, "GroupWeight", 1f);
    case "TDataProviderBuilderOptions": return struct("MaxCpuRamUsage", BigInteger.TWO.pow(64).subtract(BigInteger.ONE));
    case "TPairsDataBuilder": return struct("Pairs", addr(new ArrayList<String>()));
    default: return struct();
    }
  }

  static Object copy(Object o) {
    if (o instanceof Map) {
      Map<Object, Object> m = new TreeMap<>();
      ((Map<?, ?>) o).forEach((k, v) -> m.put(k, copy(v)));
      return m;
    } else if (o instanceof List) {
      List<Object> l = new ArrayList<>();
      ((List<?>) o).forEach(e -> l.add(copy(e)));
      return l;
    } else if (o instanceof Ptr) {
      return new Ptr(((Ptr) o).p);
    } else if (o != null && o.getClass().isArray()) {
      Object r = Array.newInstance(o.getClass().getComponentType(), Array.getLength(o));
      System.arraycopy(o, 0, r, 0, Array.getLength(o));
      return r;
    }
    return o;
  }

  static Object vector(String op, String elem, List<Object> v, Object[] a, Method m) throws Exception {
    boolean ref = elem.startsWith("T") && !elem.matches("TString|TMaybe.*");
    Object in = copy(ref && a.length > 3 ? obj(a[a.length - 2]) : a[a.length - 1]);
    switch (op) {
    case "yresize":
      while (v.size() > (Long) a[2]) {
        v.remove(v.size() - 1);
      }
      while (v.size() < (Long) a[2]) {
        v.add(make(elem));
      }
      return null;
    case "reserve": return null;
    case "getImpl": return ref ? v.get((Integer) a[2]) : copy(v.get((Integer) a[2]));
    case "setImpl": return v.set((Integer) a[2], in);
    case "sizeImpl": return v.size();
    case "addImpl__SWIG_0": return v.add(in);
    case "addImpl__SWIG_1":
      v.add((Integer) a[2], in);
      return null;
    case "removeImpl": return v.remove((int) (Integer) a[2]);
    }
    if (op.startsWith("to")) {
      Object r = Array.newInstance(m.getReturnType().getComponentType(), v.size());
      for (int i = 0; i < v.size(); i++) {
        Array.set(r, i, v.get(i));
      }
      return r;
    }
    Class<?> type = MethodType.methodType(ZEROS.get(elem).getClass()).unwrap().returnType();
    String name = type == byte.class ? "" : type.getName().substring(0, 1).toUpperCase() + type.getName().substring(1);
    ByteBuffer b = ByteBuffer.allocateDirect(v.size() * ZEROS.get(elem).getClass().getField("BYTES").getInt(null)).order(ByteOrder.nativeOrder());
    for (Object e : v) {
      ByteBuffer.class.getMethod("put" + name, type).invoke(b, e);
    }
    return b.rewind();
  }

  /** A virtual method of a line reader: the Java override through its upcall, else the base. */
  static Object virt(Object self, String m, Object... args) throws Exception {
    Director d = (Director) obj(self);
    Object j = d.strong != null ? d.strong : d.weak.get();
    String c = j instanceof IJVMLineDataReader ? "IJVMLineDataReader" : "ILineDataReader";
    Method u = UPCALLS.get(c + "_" + m);
    if (j != null && u != null) {
      if (Arrays.stream(j.getClass().getMethods()).anyMatch(x -> x.getName().equals(m.split("__")[0]) && x.getParameterCount() == args.length
          && x.getDeclaringClass() != ILineDataReader.class && x.getDeclaringClass() != IJVMLineDataReader.class)) {
        List<Object> all = new ArrayList<>(List.of(j));
        all.addAll(List.of(args));
        try {
          return u.invoke(null, all.toArray());
        } catch (InvocationTargetException e) {
          throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new Exception(e.getCause());
        }
      }
    }
    check(c.startsWith("IJ") && m.startsWith("ReadLine_"), "pure virtual " + c + "::" + m + " called");
    return readLineJvm(self, args);
  }

  /** IJVMLineDataReader's own ReadLine: each target in a new TStringOutWrapper to ReadLineJVM. */
  static boolean readLineJvm(Object self, Object[] lines) throws Exception {
    boolean r = true;
    for (Object line : lines) {
      if ((Long) line != 0) {
        r &= (Boolean) virt(self, "ReadLineJVM", addr(new long[] {(Long) line}));
      }
    }
    return r;
  }

  static String readLine(Object reader) throws Exception {
    String[] s = {null};
    long a = addr(s);
    try {
      return (Boolean) virt(reader, "ReadLine__SWIG_0", a) ? s[0] : null;
    } finally {
      free(a);
    }
  }

  static Object job(String name, Object me, Object[] a) throws Exception {
    Map<String, Object> s = me instanceof Map ? c(me) : null;
    List<Object> list = me instanceof List ? c(me) : null;
    Object target = me instanceof Ptr ? ((Ptr) me).p : me;
    QInfo q = target instanceof QInfo ? (QInfo) target : null;
    Data d = target instanceof Data ? (Data) target : null;
    Model model = me instanceof Model ? (Model) me : null;
    switch (name.replaceAll("__SWIG_\\d$", "")) {
    case "new_TMaybe_TString":
    case "new_TMaybe_TDataColumnsMetaInfo": return new ArrayList<>(List.of(a.length > 1 ? copy(obj(a[0])) : a[0]));
    case "MakeMaybeUtf8String": return new ArrayList<>(List.of(new String((byte[]) a[0], 0, (Integer) a[1], UTF_8)));
    case "CalcGroupIdForString": return hash((String) a[0]);
    case "TLocalExecutor_Init":
      check((Integer) a[2] > 0, "thread count must be positive: " + a[2]);
      // Only records the thread count and starts no threads, so every later call runs on the
      // caller's thread, unlike CatBoost's local executor, which spreads work over a pool of
      // threads.
      return s.put("ThreadCount", a[2]);
    case "boolp_assign": return ((boolean[]) me)[0] = (Boolean) a[2];
    case "boolp_value": return ((boolean[]) me)[0];
    case "boolp_cast": return me;
    case "boolp_frompointer": return obj(a[0]);
    case "new_TStringOutWrapper": return new long[] {(Long) a[0]};
    case "TStringOutWrapper_Assign": return ((String[]) obj(((long[]) me)[0]))[0] = new String((byte[]) a[2], 0, (Integer) a[3], UTF_8);
    case "MakeFeatureMetaInfo":
      check((Integer) a[0] == 0 || (Integer) a[0] == 1, "unknown feature type " + a[0]);
      return meta((Integer) a[0], (String) a[1], a.length > 2 && (Boolean) a[2], a.length > 3 && (Boolean) a[3], a.length < 5 || (Boolean) a[4]);
    case "TFeaturesLayout_Init":
      list.clear();
      return list.addAll(c(copy(obj(a[2]))));
    case "TFeaturesLayout_GetExternalFeatureIds":
      List<Object> names = new ArrayList<>();
      list.forEach(f -> names.add(((Map<?, ?>) f).get("Name")));
      return names;
    case "TFeaturesLayout_GetExternalFeatureCount": return (long) list.size();
    case "TFeaturesLayout_GetExternalFeaturesMetaInfoAsVector": return copy(list);
    case "MakeFeaturesLayout": {
      if (a.length == 2) {
        return new Ptr(copy(obj(a[0])));
      }
      List<Object> layout = new ArrayList<>(), ids = c(obj(a[1]));
      List<Integer> cats = c(obj(a[3]));
      check(cats.stream().allMatch(i -> i >= 0 && i < (Integer) a[0]), "categorical index past " + a[0] + " features");
      for (int i = 0; i < (Integer) a[0]; i++) {
        layout.add(meta(cats.contains(i) ? 1 : 0, i < ids.size() ? (String) ids.get(i) : "", false, false, true));
      }
      return new Ptr(layout);
    }
    case "CloneWithSelectedFeatures":
    case "TIntermediateDataMetaInfo_SetAvailableFeatures": {
      boolean clone = name.startsWith("Clone");
      List<Object> layout = c(copy(clone ? list : ((Ptr) s.get("FeaturesLayout")).p));
      layout.forEach(f -> ((Map<String, Object>) c(f)).put("IsAvailable", false));
      for (int i : (int[]) a[2]) {
        check(i >= 0 && i < layout.size(), "selected feature " + i + " is out of range");
        ((Map<String, Object>) c(layout.get(i))).put("IsAvailable", !clone || (Boolean) ((Map<?, ?>) list.get(i)).get("IsAvailable"));
      }
      if (clone) {
        return new Ptr(layout);
      }
      s = c(copy(s));
      s.put("FeaturesLayout", new Ptr(layout));
      return s;
    }
    case "GetAvailableFeatures_Float":
    case "GetAvailableFeatures_Categorical":
    case "GetAvailableFeaturesFlatIndices_Float":
    case "GetAvailableFeaturesFlatIndices_Categorical": return indices(list, name.endsWith("Float") ? 0 : 1, name.contains("Flat"));
    case "TDataMetaInfo_GetFeatureCount":
      Ptr layout = (Ptr) s.get("FeaturesLayout");
      return layout == null || layout.p == null ? 0L : (long) ((List<?>) layout.p).size();
    case "new_TIntermediateDataMetaInfo":
      s = c(copy(obj(a[0])));
      s.put("HasUnknownNumberOfSparseFeatures", a[2]);
      return s;
    case "TIntermediateDataMetaInfo_HasSparseFeatures":
      return Boolean.TRUE.equals(s.get("HasUnknownNumberOfSparseFeatures")) || ((List<?>) ((Ptr) s.get("FeaturesLayout")).p).stream().anyMatch(f -> (Boolean) ((Map<?, ?>) f).get("IsSparse"));
    case "GetIntermediateDataMetaInfo": {
      check("dsv".equals(a[0]), "unsupported scheme " + a[0]);
      String delimiter = delimiter((String) a[2]);
      List<String> header = c(obj(a[3]));
      String[] line = ((String) a[5]).split(Pattern.quote(delimiter), -1);
      return metaInfo(columns((String) a[1], line.length, header == null || header.isEmpty() ? null : header.get(0).split(Pattern.quote(delimiter), -1)), line);
    }
    case "new_TRawDatasetRowsReader": {
      RowsReader r = new RowsReader();
      r.scheme = (String) a[0];
      r.reader = a[1];
      r.delimiter = delimiter((String) a[6]);
      r.blockSize = (Integer) a[8];
      List<String> header = (Boolean) a[7] ? c(copy(obj(virt(a[1], "GetHeader")))) : List.of();
      r.pending = readLine(a[1]);
      String[] first = r.pending == null ? new String[0] : r.pending.split(Pattern.quote(r.delimiter), -1);
      check(r.scheme.matches("dsv|libsvm"), "unsupported scheme " + r.scheme);
      if (r.scheme.equals("libsvm")) {
        r.columns = List.of(struct("Type", 2, "Id", ""));
        r.meta = metaInfo(r.columns, null);
        r.meta.put("TargetType", 1);
        r.meta.put("HasUnknownNumberOfSparseFeatures", true);
      } else {
        r.columns = ((String) a[3]).isEmpty() && (Long) a[4] != 0 ? c(copy(obj(a[4])))
            : columns((String) a[3], first.length, header.isEmpty() ? null : header.get(0).split(Pattern.quote(r.delimiter), -1));
        r.meta = metaInfo(r.columns, first);
      }
      return r;
    }
    case "TRawDatasetRowsReader_GetMetaInfo": return ((RowsReader) me).meta;
    case "TRawDatasetRowsReader_ReadNextBlock": {
      RowsReader r = (RowsReader) me;
      r.block = new ArrayList<>();
      while (r.block.size() < r.blockSize && r.pending != null) {
        r.block.add(row(r, r.pending, ++r.lineNo));
        r.pending = readLine(r.reader);
      }
      return r.block.size();
    }
    case "TRawDatasetRowsReader_GetRow": return ((RowsReader) me).block.get((Integer) a[2]);
    case "TRawDatasetRow_GetDenseFloatFeatures":
    case "TRawDatasetRow_GetBaselines":
      double[] values = (double[]) s.get(name.endsWith("Features") ? "features" : "baselines");
      System.arraycopy(values, 0, a[2], 0, values.length);
      return null;
    case "TQuantizedFeaturesInfo_GetFeaturesLayout": return new Ptr(q.layout);
    case "TQuantizedFeaturesInfo_Init": return q.layout = c(copy(obj(a[2])));
    case "TQuantizedFeaturesInfo_EqualWithoutOptionsTo": {
      JsonObject x = GSON.toJsonTree(q).getAsJsonObject(), y = GSON.toJsonTree(obj(a[2])).getAsJsonObject();
      for (JsonObject j : List.of(x, y)) {
        j.remove("options");
        j.getAsJsonArray("layout").forEach(f -> f.getAsJsonObject().remove(a.length > 4 && (Boolean) a[4] ? "IsSparse" : ""));
      }
      return x.equals(y);
    }
    case "TQuantizedFeaturesInfo_GetNanMode": return q.nanModes.getOrDefault(floatIndex(q, a[2]), 0);
    case "TQuantizedFeaturesInfo_SetNanMode": return q.nanModes.put(floatIndex(q, a[2]), (Integer) a[3]);
    case "TQuantizedFeaturesInfo_GetQuantization": {
      List<Object> v = c(obj(a[3]));
      v.clear();
      for (float b : q.borders.getOrDefault(floatIndex(q, a[2]), new float[0])) {
        v.add(b);
      }
      Object bin = q.defaultBins.get(a[2]);
      ((boolean[]) obj(a[5]))[0] = bin != null;
      if (bin != null) {
        ((Map<String, Object>) c(obj(a[6]))).putAll(c(copy(bin)));
      }
      return null;
    }
    case "TQuantizedFeaturesInfo_SetQuantization": {
      List<Object> v = c(obj(a[3]));
      float[] b = new float[v.size()];
      for (int i = 0; i < b.length; i++) {
        b[i] = (Float) v.get(i);
      }
      q.borders.put(floatIndex(q, a[2]), b);
      return a.length > 5 ? q.defaultBins.put((Integer) a[2], copy(obj(a[5]))) : q.defaultBins.remove(a[2]);
    }
    case "MakeQuantizedFeaturesInfo":
    case "MakeEstimatedQuantizedFeaturesInfo":
    case "PrepareQuantizationParameters": {
      QInfo info = new QInfo();
      for (int i = 0; list == null && i < (Integer) a[0]; i++) {
        info.layout.add(meta(0, "", false, false, true));
      }
      info.layout = list == null ? info.layout : c(copy(list));
      if (name.startsWith("Prepare")) {
        // Only border_count and nan_mode are read from the parameter JSON, so other quantization
        // options such as feature_border_type have no effect here, though CatBoost applies them;
        // the 254 default here is the same for every task type.
        JsonObject p = json((String) a[2]);
        info.options.put("border_count", p.has("border_count") ? p.get("border_count").getAsInt() : 254);
        info.options.put("nan_mode", List.of("Min", "Max", "Forbidden").indexOf(p.has("nan_mode") ? p.get("nan_mode").getAsString() : "Min"));
      }
      return new Ptr(info);
    }
    case "UpdateCatFeaturesInfo":
      for (int k = 0; k < ((int[]) a[0]).length; k++) {
        ((QInfo) obj(a[1])).uniqueCounts.put(k, ((int[]) a[0])[k]);
      }
      return null;
    case "GetCategoricalFeaturesUniqueValuesCounts":
    case "CalcMaxCategoricalFeaturesUniqueValuesCountOnLearn": {
      List<Object> counts = new ArrayList<>();
      for (int k = 0; k < q.layout.size() - floatCount(q); k++) {
        counts.add(q.uniqueCounts.getOrDefault(k, 0));
      }
      return name.startsWith("Calc") ? counts.stream().mapToInt(x -> (Integer) x).max().orElse(0) : counts;
    }
    case "DbgDump": return Files.writeString(Paths.get((String) a[2]), GSON.toJson(q));
    case "new_TNanModeAndBordersBuilder": {
      Builder b = new Builder();
      b.info = q;
      return b;
    }
    case "TNanModeAndBordersBuilder_HasFeaturesToCalc": {
      QInfo info = ((Builder) me).info;
      return indices(info.layout, 0, false).stream().anyMatch(k -> !info.borders.containsKey(k));
    }
    case "TNanModeAndBordersBuilder_SetSampleSize":
      ((Builder) me).size = (Integer) a[2];
      ((Builder) me).rows.clear();
      return null;
    case "TNanModeAndBordersBuilder_AddSample":
      check(((Builder) me).rows.size() < ((Builder) me).size, "the sample is full");
      return ((Builder) me).rows.add(((double[]) a[2]).clone());
    case "TNanModeAndBordersBuilder_Finish": {
      QInfo info = ((Builder) me).info;
      for (int f : indices(info.layout, 0, true)) {
        int k = perType(info.layout, f);
        double[] column = ((Builder) me).rows.stream().mapToDouble(r -> r[f]).toArray();
        double[] sorted = Arrays.stream(column).filter(x -> !Double.isNaN(x)).sorted().toArray();
        if (!info.borders.containsKey(k)) {
          info.borders.put(k, borders(sorted, info.options.getOrDefault("border_count", 254)));
          info.nanModes.put(k, sorted.length < column.length ? info.options.getOrDefault("nan_mode", 0) : 2);
        }
      }
      return null;
    }
    case "CreateRawObjectsDataProvider": {
      Data raw = new Data(c(target), null, ((Long) a[2]).intValue());
      raw.raw = new Object[raw.layout.size()];
      for (int t = 0; t < 2; t++) {
        List<Integer> flat = indices(raw.layout, t, true);
        for (int k = 0; k < flat.size(); k++) {
          raw.raw[flat.get(k)] = ((List<?>) obj(a[3 + 2 * t])).get(k);
          check(Array.getLength(raw.raw[flat.get(k)]) == raw.n, "a column is not one value an object");
        }
      }
      return new Ptr(raw);
    }
    case "Quantize": {
      Data raw = pointee(a[2]), r = new Data(raw.layout, q, raw.n);
      for (int f = 0; f < raw.raw.length; f++) {
        int k = perType(raw.layout, f);
        r.bins[f] = raw.raw[f] == null ? null : new int[raw.n];
        for (int i = 0; raw.raw[f] != null && i < raw.n; i++) {
          r.bins[f][i] = raw.raw[f] instanceof float[] ? floatBin(q, k, ((float[]) raw.raw[f])[i]) : categoricalBin(q, k, ((int[]) raw.raw[f])[i]);
        }
      }
      return new Ptr(r);
    }
    case "TDataProvider_GetObjectCount": return (long) d.n;
    case "TDataProvider_GetQuantizedObjectsDataProvider":
      check(d.raw == null, "the data provider is not quantized");
      return new Ptr(d);
    case "GetActiveFeaturesIndices": {
      List<List<Integer>> active = active(c(target), pointee(a[2]));
      for (int w = 0; w < 3; w++) {
        ((List<Object>) c(obj(a[4 + 2 * w]))).addAll(active.get(w));
      }
      return null;
    }
    case "new_TQuantizedRowAssembler": return new Object[] {d, active(d.layout, d.info)};
    case "TQuantizedRowAssembler_GetObjectBlobSize":
    case "TQuantizedRowAssembler_AssembleObjectBlob": {
      Data data = (Data) ((Object[]) me)[0];
      List<List<Integer>> active = c(((Object[]) me)[1]);
      int size = active.get(0).size() + 2 * active.get(1).size() + 4 * active.get(2).size(), at = 0;
      if (name.endsWith("Size")) {
        return size;
      }
      check(((byte[]) a[3]).length >= size, "blob array shorter than " + size);
      for (int w = 0; w < 3; w++) {
        for (int f : active.get(w)) {
          for (int j = 0; j < 1 << w; j++) {
            ((byte[]) a[3])[at++] = (byte) (data.bins[f][(Integer) a[2]] >>> (8 * j));
          }
        }
      }
      return null;
    }
    case "new_TDataProviderClosureForJVM": {
      Closure closure = new Closure();
      closure.type = (Integer) a[0];
      return closure;
    }
    case "TDataProviderClosureForJVM_GetQuantizedVisitor": return ((Closure) me).type == 2 ? me : null;
    case "TDataProviderClosureForJVM_GetResult":
      check(((Closure) me).finished, "GetResult before Finish");
      return new Ptr(((Closure) me).data);
    case "IQuantizedFeaturesDataVisitor_Start": return ((Closure) me).data = new Data(c(((Ptr) ((Map<?, ?>) obj(a[2])).get("FeaturesLayout")).p), (QInfo) obj(a[5]), (Integer) a[4]);
    case "IQuantizedFeaturesDataVisitor_Finish": return ((Closure) me).finished = true;
    case "TPairsDataBuilder_Add": return ((List<Object>) c(obj(s.get("Pairs")))).add(a[2] + "\t" + a[3] + "\t" + a[4] + "\t" + (a.length > 5 ? a[5] : 1f));
    case "TPairsDataBuilder_AddToResult": return ((Closure) obj(a[2])).data.pairs.addAll(c(obj(s.get("Pairs"))));
    case "SavePairsInGroupedDsvFormat": return Files.write(Paths.get((String) a[2]), d.pairs);
    case "SaveQuantizedPoolWrapper": return Files.write(Paths.get((String) a[2]), bytes(d));
    case "new_TCatBoostOptions": return struct("TaskType", a[0], "params", "{}");
    // Keeps the parameter JSON as given and checks no option names or values, whereas CatBoost's
    // option parsing rejects unknown or invalid options with an error.
    case "InitCatBoostOptions": return ((Map<String, Object>) c(obj(a[1]))).put("params", json((String) a[0]).toString());
    case "GetOneHotMaxSize": {
      JsonElement size = json((String) a[2]).get("one_hot_max_size");
      return size != null ? size.getAsInt() : (Boolean) a[1] ? 2 : a[0];
    }
    case "GetCtrHelper": {
      JsonObject p = json((String) s.get("params"));
      return struct("multiClass", p.has("loss_function") && p.get("loss_function").getAsString().startsWith("MultiClass"),
          "border", p.has("target_border") ? p.get("target_border").getAsFloat() : 0.5f);
    }
    case "ComputeTargetStatsForCtrs": {
      Map<?, ?> helper = (Map<?, ?>) obj(a[0]);
      List<Object> classes = new ArrayList<>();
      int count = 2;
      for (float y : (float[]) a[1]) {
        classes.add((Boolean) helper.get("multiClass") ? (int) y : y > (Float) helper.get("border") ? 1 : 0);
        count = Math.max(count, (Integer) classes.get(classes.size() - 1) + 1);
      }
      return struct("LearnTargetClass", addr(classes), "TargetClassesCount", addr(new ArrayList<Object>(List.of(count))));
    }
    case "ComputeEstimatedCtrFeatures": {
      Map<?, ?> stats = (Map<?, ?>) obj(a[3]);
      List<Integer> classes = c(obj(stats.get("LearnTargetClass")));
      int count = (Integer) ((List<?>) obj(stats.get("TargetClassesCount"))).get(0);
      List<Data> data = new ArrayList<>(List.of((Data) pointee(a[5]))), estimated = new ArrayList<>();
      ((List<?>) obj(a[7])).forEach(t -> data.add((Data) ((Ptr) t).p));
      data.forEach(t -> estimated.add(new Data(new ArrayList<>(), new QInfo(), t.n)));
      float[] sixteenths = new float[15];
      for (int border = 0; border < 15; border++) {
        sixteenths[border] = (border + 1) / 16f;
      }
      // Builds one counter per categorical feature and class k from 1 upward, in the learn set's
      // own object order with prior 0.5 and 15 fixed borders at sixteenths, whereas CatBoost
      // computes ordered statistics over random permutations with configurable CTR types and
      // priors. A value's first learn occurrence gets ceil((0 + 0.5) / (0 + 1) * 16) - 1 = 7, and
      // test rows read the learn totals without updating them.
      for (int f : indices(data.get(0).layout, 1, true)) {
        for (int k = 1; k < count; k++) {
          Map<Integer, int[]> seen = new HashMap<>();
          for (int j = 0; j < data.size(); j++) {
            int[] bins = new int[data.get(j).n];
            for (int i = 0; i < bins.length; i++) {
              int[] n = j == 0 ? seen.computeIfAbsent(data.get(0).bins[f][i], x -> new int[2]) : seen.getOrDefault(data.get(j).bins[f][i], new int[2]);
              bins[i] = (int) Math.ceil((n[0] + 0.5) / (n[1] + 1) * 16) - 1;
              n[0] += j == 0 && classes.get(i) == k ? 1 : 0;
              n[1] += j == 0 ? 1 : 0;
            }
            Data e = estimated.get(j);
            e.info.borders.put(e.layout.size(), sixteenths);
            e.layout.add(meta(0, "", false, false, true));
            e.info.layout = e.layout;
            e.bins = Arrays.copyOf(e.bins, e.layout.size());
            e.bins[e.layout.size() - 1] = bins;
          }
          ((List<Object>) c(obj(a[13]))).add(new int[] {f, k, 16});
        }
      }
      List<Object> tests = new ArrayList<>();
      estimated.subList(1, estimated.size()).forEach(t -> tests.add(new Ptr(t)));
      ((Map<String, Object>) c(obj(a[11]))).putAll(struct("Learn", new Ptr(estimated.get(0)), "Test", tests));
      return null;
    }
    case "TPrecomputedOnlineCtrMetaData_Append": return list.addAll(c(copy(obj(a[2]))));
    case "TPrecomputedOnlineCtrMetaData_SerializeToJson": return GSON.toJson(me);
    case "TPrecomputedOnlineCtrMetaData_DeserializeFromJson": return new ArrayList<>(Arrays.asList(GSON.fromJson((String) a[0], int[][].class)));
    case "new_TFinalCtrsCalcer": {
      Map<?, ?> stats = (Map<?, ?>) obj(a[7]);
      return new Object[] {read(bytes(me)), obj(a[4]), obj(stats.get("LearnTargetClass")), ((List<?>) obj(stats.get("TargetClassesCount"))).get(0)};
    }
    case "TFinalCtrsCalcer_GetCatFeatureFlatIndicesUsedForCtrs": return indices(((QInfo) ((Object[]) me)[1]).layout, 1, true);
    case "TFinalCtrsCalcer_ProcessForFeature": {
      Object[] calcer = (Object[]) me;
      QInfo info = (QInfo) calcer[1];
      List<Integer> classes = c(calcer[2]);
      int f = (Integer) a[2];
      Data learn = pointee(a[3]);
      Map<Integer, Integer> hashes = new HashMap<>();
      info.catBins.getOrDefault(perType(info.layout, f), new TreeMap<>()).forEach((hash, bin) -> hashes.put(bin, hash));
      TreeMap<Integer, int[]> table = new TreeMap<>();
      for (int i = 0; i < learn.n; i++) {
        table.computeIfAbsent(hashes.get(learn.bins[f][i]), x -> new int[(Integer) calcer[3]])[classes.get(i)]++;
      }
      return ((Model) calcer[0]).ctrs.put(f, table);
    }
    case "TFinalCtrsCalcer_GetModelWithCtrData": return read(bytes(((Object[]) me)[0]));
    case "ModeFitImpl": return fit(c(obj(a[0])));
    case "TFullModel_GetDimensionsCount": return (long) model.leaves[0].length;
    case "TFullModel_Calc":
    case "TFullModel_CalcSparse": {
      double[] x = name.endsWith("Sparse") ? new double[Math.max((Integer) a[2], model.feature + 1)] : (double[]) a[2];
      for (int i = 0; name.endsWith("Sparse") && i < ((int[]) a[3]).length; i++) {
        x[((int[]) a[3])[i]] = ((double[]) a[4])[i];
      }
      double[] leaf = model.leaves[model.feature >= 0 && x[model.feature] > model.border ? 1 : 0];
      System.arraycopy(leaf, 0, a[a.length - 1], 0, leaf.length);
      return null;
    }
    // Format 0 writes the Java serialization of the Model, not CatBoost's own binary model format,
    // so a model file saved by CatBoost cannot be loaded through ReadModelWrapper here, and
    // CatBoost cannot read the files written here.
    case "TFullModel_Save": return Files.write(Paths.get((String) a[2]), (Integer) a[3] == 1 ? GSON.toJson(model).getBytes(UTF_8) : bytes(model));
    case "TFullModel_Serialize": {
      List<Object> v = new ArrayList<>();
      for (byte b : bytes(model)) {
        v.add(b);
      }
      return v;
    }
    case "TFullModel_Deserialize": {
      Object from = read((byte[]) a[2]);
      for (Field f : Model.class.getDeclaredFields()) {
        f.set(model, f.get(from));
      }
      return null;
    }
    case "ReadModelWrapper": {
      byte[] b = Files.readAllBytes(Paths.get((String) a[0]));
      return a.length > 1 && (Integer) a[1] == 1 ? Objects.requireNonNull(GSON.fromJson(new String(b, UTF_8), Model.class)) : (Model) read(b);
    }
    case "CalcSoftmax": return softmax((double[]) a[0], (double[]) a[1]);
    case "CreateTrainingDataForWorker":
      PART.set(pointee(a[3]));
      return null;
    case "RunWorkerWrapper":
      // Accepts a single connection on the loopback address, sends its whole quantized part as
      // Java serialization and returns, whereas a CatBoost worker keeps computing on its part
      // while the master trains.
      try (ServerSocket server = new ServerSocket((Integer) a[1], 1, InetAddress.getLoopbackAddress()); Socket master = server.accept()) {
        master.getOutputStream().write(bytes(PART.get()));
      }
      return null;
    case "new_TApplyResultIterator": {
      Data raw = pointee(a[2]);
      double[][] results = new double[raw.n][];
      for (int i = 0; i < raw.n; i++) {
        double[] x = new double[raw.layout.size()], r = new double[model.leaves[0].length];
        for (int f = 0; f < x.length; f++) {
          x[f] = raw.raw[f] instanceof float[] ? ((float[]) raw.raw[f])[i] : raw.raw[f] instanceof int[] ? ((int[]) raw.raw[f])[i] : 0;
        }
        job("TFullModel_Calc", model, new Object[] {a[0], null, x, r});
        int type = (Integer) a[3], best = 0;
        for (int j = 0; j < r.length; j++) {
          best = r[j] > r[best] ? j : best;
        }
        results[i] = type == 0 ? r : type == 3 ? Arrays.stream(r).map(Math::exp).toArray()
            : type == 2 ? new double[] {r.length == 1 ? (r[0] > 0 ? 1 : 0) : best}
            : r.length == 1 ? new double[] {1 / (1 + Math.exp(-r[0]))} : softmax(r, new double[r.length]);
      }
      return results;
    }
    case "TApplyResultIterator_GetSingleDimensionalResult": return ((double[][]) me)[(Integer) a[2]][0];
    case "TApplyResultIterator_GetSingleDimensionalResults": {
      List<Object> v = new ArrayList<>();
      for (double[] r : (double[][]) me) {
        v.add(r[0]);
      }
      return v;
    }
    case "TApplyResultIterator_GetMultiDimensionalResult": {
      double[] r = ((double[][]) me)[(Integer) a[2]];
      System.arraycopy(r, 0, a[3], 0, r.length);
      return null;
    }
    default: throw new UnsupportedOperationException(name);
    }
  }

  /**
   * Accepts only the five listed options, given in pairs, and reads only loss_function from the
   * params file, so iterations, depth, learning rate and the other settings that CatBoost's
   * trainer uses have no effect; the written file is a Java-serialized one-split Model.
   */
  static int fit(List<String> args) throws Exception {
    Map<String, String> o = new HashMap<>(Map.of("--model-file", "model.bin", "--node-type", "SingleHost"));
    for (int i = 0; i < args.size(); i += 2) {
      check(List.of("--learn-set", "--params-file", "--model-file", "--node-type", "--file-with-hosts").contains(args.get(i)) && i + 1 < args.size(), "unknown option " + args.get(i));
      o.put(args.get(i), args.get(i + 1));
    }
    List<Data> parts = new ArrayList<>();
    if (o.get("--node-type").equals("Master")) {
      for (String host : Files.readAllLines(Paths.get(o.get("--file-with-hosts")))) {
        for (int attempt = 1; !host.isBlank(); attempt++) {
          try (Socket s = new Socket(host.split(":")[0], Integer.parseInt(host.split(":")[1].trim()))) {
            parts.add((Data) read(s.getInputStream()));
            break;
          } catch (ConnectException e) {
            check(attempt < 50, "no worker at " + host);
            Thread.sleep(100);
          }
        }
      }
    } else {
      check(o.containsKey("--learn-set"), "no --learn-set given");
      parts.add((Data) read(Files.readAllBytes(Paths.get(o.get("--learn-set").replaceFirst("^quantized://", "")))));
    }
    String loss = o.containsKey("--params-file") ? json(Files.readString(Paths.get(o.get("--params-file")))).get("loss_function").getAsString() : "RMSE";
    Files.write(Paths.get(o.get("--model-file")), bytes(train(parts, loss)));
    return 0;
  }

  /** One split: the float feature and border that leave the least squared error. */
  static Model train(List<Data> parts, String loss) {
    Data first = parts.get(0);
    int n = parts.stream().mapToInt(p -> p.n).sum(), at = 0, classes = 1, split = -1;
    float[] y = new float[n], w = new float[n];
    int[][] x = new int[first.layout.size()][n];
    for (Data p : parts) {
      for (int i = 0; i < p.n; i++, at++) {
        y[at] = ((float[]) p.columns.get("Target"))[i];
        w[at] = p.columns.containsKey("Weight") ? ((float[]) p.columns.get("Weight"))[i] : 1;
        classes = Math.max(classes, (int) y[at] + 1);
        for (int f = 0; f < x.length; f++) {
          x[f][at] = p.bins[f] == null ? 0 : p.bins[f][i];
        }
      }
    }
    Model m = new Model();
    double best = Double.MAX_VALUE;
    for (int f : indices(first.layout, 0, true)) {
      float[] borders = first.info.borders.getOrDefault(perType(first.layout, f), new float[0]);
      for (int j = 0; j < borders.length; j++) {
        double[][] sums = new double[2][3];
        for (int i = 0; i < n; i++) {
          double[] side = sums[x[f][i] > j ? 1 : 0];
          side[0] += w[i];
          side[1] += w[i] * y[i];
          side[2] += w[i] * y[i] * y[i];
        }
        double error = sums[0][2] - sums[0][1] * sums[0][1] / sums[0][0] + sums[1][2] - sums[1][1] * sums[1][1] / sums[1][0];
        if (sums[0][0] > 0 && sums[1][0] > 0 && error < best) {
          best = error;
          m.feature = f;
          m.border = borders[j];
          split = j;
        }
      }
    }
    boolean multi = loss.startsWith("MultiClass");
    double[][] sums = new double[2][multi ? classes + 1 : 2];
    for (int i = 0; i < n; i++) {
      double[] side = sums[split >= 0 && x[m.feature][i] > split ? 1 : 0];
      side[0] += w[i];
      side[multi ? (int) y[i] + 1 : 1] += multi ? w[i] : w[i] * y[i];
    }
    for (int s = 0; s < 2; s++) {
      double[] side = sums[s];
      // Leaf values are closed-form: the weighted mean for regression, or smoothed log-odds for
      // Logloss. For example, weight 3 with a weighted target sum of 2 gives log(2.5 / 1.5) ≈
      // 0.51, whereas CatBoost takes gradient steps scaled by a learning rate.
      m.leaves[s] = multi ? new double[classes] : new double[] {loss.equals("Logloss") ? Math.log((side[1] + 0.5) / (side[0] - side[1] + 0.5)) : side[1] / side[0]};
      for (int k = 0; multi && k < classes; k++) {
        m.leaves[s][k] = Math.log((side[k + 1] + 0.5) / (side[0] + 0.5 * classes));
      }
    }
    return m;
  }

  static List<Object> columns(String path, int count, String[] header) throws Exception {
    List<Object> columns = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      columns.add(struct("Type", 0, "Id", header != null && i < header.length ? header[i] : ""));
    }
    for (String line : path.isEmpty() ? List.<String>of() : Files.readAllLines(Paths.get(path))) {
      String[] f = line.split("\t");
      check(line.isBlank() || f.length > 1 && f[0].matches("\\d+") && Integer.parseInt(f[0]) < count && COLUMN_TYPES.contains(f[1]), "bad column description line '" + line + "'");
      if (!line.isBlank()) {
        columns.set(Integer.parseInt(f[0]), struct("Type", COLUMN_TYPES.indexOf(f[1]), "Id", f.length > 2 ? f[2] : ((Map<?, ?>) columns.get(Integer.parseInt(f[0]))).get("Id")));
      }
    }
    return columns;
  }

  static Map<String, Object> metaInfo(List<Object> columns, String[] firstLine) {
    List<Object> layout = new ArrayList<>();
    int[] count = new int[COLUMN_TYPES.size()];
    int targetType = 0;
    for (int i = 0; i < columns.size(); i++) {
      int t = type(columns.get(i));
      count[t]++;
      if (t < 2) {
        layout.add(meta(t, (String) ((Map<?, ?>) columns.get(i)).get("Id"), false, false, true));
      } else if (t == 2 && firstLine != null) {
        targetType = firstLine[i].matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?|NaN") ? 1 : 2;
      }
    }
    return struct("FeaturesLayout", new Ptr(layout), "TargetType", targetType, "TargetCount", (long) count[2], "BaselineCount", (long) count[3],
        "HasWeights", count[4] > 0, "HasGroupId", count[5] > 0, "HasGroupWeight", count[6] > 0, "HasSubgroupIds", count[7] > 0, "HasTimestamp", count[8] > 0,
        "ColumnsInfo", new ArrayList<>(List.of(struct("Columns", columns))));
  }

  static Map<String, Object> row(RowsReader r, String line, int lineNo) throws Exception {
    Map<String, Object> row = c(make("TRawDatasetRow"));
    try {
      if (r.scheme.equals("libsvm")) {
        String[] f = line.trim().split(" +");
        List<Object> indices = new ArrayList<>(), values = new ArrayList<>();
        for (int i = 1; i < f.length; i++) {
          indices.add(Integer.parseInt(f[i].split(":")[0]));
          values.add(Double.parseDouble(f[i].split(":")[1]));
        }
        row.putAll(struct("FloatTarget", Float.parseFloat(f[0]), "SparseFloatFeaturesIndices", indices, "SparseFloatFeaturesValues", values));
        return row;
      }
      String[] f = line.split(Pattern.quote(r.delimiter), -1);
      List<Double> features = new ArrayList<>(), baselines = new ArrayList<>();
      for (int i = 0; i < r.columns.size(); i++) {
        String v = f[i];
        switch (type(r.columns.get(i))) {
        case 0: features.add(Double.parseDouble(v)); break;
        case 1: features.add((double) (int) hash(v)); break;
        case 2: row.putAll(r.meta.get("TargetType").equals(1) ? struct("FloatTarget", Float.parseFloat(v)) : struct("StringTarget", v)); break;
        case 3: baselines.add(Double.parseDouble(v)); break;
        case 4: row.put("Weight", Float.parseFloat(v)); break;
        case 5: row.put("GroupId", hash(v)); break;
        case 6: row.put("GroupWeight", Float.parseFloat(v)); break;
        case 7: row.put("SubgroupId", (int) hash(v)); break;
        case 8: row.put("Timestamp", Long.parseLong(v)); break;
        default:
        }
      }
      row.put("features", features.stream().mapToDouble(x -> x).toArray());
      row.put("baselines", baselines.stream().mapToDouble(x -> x).toArray());
      return row;
    } catch (RuntimeException e) {
      throw new Exception("cannot parse line " + lineNo + ": '" + line + "': " + e.getMessage(), e);
    }
  }

  static int floatCount(QInfo q) {
    return (int) q.layout.stream().filter(f -> type(f) == 0).count();
  }

  static int floatIndex(QInfo q, Object k) {
    check((Integer) k >= 0 && (Integer) k < floatCount(q), "float feature index " + k + " is out of range");
    return (Integer) k;
  }

  /** Up to count borders at the sample's quantiles, each midway between two sorted values. */
  static float[] borders(double[] sorted, int count) {
    TreeSet<Float> b = new TreeSet<>();
    for (int k = 1; k <= count; k++) {
      // CatBoost picks borders by a selectable border type; here they always sit midway between
      // neighbouring sorted sample values at the k/(count+1) quantiles, and ties are dropped. For
      // example, sorted {1, 2, 3} with count 2 gives i = 1 and 2, so the borders are 1.5 and 2.5.
      int i = (int) ((long) k * sorted.length / (count + 1));
      if (i > 0 && sorted[i - 1] < sorted[i]) {
        b.add((float) ((sorted[i - 1] + sorted[i]) / 2));
      }
    }
    float[] r = new float[b.size()];
    int i = 0;
    for (float x : b) {
      r[i++] = x;
    }
    return r;
  }

  static int floatBin(QInfo q, int k, float v) {
    float[] b = q.borders.getOrDefault(k, new float[0]);
    int mode = q.nanModes.getOrDefault(k, 0), bin = 0;
    check(!Float.isNaN(v) || mode != 2, "NaN under the Forbidden nan mode");
    while (bin < b.length && b[bin] < v) {
      bin++;
    }
    return Float.isNaN(v) ? (mode == 0 ? 0 : b.length) : bin;
  }

  static int categoricalBin(QInfo q, int k, int hash) {
    TreeMap<Integer, Integer> bins = q.catBins.computeIfAbsent(k, x -> new TreeMap<>());
    int bin = bins.computeIfAbsent(hash, x -> bins.size());
    q.uniqueCounts.merge(k, bins.size(), Math::max);
    return bin;
  }

  static List<List<Integer>> active(List<Object> layout, QInfo q) {
    List<List<Integer>> r = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    for (int f = 0; f < layout.size(); f++) {
      int k = perType(layout, f);
      int bins = type(layout.get(f)) == 0 ? q.borders.getOrDefault(k, new float[0]).length + 1 : q.uniqueCounts.getOrDefault(k, 0);
      if (bins > 1 && (Boolean) ((Map<?, ?>) layout.get(f)).get("IsAvailable")) {
        r.get(bins <= 256 ? 0 : bins <= 65536 ? 1 : 2).add(f);
      }
    }
    return r;
  }

  static Map<String, Object> meta(int type, String name, boolean sparse, boolean ignored, boolean available) {
    return struct("Type", type, "Name", name, "IsSparse", sparse, "IsIgnored", ignored, "IsAvailable", available);
  }

  static int type(Object s) {
    return (Integer) ((Map<?, ?>) s).get("Type");
  }

  static List<Integer> indices(List<?> layout, int type, boolean flat) {
    List<Integer> r = new ArrayList<>();
    for (int i = 0; i < layout.size(); i++) {
      if (type(layout.get(i)) == type && (Boolean) ((Map<?, ?>) layout.get(i)).get("IsAvailable")) {
        r.add(flat ? i : perType(layout, i));
      }
    }
    return r;
  }

  static int perType(List<?> layout, int f) {
    int k = 0;
    for (int i = 0; i < f; i++) {
      k += type(layout.get(i)) == type(layout.get(f)) ? 1 : 0;
    }
    return k;
  }

  static long hash(String s) {
    long h = 0xcbf29ce484222325L;
    for (byte b : s.getBytes(UTF_8)) {
      h = (h ^ (b & 0xff)) * 0x100000001b3L;
    }
    return h;
  }

  static JsonObject json(String s) {
    return s == null || s.isBlank() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
  }

  static String delimiter(String params) {
    JsonElement d = json(params).get("delimiter");
    return d == null ? "\t" : d.getAsString();
  }

  static double[] softmax(double[] x, double[] out) {
    double max = Arrays.stream(x).max().orElse(0), sum = 0;
    for (int i = 0; i < x.length; i++) {
      sum += out[i] = Math.exp(x[i] - max);
    }
    for (int i = 0; i < x.length; i++) {
      out[i] /= sum;
    }
    return out;
  }

  static byte[] bytes(Object o) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(b)) {
      out.writeObject(o);
    }
    return b.toByteArray();
  }

  static Object read(Object in) throws Exception {
    return new ObjectInputStream(in instanceof byte[] ? new ByteArrayInputStream((byte[]) in) : (InputStream) in).readObject();
  }
}
