/*
 * Carries the strings that describe one AIGC request: token type, an optional template file type,
 * task type and task key, a parameter string in the formats listed below, and two context
 * identifiers. The six-argument constructor hands off to the seven-argument one with an empty file
 * type. The seven-argument form turns a null fileType into an empty string, so fileType is never
 * null right after construction.
 */
package com.renvozo.mtimagekit.aigc;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

@Keep
public class MTIKAigcParam extends NativeBaseClass {
    /**
     * token的类型
     */
    public String tokenType;

    /**
     * 换脸needId获取模板的file type
     */
    public String fileType;

    /**
     * 对应AI结果获取的task type类型
     * 文生图aigc:text2image
     * 诗词配图aigc:keywords2image
     * 图生图aigc:image2image
     * AI智能无损放大aigc:hd
     * AI风格化aigc:stylize
     * AI一键试妆aigc:virtualMakeup
     * Ai智能扩图aigc:outpainting
     * AI魔术背景aigc:backgrounds
     * 操作：hairStyle  makeStyle makeStyle outfit
     */
    public String taskType;

    /**
     * 任务key 操作对应各自 任务key 如头发任务key hairStyle(具体后台维护的任务key)
     */
    public String task;

    /**
     * 参数 各自传递的参数:
     * test2img：{"content":"xxxxx","style_type": int ,"style_id": int,"resolution": string,"face_id": int}
     * image2image：{"task_url":"xxxxx","style_type": int ,"style_id": int,"resolution": string,"face_id": int}
     * hd：{"task_url":"xxxx"}
     * stylize：{"task_url":"xxxx"，“result_url”:"xxxxx","strength":2}
     * VM：{"rsp_media_type":"resolution","task_url":"xxx","hair_id":"xxxx"}
     * outpainting：{"prompt":"tag,tag2","resolution":"1:1"}
     * backgrounds 背景参数格式：
     * selected：{"task_url":"xxx",selected:true}
     * human_matting-class：{"task_url":"xxx":"exclude_classes":"class1,class2,...","include_classes":"class1,class2,...",resolution:"1:1"}
     * human_matting-horizontal：{"task_url":"xxx","horizontal:bool,"rsp_media_type":"png/jpg","surrounding":-0.5,"resolution":"1:1"}
     */
    public String aigcParams;

    /**
     * 上下文(作业id)，取自参数task id
     */
    public String context;

    /**
     * 上下文(作业id)，取自参数requestid
     */
    public String rightID;

    public MTIKAigcParam(String tokenType,
                         String taskType,
                         String task,
                         String aigcParams,
                         String context,
                         String rightID) {
        // Passing an empty string here gives the same stored fileType as calling the longer
        // constructor with null.
        this(tokenType, "", taskType, task, aigcParams, context, rightID);
    }

    public MTIKAigcParam(String tokenType,
                         String fileType,
                         String taskType,
                         String task,
                         String aigcParams,
                         String context,
                         String rightID) {
        this.tokenType = tokenType;
        // Only fileType is normalized. A null tokenType, taskType, task, aigcParams, context or
        // rightID is stored as null.
        this.fileType = (fileType == null) ? "" : fileType;
        this.taskType = taskType;
        this.task = task;
        this.aigcParams = aigcParams;
        this.context = context;
        this.rightID = rightID;
    }

}
