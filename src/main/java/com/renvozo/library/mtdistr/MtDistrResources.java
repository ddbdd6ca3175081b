package com.renvozo.library.mtdistr;

public final class MtDistrResources {
    private MtDistrResources() {}
}
