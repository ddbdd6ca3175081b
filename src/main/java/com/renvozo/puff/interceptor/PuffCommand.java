package com.renvozo.puff.interceptor;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;

/**
 * A call bean that uploads nothing: PuffChain hands it to every interceptor's onCommand instead
 * (PrepareTokenInterceptor then tops up the token cache for its module, file type and path).
 */
public class PuffCommand extends PuffBean {

    public PuffCommand(String module, String filePath, PuffFileType fileType, PuffOption option) {
        super(module, filePath, fileType, option);
    }
}
