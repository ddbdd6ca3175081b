package com.renvozo.mtlab.mtlablds_effect_image;

/**
 * Compile-time constants are inlined into every class that reads them, so a changed value reaches
 * callers only after a rebuild. The values are free-form labels with suffixes like -beta or
 * -hotfix, not comparable numbers.
 */
public class Version {
    public static final String mtarspmVersion = "5.2.7";
    public static final String mtrteffectcoreVersion = "1.4.3.0-beta-7";
    public static final String mtarmpmVersion = "5.0.2";
    public static final String vllogVersion = "1.6.10";
    public static final String vlgruVersion = "1.2.4-gl";
    public static final String vldptoolsVersion = "1.1.1.17-hotfix-1";
    public static final String ffmpegVersion = "3.1.0.70";
    public static final String mtfilterkernelVersion = "0.0.1.4-all-1";
    public static final String libyuvVersion = "1.8.2.22-r27c";
    public static final String vldpVersion = "1.1.1.17-hotfix-1";
    public static final String mteeinterfaceVersion = "0.44.0-vldp-data-beta-15";
    public static final String aimodelsearchVersion = "1.1.0-beta-41";
    public static final String arkernelinterfaceVersion = "44.2.0-beta-3";
    public static final String aicodecVersion = "10.3.2.1.19";
}
