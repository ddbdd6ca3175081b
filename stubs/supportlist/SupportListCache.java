package supportlist;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the vendor library's cache of models that support its live photos (supportlist,
 * not served). The list comes from the vendor's system configuration, which this host lacks, so
 * loadSupportList gives an empty list. needsReload starts set, so the first reader loads it.
 */
public final class SupportListCache {

    public final AtomicBoolean needsReload = new AtomicBoolean(true);

    public List<String> supportList = Collections.emptyList();

    public List<String> loadSupportList(Context context) {
        return Collections.emptyList();
    }
}
