package app.livephoto3;

import S0.s;

import android.util.Log;

import app.livephoto3.MotionPhotoInfo.ContainerItem;

import com.adobe.xmp.XMPException;

import java.util.List;

/**
 * Registers the container namespaces and rewrites the container directory in XMP metadata.
 */
public final class XmpGenerator {

    private static final String GCAMERA_NS = "http://ns.google.com/photos/1.0/camera/";
    private static final String GCONTAINER_NS = "http://ns.google.com/photos/1.0/container/";
    private static final String GCONTAINER_ITEM_NS = "http://ns.google.com/photos/1.0/container/item/";

    public static final int xmpFlags;

    static {
        // Referencing xmpFlags forces this block to run, registering the prefixes once.
        // Registration errors are only logged.
        xmpFlags = 0;
        s registry = R0.e_2.a;
        try {
            registry.e(GCAMERA_NS, "GCamera");
            registry.e(GCONTAINER_NS, "Container");
            registry.e(GCONTAINER_ITEM_NS, "Item");
        } catch (XMPException e) {
            Log.e("MDC_XmpGenerator", "exception   --->   " + e.getMessage());
        }
    }

    /**
     * A null list leaves the existing directory untouched. Otherwise every entry is replaced by
     * one per item, in list order.
     */
    public static void writeContainerItems(R0.c_2 xmpMeta, List<ContainerItem> items)
            throws XMPException {
        if (items == null) {
            return;
        }
        final String DIRECTORY = "Container:Directory";
        final String ITEM = "Container:Item";
        final String MIME = "Item:Mime";
        final String SEMANTIC = "Item:Semantic";
        final String LENGTH = "Item:Length";
        final String PADDING = "Item:Padding";
        String itemPath;

        // delete all container item first
        int itemCount = xmpMeta.b1(DIRECTORY);
        // Deletes from the highest index down, so lower indices stay valid while items are
        // removed.
        while (itemCount > 0) {
            xmpMeta.V0(itemCount, DIRECTORY);
            itemCount--;
        }

        int i = 0;
        while (i < items.size()) {
            ContainerItem containerItem = items.get(i);
            // The index is incremented before use because XMP array indices start at 1:
            // items.get(0) becomes Directory[1].
            i++;

            // set Directory Item struct
            U0.e_2 directoryStruct = new U0.e_2();
            directoryStruct.g(1024, true);
            xmpMeta.r(DIRECTORY, directoryStruct, null);

            U0.e_2 itemStruct = new U0.e_2();
            itemStruct.g(256, true);
            xmpMeta.N0(i, itemStruct);
            itemPath = DIRECTORY + "[" + i + "]" + "/" + ITEM;
            xmpMeta.P(itemPath, MIME, containerItem.mimeType);
            xmpMeta.P(itemPath, SEMANTIC, containerItem.semantic);
            // Length and padding are stored as decimal strings.
            xmpMeta.P(itemPath, LENGTH, String.valueOf(containerItem.length));
            xmpMeta.P(itemPath, PADDING, String.valueOf(containerItem.padding));
        }
    }
}
