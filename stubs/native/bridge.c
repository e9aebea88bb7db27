/* Stand-in for the native library catboost4j-spark-impl: a bridge only. swig_module_init binds
 * every other native method of native_implJNI, through a libffi closure each, to
 * NativeImplStandIn.call(name, boxed arguments), where the library's behaviour lives in Java.
 * A Java exception thrown there stays pending and reaches the caller as it is. */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "ru/yandex/catboost/spark/catboost4j_spark/core/src/native_impl/"

typedef struct {
  ffi_cif cif;
  jobject name;
  char sig[32]; /* return type, then one type a parameter: ZBCSIJFD, V or L for any reference */
} Bound;

static const char prims[] = "ZBCSIJFD";
static const char *boxes[] = {"Boolean", "Byte", "Character", "Short", "Integer", "Long", "Float", "Double"};
static const char *primNames[] = {"boolean", "byte", "char", "short", "int", "long", "float", "double"};
static jclass boxClass[8], objectClass, standIn;
static jmethodID valueOf[8], unbox[8], callId;

static ffi_type *ffiType(char c) {
  switch (c) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
  }
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
  Bound *b = data;
  JNIEnv *env = *(JNIEnv **) args[0];
  int n = (int) strlen(b->sig) - 1;
  jobjectArray boxed = (*env)->NewObjectArray(env, n, objectClass, NULL);
  for (int i = 0; i < n; i++) {
    const char *p = strchr(prims, b->sig[i + 1]);
    jobject o;
    if (!p) {
      o = *(jobject *) args[i + 2];
    } else {
      jvalue v;
      memset(&v, 0, sizeof v);
      memcpy(&v, args[i + 2], ffiType(*p)->size);
      o = (*env)->CallStaticObjectMethodA(env, boxClass[p - prims], valueOf[p - prims], &v);
    }
    (*env)->SetObjectArrayElement(env, boxed, i, o);
  }
  jobject r = (*env)->CallStaticObjectMethod(env, standIn, callId, b->name, boxed);
  char c = b->sig[0];
  if (c == 'V' || (*env)->ExceptionCheck(env)) return;
  jmethodID u = strchr(prims, c) ? unbox[strchr(prims, c) - prims] : NULL;
  switch (c) {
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

static jclass global(JNIEnv *env, const char *name) {
  return (*env)->NewGlobalRef(env, (*env)->FindClass(env, name));
}

JNIEXPORT void JNICALL Java_ru_yandex_catboost_spark_catboost4j_1spark_core_src_native_1impl_native_1implJNI_swig_1module_1init(JNIEnv *env, jclass jni) {
  char buf[64];
  objectClass = global(env, "java/lang/Object");
  standIn = global(env, PKG "NativeImplStandIn");
  if (!standIn) return;
  for (int k = 0; k < 8; k++) {
    snprintf(buf, sizeof buf, "java/lang/%s", boxes[k]);
    boxClass[k] = global(env, buf);
    jclass holder = k == 0 || k == 2 ? boxClass[k] : (*env)->FindClass(env, "java/lang/Number");
    char sig[40];
    snprintf(sig, sizeof sig, "(%c)L%s;", prims[k], buf);
    valueOf[k] = (*env)->GetStaticMethodID(env, boxClass[k], "valueOf", sig);
    snprintf(sig, sizeof sig, "()%c", prims[k]);
    snprintf(buf, sizeof buf, "%sValue", primNames[k]);
    unbox[k] = (*env)->GetMethodID(env, holder, buf, sig);
  }
  callId = (*env)->GetStaticMethodID(env, standIn, "call", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
  jmethodID list = (*env)->GetStaticMethodID(env, standIn, "natives", "()[Ljava/lang/String;");
  jobjectArray natives = (*env)->CallStaticObjectMethod(env, standIn, list);
  if ((*env)->ExceptionCheck(env)) return;
  int count = (*env)->GetArrayLength(env, natives);
  for (int i = 0; i + 2 < count; i += 3) { /* name, JNI descriptor, shape */
    jstring name = (*env)->GetObjectArrayElement(env, natives, i);
    jstring desc = (*env)->GetObjectArrayElement(env, natives, i + 1);
    jstring shape = (*env)->GetObjectArrayElement(env, natives, i + 2);
    Bound *b = calloc(1, sizeof(Bound));
    b->name = (*env)->NewGlobalRef(env, name);
    const char *s = (*env)->GetStringUTFChars(env, shape, NULL);
    strncpy(b->sig, s, sizeof b->sig - 1);
    (*env)->ReleaseStringUTFChars(env, shape, s);
    int n = (int) strlen(b->sig) - 1;
    ffi_type **types = malloc((n + 2) * sizeof *types);
    types[0] = types[1] = &ffi_type_pointer;
    for (int j = 0; j < n; j++) types[j + 2] = ffiType(b->sig[j + 1]);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, n + 2, ffiType(b->sig[0]), types);
    ffi_prep_closure_loc(closure, &b->cif, handler, b, code);
    JNINativeMethod m;
    m.name = (char *) (*env)->GetStringUTFChars(env, name, NULL);
    m.signature = (char *) (*env)->GetStringUTFChars(env, desc, NULL);
    m.fnPtr = code;
    (*env)->RegisterNatives(env, jni, &m, 1);
    (*env)->ReleaseStringUTFChars(env, name, m.name);
    (*env)->ReleaseStringUTFChars(env, desc, m.signature);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, desc);
    (*env)->DeleteLocalRef(env, shape);
    if ((*env)->ExceptionCheck(env)) return;
  }
  (*env)->CallStaticVoidMethod(env, standIn, (*env)->GetStaticMethodID(env, standIn, "swig_module_init", "()V"));
}
