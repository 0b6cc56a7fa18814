/* Stand-in for Icepick's runtime (frankiesardo:icepick): custom writer/reader of one state value. */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
