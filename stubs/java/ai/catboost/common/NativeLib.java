package ai.catboost.common;

/** Stand-in for the maker's native library loader: loads a library from java.library.path by name. */
public class NativeLib {
  public NativeLib() {
  }

  public void smartLoad(String name) {
    System.loadLibrary(name);
  }
}
