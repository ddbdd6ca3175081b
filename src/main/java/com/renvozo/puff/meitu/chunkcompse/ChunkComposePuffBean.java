package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;

/**
 * An upload request whose chunks are composed on the server (app.puff.ChunkComposeUploader takes
 * it); PrepareTokenInterceptor skips the file size and policy check for it.
 */
public class ChunkComposePuffBean extends PuffBean {
    public ChunkComposePuffBean(String module, PuffResource resource, PuffFileType fileType, PuffOption option) {
        super(module, resource, fileType, option);
    }
}
