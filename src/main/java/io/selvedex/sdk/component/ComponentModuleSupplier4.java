package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier4 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier4(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$EnzkXEtVeaJGRWsTYli4mAvuXWo(this.componentModule);
  }
}
