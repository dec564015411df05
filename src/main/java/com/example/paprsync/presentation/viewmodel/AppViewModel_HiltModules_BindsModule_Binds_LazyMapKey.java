package com.example.paprsync.presentation.viewmodel;

public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Holds a reference to the key class type.
  static AppViewModel keepFieldType;

  /**
   * Must match AppViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.example.paprsync.presentation.viewmodel.AppViewModel";
}
