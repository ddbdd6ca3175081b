/*
 * Kind 0 wraps X0_2.a in a new f_2, and any other kind wraps the AlbumItem serializer instead;
 * each call builds a fresh instance.
 */
package com.renvozo.picchi.business.main.lora;

import com.renvozo.picchi.businessv2.album.AlbumItem;

import Zb.X0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class LoraAlbumProvider implements Function0 {
    public final int kind;

    public LoraAlbumProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2<>(X0_2.a);
            default:
                return new f_2<>(AlbumItem.Serializer.INSTANCE);
        }
    }
}
