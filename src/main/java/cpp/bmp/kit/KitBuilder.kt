package cpp.bmp.kit

/**
 * Options handed to BitmapKit.init; BitmapKit keeps it and no file of the tree reads a member.
 */
interface KitBuilder
