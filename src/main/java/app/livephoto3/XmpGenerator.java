/*
 * Registers the camera, container and container-item XMP namespaces when the class is first
 * initialized, and rebuilds the container directory of an XMPMeta from a list of items. Reading
 * xmpFlags is enough to trigger the registration, and writeContainerItems builds its paths with
 * the Container: and Item: prefixes registered there.
 */
package app.livephoto3;

import android.util.Log;

import app.livephoto3.MotionPhotoInfo.ContainerItem;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.options.PropertyOptions;

import java.util.List;

public final class XmpGenerator {

    private static final String GCAMERA_NS = "http://ns.google.com/photos/1.0/camera/";
    private static final String GCONTAINER_NS = "http://ns.google.com/photos/1.0/container/";
    private static final String GCONTAINER_ITEM_NS = "http://ns.google.com/photos/1.0/container/item/";

    /**
     * This is always 0; it exists so other classes can force this class's static initializer to
     * run.
     */
    public static final int xmpFlags;

    static {
        xmpFlags = 0;
        XMPSchemaRegistry registry = XMPMetaFactory.getSchemaRegistry();
        try {
            registry.registerNamespace(GCAMERA_NS, "GCamera");
            registry.registerNamespace(GCONTAINER_NS, "Container");
            registry.registerNamespace(GCONTAINER_ITEM_NS, "Item");
        } catch (XMPException e) {
            Log.e("MDC_XmpGenerator", "exception   --->   " + e.getMessage());
        }
    }

    public static void writeContainerItems(XMPMeta xmpMeta, List<ContainerItem> items)
            throws XMPException {
        // A null list leaves the existing directory untouched, while an empty list clears it.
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
        int itemCount = xmpMeta.countArrayItems(GCONTAINER_NS, DIRECTORY);
        // XMP arrays are 1-based, and deleting from the last index down keeps the remaining
        // indices valid. Example: with 3 items it deletes [3], then [2], then [1].
        while (itemCount > 0) {
            xmpMeta.deleteArrayItem(GCONTAINER_NS, DIRECTORY, itemCount);
            itemCount--;
        }

        int i = 0;
        while (i < items.size()) {
            ContainerItem containerItem = items.get(i);
            // i is incremented before use, so it is the 1-based index of the struct just appended;
            // the first item becomes Container:Directory[1].
            i++;

            // set Directory Item struct
            PropertyOptions directoryStruct = new PropertyOptions();
            directoryStruct.setOption(PropertyOptions.ARRAY_ORDERED, true);
            // ARRAY_ORDERED applies if this call creates the array, making the directory ordered;
            // each call appends an empty struct that the lines below fill in.
            xmpMeta.appendArrayItem(GCONTAINER_NS, DIRECTORY, directoryStruct, null,
                    new PropertyOptions().setStruct(true));

            PropertyOptions itemStruct = new PropertyOptions();
            itemStruct.setOption(PropertyOptions.STRUCT, true);
            xmpMeta.setStructField(GCONTAINER_NS, DIRECTORY + "[" + i + "]", GCONTAINER_NS, ITEM, null, itemStruct);
            itemPath = DIRECTORY + "[" + i + "]" + "/" + ITEM;
            xmpMeta.setStructField(GCONTAINER_NS, itemPath, GCONTAINER_ITEM_NS, MIME, containerItem.mimeType);
            xmpMeta.setStructField(GCONTAINER_NS, itemPath, GCONTAINER_ITEM_NS, SEMANTIC, containerItem.semantic);
            // Length and padding are stored as decimal strings, for example "3000000" and "0".
            xmpMeta.setStructField(GCONTAINER_NS, itemPath, GCONTAINER_ITEM_NS, LENGTH, String.valueOf(containerItem.length));
            xmpMeta.setStructField(GCONTAINER_NS, itemPath, GCONTAINER_ITEM_NS, PADDING, String.valueOf(containerItem.padding));
        }
    }
}
