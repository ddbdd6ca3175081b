package puff.upload;

import com.renvozo.puff.PuffBean;

/**
 * 上传完成监听器
 */
public interface CompletionListener extends PuffUploader {

    /**
     * 上传完成通知接口
     */
    void notifyComplete(PuffBean statics);
}
