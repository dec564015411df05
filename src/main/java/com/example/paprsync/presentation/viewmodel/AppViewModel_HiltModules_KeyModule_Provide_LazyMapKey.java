package com.example.paprsync.presentation.viewmodel;

public final class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Holds a reference to the key class type.
  static AppViewModel keepFieldType;

  /**
   * Must equal AppViewModel's fully qualified name, or the key lookup misses it.
   */
  public static String lazyClassKeyName = "com.example.paprsync.presentation.viewmodel.AppViewModel";
}
