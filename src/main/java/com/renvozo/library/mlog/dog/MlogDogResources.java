package com.renvozo.library.mlog.dog;

public final class MlogDogResources {
    private MlogDogResources() {}
}
