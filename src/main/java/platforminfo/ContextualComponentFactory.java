/*
 * Makes a LibraryVersion whose version string is computed when the component is created: the
 * container supplies the Context, and the extractor turns it into a version. The name stays fixed
 * from construction.
 */
package platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import platforminfo.LibraryComponents.ContextExtractor;

final class ContextualComponentFactory implements ComponentFactory<LibraryVersion> {

  private final String name;
  private final ContextExtractor<Context> contextExtractor;

  private ContextualComponentFactory(String name, ContextExtractor<Context> contextExtractor) {
    this.name = name;
    this.contextExtractor = contextExtractor;
  }

  public static ComponentFactory<LibraryVersion> create(
      String name, ContextExtractor<Context> contextExtractor) {
    return new ContextualComponentFactory(name, contextExtractor);
  }

  @Override
  public LibraryVersion create(ComponentContainer container) {
    // container.get(Context.class) relies on Context being a declared dependency, which
    // contextualVersion adds as required.
    return LibraryVersion.create(name, contextExtractor.extract(container.get(Context.class)));
  }
}
