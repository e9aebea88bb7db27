/* Stand-in for the native library catboost4j-spark-impl, a bridge: swig_module_init binds every other
 * native of native_implJNI through a libffi closure to NativeImplStandIn.call(name, boxed args). */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
  ffi_cif cif;
  jobject name;
  char shape[32]; /* return type, then parameter types: ZBCSIJFD, V, or L for references */
} Bound;

static const char prims[] = "ZBCSIJFD";
static const char *boxes[] = {"Boolean", "Byte", "Character", "Short", "Integer", "Long", "Float", "Double"};
static const char *names[] = {"boolean", "byte", "char", "short", "int", "long", "float", "double"};
static ffi_type *types[] = {&ffi_type_uint8, &ffi_type_sint8, &ffi_type_uint16, &ffi_type_sint16,
                            &ffi_type_sint32, &ffi_type_sint64, &ffi_type_float, &ffi_type_double};
static jclass boxClass[8], objectClass, standIn;
static jmethodID valueOf[8], unbox[8], callId;

static ffi_type *ffiType(char c) {
  return c == 'V' ? &ffi_type_void : strchr(prims, c) ? types[strchr(prims, c) - prims] : &ffi_type_pointer;
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
  Bound *b = data;
  JNIEnv *env = *(JNIEnv **) args[0];
  int n = (int) strlen(b->shape) - 1;
  jobjectArray boxed = (*env)->NewObjectArray(env, n, objectClass, NULL);
  for (int i = 0; i < n; i++) {
    const char *p = strchr(prims, b->shape[i + 1]);
    jvalue v = {0};
    if (p) {
      memcpy(&v, args[i + 2], types[p - prims]->size);
    }
    (*env)->SetObjectArrayElement(env, boxed, i, p ? (*env)->CallStaticObjectMethodA(env, boxClass[p - prims], valueOf[p - prims], &v) : *(jobject *) args[i + 2]);
  }
  jobject r = (*env)->CallStaticObjectMethod(env, standIn, callId, b->name, boxed);
  const char *p = strchr(prims, b->shape[0]);
  if (b->shape[0] == 'V' || (*env)->ExceptionCheck(env)) {
    return;
  }
  jmethodID u = p ? unbox[p - prims] : NULL;
  switch (b->shape[0]) {
    case 'Z': *(ffi_arg *) ret = (*env)->CallBooleanMethod(env, r, u); break;
    case 'C': *(ffi_arg *) ret = (*env)->CallCharMethod(env, r, u); break;
    case 'B': *(ffi_sarg *) ret = (*env)->CallByteMethod(env, r, u); break;
    case 'S': *(ffi_sarg *) ret = (*env)->CallShortMethod(env, r, u); break;
    case 'I': *(ffi_sarg *) ret = (*env)->CallIntMethod(env, r, u); break;
    case 'J': *(jlong *) ret = (*env)->CallLongMethod(env, r, u); break;
    case 'F': *(jfloat *) ret = (*env)->CallFloatMethod(env, r, u); break;
    case 'D': *(jdouble *) ret = (*env)->CallDoubleMethod(env, r, u); break;
    default: *(jobject *) ret = r;
  }
}

JNIEXPORT void JNICALL Java_ru_yandex_catboost_spark_catboost4j_1spark_core_src_native_1impl_native_1implJNI_swig_1module_1init(JNIEnv *env, jclass jni) {
  char cls[64], sig[48];
  objectClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
  standIn = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "ru/yandex/catboost/spark/catboost4j_spark/core/src/native_impl/NativeImplStandIn"));
  if (!standIn) {
    return;
  }
  for (int k = 0; k < 8; k++) {
    snprintf(cls, sizeof cls, "java/lang/%s", boxes[k]);
    boxClass[k] = (*env)->NewGlobalRef(env, (*env)->FindClass(env, cls));
    snprintf(sig, sizeof sig, "(%c)L%s;", prims[k], cls);
    valueOf[k] = (*env)->GetStaticMethodID(env, boxClass[k], "valueOf", sig);
    snprintf(cls, sizeof cls, "%sValue", names[k]);
    snprintf(sig, sizeof sig, "()%c", prims[k]);
    unbox[k] = (*env)->GetMethodID(env, k == 0 || k == 2 ? boxClass[k] : (*env)->FindClass(env, "java/lang/Number"), cls, sig);
  }
  callId = (*env)->GetStaticMethodID(env, standIn, "call", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
  jobjectArray natives = (*env)->CallStaticObjectMethod(env, standIn, (*env)->GetStaticMethodID(env, standIn, "natives", "()[Ljava/lang/String;"));
  for (int i = 0; natives && i + 2 < (*env)->GetArrayLength(env, natives); i += 3) { /* name, descriptor, shape */
    jstring name = (*env)->GetObjectArrayElement(env, natives, i), desc = (*env)->GetObjectArrayElement(env, natives, i + 1);
    jstring shape = (*env)->GetObjectArrayElement(env, natives, i + 2);
    Bound *b = calloc(1, sizeof(Bound));
    b->name = (*env)->NewGlobalRef(env, name);
    (*env)->GetStringUTFRegion(env, shape, 0, (*env)->GetStringLength(env, shape), b->shape);
    int n = (int) strlen(b->shape) - 1;
    ffi_type **params = malloc((n + 2) * sizeof *params);
    params[0] = params[1] = &ffi_type_pointer;
    for (int j = 0; j < n; j++) {
      params[j + 2] = ffiType(b->shape[j + 1]);
    }
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, n + 2, ffiType(b->shape[0]), params);
    ffi_prep_closure_loc(closure, &b->cif, handler, b, code);
    JNINativeMethod m = {(char *) (*env)->GetStringUTFChars(env, name, NULL), (char *) (*env)->GetStringUTFChars(env, desc, NULL), code};
    (*env)->RegisterNatives(env, jni, &m, 1);
    (*env)->ReleaseStringUTFChars(env, name, m.name);
    (*env)->ReleaseStringUTFChars(env, desc, m.signature);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, desc);
    (*env)->DeleteLocalRef(env, shape);
  }
  if (!(*env)->ExceptionCheck(env)) {
    (*env)->CallStaticVoidMethod(env, standIn, (*env)->GetStaticMethodID(env, standIn, "swig_module_init", "()V"));
  }
}
