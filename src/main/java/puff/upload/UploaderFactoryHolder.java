package puff.upload;

/**
 * 只在第一次调用时引用 AwsUploaderFactoryImpl 类
 */
public final class UploaderFactoryHolder {

    public static volatile boolean loaded = false;
    public static Class uploaderClass;

    /**
     * This is double-checked on the volatile flag, so only the first caller inside the lock
     * assigns uploaderClass.
     */
    public static void ensureLoaded() throws Exception {
        if (!loaded) {
            synchronized (UploaderFactoryHolder.class) {
                if (!loaded) {
                    // The AWS uploader module is optional: without it the class stays null and
                    // the oss / hw-s3 servers get no uploader.
                    try {
                        uploaderClass = Class.forName("com.renvozo.puff.uploader.wrapper.AwsUploaderFactoryImpl");
                    } catch (ClassNotFoundException e) {
                        uploaderClass = null;
                    }
                    loaded = true;
                }
            }
        }

    }
}
