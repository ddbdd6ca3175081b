package com.renvozo.library.mtaigc;

public final class MtAigcResources {
    private MtAigcResources() {}
}
