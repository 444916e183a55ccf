/*
 * Checks that the platform info provider, built by a component runtime from two version components
 * and the application context, reports versions as space-separated "name/version" pairs. It also
 * checks that registry entries added after the provider is built still appear after the component
 * versions.
 */
package platforminfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionProviderTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void clearRegistry() {
    // The registry is one shared instance, so without this the "added/2" entry would leak into the
    // other test's expected string.
    LibraryRegistry.getInstance().clear();
  }

  private PlatformInfoProvider provider() {
    // Passing Runnable::run as the executor runs any startup work on the calling thread, and the
    // Context component is what the "pkg" version reads its package name from.
    return new ComponentRuntime(Runnable::run, Collections.emptyList(),
            LibraryComponents.libraryVersion("fixed", "1.0"),
            LibraryComponents.contextualVersion("pkg", Context::getPackageName),
            LibraryVersionProvider.component(), Component.of(context, Context.class))
        .get(PlatformInfoProvider.class);
  }

  @Test
  public void getVersionListsComponentVersions() {
    assertEquals("fixed/1.0 pkg/" + context.getPackageName(), provider().getVersion());
  }

  @Test
  public void getVersionAddsRegistryEntriesRegisteredLater() {
    PlatformInfoProvider provider = provider();
    LibraryRegistry.getInstance().register(LibraryVersion.create("added", "2"));
    assertEquals("fixed/1.0 pkg/" + context.getPackageName() + " added/2", provider.getVersion());
  }
}
