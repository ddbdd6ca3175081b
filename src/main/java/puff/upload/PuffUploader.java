/*
 * Contract for an upload engine with a setup call, upload, and a run call, execute, that returns
 * the response. isSupported defaults to true, so an engine accepts every upload unless it
 * overrides it.
 */
package puff.upload;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;

/**
 * Puff 上传引擎
 */
public interface PuffUploader {

    /**
     * 上传类型是否满足当前引擎
     */
    default boolean isSupported() {
        return true;
    }

    /**
     * 上传接口
     */
    void upload(PuffCall puffCall, Puff.PuffServer puffServer, PuffConfig config, UploadListener uploadListener) throws Exception;

    /**
     * 执行上传
     *
     * @param puffCall 上传PuffCall
     */
    Puff.PuffResponse execute(PuffCall puffCall) throws Exception;

    /**
     * 上传监听
     */
    interface UploadListener {

    }
}
