package com.renvozo.onelinker;

public final class AppResources {
    private AppResources() {}
}
