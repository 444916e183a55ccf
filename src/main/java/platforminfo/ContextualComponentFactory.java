package platforminfo;

import android.content.Context;

import n2.e_2;
import n2.h_2;

import platforminfo.LibraryComponents.ContextExtractor;

/**
 * Builds a LibraryVersion whose version is read from the container's Context when the factory is
 * invoked.
 */
final class ContextualComponentFactory implements h_2 {

  private final String name;
  private final ContextExtractor contextExtractor;

  private ContextualComponentFactory(String name, ContextExtractor contextExtractor) {
    this.name = name;
    this.contextExtractor = contextExtractor;
  }

  public static h_2 create(String name, ContextExtractor contextExtractor) {
    return new ContextualComponentFactory(name, contextExtractor);
  }

  @Override
  public Object a(e_2 container) {
    return LibraryVersion.create(name, contextExtractor.extract(container.a(Context.class)));
  }
}
